/*
 * Part of the ministry API stand-in (stubs/server): news and the pictures the data names.
 */
package ministry.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers news list and article routes that answer from the server's news data, and an image
 * route that draws a flat 160 by 120 PNG coloured by the name's hash.
 */
class NewsApi {

	static void register(final MompServer s) {
		// News?language=AR|EN&page=1&pagesize=10: the newest first
		s.route("GET", "api/News", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonArray items = Data.page(s.data.list("news"), r.qi("page", 1), r.qi("pagesize", 10));
				JsonArray out = new JsonArray();
				for (JsonElement e : items) {
					JsonObject a = Data.localize(e, r.arabic("language")).getAsJsonObject();
					a.remove("Content");
					a.remove("ImageUrl");
					out.add(a);
				}
				return MompServer.ok("Articles", out);
			}
		});
		// News/{id}: one article with its content
		s.route("GET", "api/News/{id}", new MompServer.Handler() {
			public Object handle(MompServer.Request r) {
				JsonObject a = s.data.find("news", "Id", r.var("id"));
				if (a == null) {
					return MompServer.error("No article " + r.var("id"));
				}
				return MompServer.ok("ArticleDetails", Data.localize(a, r.arabic()));
			}
		});
		// images/{name}.png: a plain picture, its colour taken from its name
		s.route("GET", "images/{name}", new MompServer.Handler() {
			public Object handle(MompServer.Request r) throws Exception {
				BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
				int rgb = Color.HSBtoRGB((r.var("name").hashCode() & 0xff) / 255f, 0.5f, 0.8f);
				for (int y = 0; y < 120; y++) {
					for (int x = 0; x < 160; x++) {
						img.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				return new MompServer.Reply(200, png.toByteArray(), "image/png");
			}
		});
	}
}
