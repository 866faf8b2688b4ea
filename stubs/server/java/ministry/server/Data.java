/*
 * Part of the ministry API stand-in (stubs/server): the data its endpoints compute from, read
 * from the JSON files in stubs/server/data (one file a collection) and kept in memory, and the
 * readers the endpoints share: an item's member as text, filtering, paging and language.
 */
package ministry.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Data {

	private final Map<String, JsonElement> files = new HashMap<String, JsonElement>();

	/** Reads every *.json file of the folder the property momp.data names (default stubs/server/data). */
	public static Data load() throws IOException {
		Data d = new Data();
		File dir = new File(System.getProperty("momp.data", "stubs/server/data"));
		File[] all = dir.listFiles();
		if (all == null) {
			throw new IOException("No data folder: " + dir.getAbsolutePath());
		}
		for (File f : all) {
			if (f.getName().endsWith(".json")) {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				d.files.put(f.getName().replace(".json", ""), JsonParser.parseString(text));
			}
		}
		return d;
	}

	public JsonArray list(String name) {
		return files.get(name).getAsJsonArray();
	}

	public JsonObject object(String name) {
		return files.get(name).getAsJsonObject();
	}

	/** The first item of a collection whose field equals value (compared as text), or null. */
	public JsonObject find(String name, String field, String value) {
		for (JsonElement e : list(name)) {
			JsonElement v = e.getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsString().equalsIgnoreCase(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A member as trimmed text; "" when the item or the member is missing or null. */
	public static String str(JsonObject o, String field) {
		return o == null || !o.has(field) || o.get(field).isJsonNull() ? "" : o.get(field).getAsString().trim();
	}

	/** The items whose field is value (as text). */
	public static JsonArray where(JsonArray items, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				out.add(e);
			}
		}
		return out;
	}

	/** Items from (page - 1) * size, at most size of them; page counts from 1. */
	public static JsonArray page(JsonArray items, int page, int size) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, (page - 1) * size); i < items.size() && out.size() < size; i++) {
			out.add(items.get(i));
		}
		return out;
	}

	/**
	 * A copy of an item in one language: where the data holds "Name" and "Name_ar", the Arabic
	 * request gets "Name" from "Name_ar"; the "_ar" members are left out. Nested objects and
	 * arrays are done alike.
	 */
	public static JsonElement localize(JsonElement e, boolean arabic) {
		if (e.isJsonArray()) {
			JsonArray out = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				out.add(localize(x, arabic));
			}
			return out;
		}
		if (!e.isJsonObject()) {
			return e;
		}
		JsonObject in = e.getAsJsonObject();
		JsonObject out = new JsonObject();
		for (Map.Entry<String, JsonElement> m : in.entrySet()) {
			String k = m.getKey();
			if (k.endsWith("_ar")) {
				continue;
			}
			JsonElement v = arabic && in.has(k + "_ar") ? in.get(k + "_ar") : m.getValue();
			out.add(k, localize(v, arabic));
		}
		return out;
	}
}
