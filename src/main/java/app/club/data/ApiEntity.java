/*
 * Base model for server objects, filled either by Gson through the SerializedName keys or by the
 * JSONObject constructor, which reads only id, links and extendProp. Subclasses call that
 * constructor first and then read their own keys.
 */
package app.club.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class ApiEntity implements Serializable {
	@SerializedName(value = "id")
	public int id;

	@SerializedName(value = "links")
	protected JSONObject links;

	@SerializedName(value = "extendProp")
	protected ArrayList<JSONObject>extendProps;

	@SerializedName(value = "jsExtendProp")
	protected JSONObject jsExtendProp;

	public ApiEntity() {
		extendProps = new ArrayList<JSONObject>();
	}

	public int getId(){
		return this.id;
	}

	public JSONObject getLinks(){
		return this.links;
	}

	public void setId(Integer id){
		this.id = id;
	}
	public void setLinks(JSONObject pJsonObject) {
		links = pJsonObject;
	}

	/**
	 * Each key is read only when present, so an absent key leaves id at 0 and links or
	 * jsExtendProp null. The extendProp object goes into jsExtendProp, not into the extendProps
	 * list.
	 */
	public ApiEntity(JSONObject responseObj) throws JSONException {

		if (responseObj.has("id")) {
			this.id = responseObj.getInt("id");
		}

		if (responseObj.has("links")) {
			JSONObject linksObj = responseObj.getJSONObject("links");
			this.setLinks(linksObj);
		}
		if (responseObj.has("extendProp")) {
			jsExtendProp = responseObj.getJSONObject("extendProp");
		}
	}
}
