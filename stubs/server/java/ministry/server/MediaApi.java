/*
 * Part of the ministry API stand-in (stubs/server): awards, videos, photo albums, Instagram feed, audio files.
 */
package ministry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers GET routes that answer from the server's media data lists; the YouTube and Instagram
 * routes are shaped like those public APIs, but their handlers read no API key or access token,
 * which the public APIs require.
 */
class MediaApi {

	static void register(final MompServer s) {
		// Awards?lang=1|2&page=1&pageSize=10 (1 = Arabic)
		s.route("GET", "api/Awards", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonArray items = Data.page(s.data.list("media_awards"), r.qi("page", 1), r.qi("pageSize", 10));
				return MompServer.ok("Awards", Data.localize(items, r.arabic("lang")));
			}
		});
		// The video playlist, in the YouTube Data API v3 playlistItems form:
		// youtube/v3/playlistItems?part=snippet&playlistId=..&key=..&maxResults=10[&pageToken=..]
		// A page token is the position of the page's first item.
		s.route("GET", "youtube/v3/playlistItems", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonArray all = new JsonArray();
				for (JsonElement e : s.data.list("media_videos")) {
					if (e.getAsJsonObject().get("playlistId").getAsString().equals(r.q("playlistId", ""))) {
						all.add(e);
					}
				}
				if (all.size() == 0) {
					return MompServer.Reply.status(404, youTubeError(404, "playlistNotFound"));
				}
				int size = Math.max(0, Math.min(50, r.qi("maxResults", 5)));
				// The page token here is the numeric position of the page's first item, whereas
				// YouTube's own tokens are opaque strings to pass back unchanged.
				int from = r.qi("pageToken", r.q("pageToken", "").isEmpty() ? 0 : -1);
				if (from < 0 || from > 0 && from >= all.size()) {
					return MompServer.Reply.status(400, youTubeError(400, "invalidPageToken"));
				}
				JsonObject out = new JsonObject();
				out.addProperty("kind", "youtube#playlistItemListResponse");
				if (from + size < all.size()) {
					out.addProperty("nextPageToken", "" + (from + size));
				}
				if (from > 0) {
					out.addProperty("prevPageToken", "" + Math.max(0, from - size));
				}
				JsonObject info = new JsonObject();
				info.addProperty("totalResults", all.size());
				info.addProperty("resultsPerPage", size);
				out.add("pageInfo", info);
				JsonArray items = new JsonArray();
				for (int i = from; i < all.size() && i < from + size; i++) {
					JsonObject v = all.get(i).getAsJsonObject();
					JsonObject snippet = new JsonObject();
					snippet.addProperty("title", v.get("title").getAsString());
					snippet.addProperty("playlistId", v.get("playlistId").getAsString());
					snippet.addProperty("position", i);
					JsonObject medium = new JsonObject();
					medium.addProperty("url", "{base}images/video-" + v.get("videoId").getAsString() + ".png");
					JsonObject thumbs = new JsonObject();
					thumbs.add("medium", medium);
					snippet.add("thumbnails", thumbs);
					JsonObject id = new JsonObject();
					id.addProperty("kind", "youtube#video");
					id.addProperty("videoId", v.get("videoId").getAsString());
					snippet.add("resourceId", id);
					JsonObject item = new JsonObject();
					item.addProperty("kind", "youtube#playlistItem");
					item.add("snippet", snippet);
					items.add(item);
				}
				out.add("items", items);
				return out;
			}
		});
		// PhotoAlbum: the albums; PhotoAlbum?albumId=..: one album's photos
		s.route("GET", "api/PhotoAlbum", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				if (r.q("albumId", null) == null) {
					JsonArray albums = new JsonArray();
					for (JsonElement e : s.data.list("media_albums")) {
						JsonObject a = e.getAsJsonObject().deepCopy();
						a.remove("Photos");
						albums.add(a);
					}
					return MompServer.ok("Albums", albums, "RecordsCounts", albums.size());
				}
				JsonObject album = s.data.find("media_albums", "Id", r.q("albumId", ""));
				if (album == null) {
					return MompServer.error("No album " + r.q("albumId", ""));
				}
				return MompServer.ok("Photos", album.get("Photos"), "RecordsCounts", album.getAsJsonArray("Photos").size());
			}
		});
		// The Instagram feed, in the Instagram API v1 form, newest first:
		// instagram/v1/users/self/media/recent?count=..[&max_id=..] (items older than max_id)
		s.route("GET", "instagram/v1/users/self/media/recent", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				int count = Math.max(1, r.qi("count", 20));
				long maxId = Long.parseLong(r.q("max_id", "" + Long.MAX_VALUE));
				JsonArray data = new JsonArray();
				boolean more = false;
				for (JsonElement e : s.data.list("media_instagram")) {
					JsonObject p = e.getAsJsonObject();
					if (Long.parseLong(p.get("id").getAsString()) >= maxId) {
						continue;
					}
					if (data.size() == count) {
						more = true;
						break;
					}
					JsonObject image = new JsonObject();
					image.addProperty("url", "{base}images/insta-" + p.get("id").getAsString() + ".png");
					JsonObject images = new JsonObject();
					images.add("standard_resolution", image);
					JsonObject caption = new JsonObject();
					caption.addProperty("text", p.get("caption").getAsString());
					JsonObject item = new JsonObject();
					item.addProperty("id", p.get("id").getAsString());
					item.addProperty("type", "image");
					item.add("images", images);
					item.add("caption", caption);
					data.add(item);
				}
				JsonObject pagination = new JsonObject();
				if (more) {
					String last = data.get(data.size() - 1).getAsJsonObject().get("id").getAsString();
					pagination.addProperty("next_max_id", last);
					pagination.addProperty("next_url", "{base}instagram/v1/users/self/media/recent?count=" + count + "&max_id=" + last);
				}
				JsonObject meta = new JsonObject();
				meta.addProperty("code", 200);
				JsonObject out = new JsonObject();
				out.add("pagination", pagination);
				out.add("meta", meta);
				out.add("data", data);
				return out;
			}
		});
		// Audio: the audio files
		s.route("GET", "api/Audio", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonArray files = s.data.list("media_audio");
				return MompServer.ok("AudioFiles", files, "RecordsCounts", files.size());
			}
		});
		// audio/{name}.wav: one second of silence (8 kHz, 8 bit, mono)
		s.route("GET", "audio/{name}", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				// Every name gets the same one second of silence rather than a stored file.
				return MompServer.Reply.wav(8000, 0);
			}
		});
	}

	/** The error body of the YouTube Data API. */
	static JsonObject youTubeError(int code, String reason) {
		// YouTube's error body also carries an errors array with reason and domain; this one holds
		// only code and message, with the reason string as the message.
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", reason);
		JsonObject e = new JsonObject();
		e.add("error", o);
		return e;
	}
}
