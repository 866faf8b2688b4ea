package com.braratix.app.parsers;

import com.google.gson.Gson;

/**
 * Maps a JSON text, as BaseService hands it to its handler, onto an entity class with Gson. The
 * JSON names must be the entity's field names.
 */
public class BaseParser<T> {

	/**
	 * An empty text gives null; text that is not JSON of that shape throws JsonSyntaxException.
	 */
	public T deserialize(String sJson, Class<T> oClass) {
		Gson gson = new Gson();
		return gson.fromJson(sJson, oClass);
	}
}
