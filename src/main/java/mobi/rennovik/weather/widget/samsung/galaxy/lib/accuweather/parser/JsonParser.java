/*
 * Base for parsers of type T: one constructor keeps raw text, the other an already parsed
 * JSONObject, and parse() is expected to set json for getJson.
 */
package mobi.rennovik.weather.widget.samsung.galaxy.lib.accuweather.parser;

import org.json.JSONObject;

public abstract class JsonParser<T> {

	protected String json;
	public String jsonText = null;
	public JSONObject jsonObject;



	public JsonParser(String text) {
		jsonText = text;
	}

	public JsonParser(JSONObject json) {
		jsonObject = json;

	}



	public abstract T parse();

	public String getJson() {
		return json;
	}
}
