/*
 * Turns a response whose "body" array lists partners into a list of string maps. parseResponse
 * pulls the array, parsePartners walks it and parsePartner builds each map. A missing array gives
 * an empty list rather than an exception.
 */
package app.places.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerParser {

  private HashMap<String, String> parsePartner(JSONObject jPartner) {
    HashMap<String, String> partner = new HashMap<>();

    try {
      // Every read runs before any put, so a single missing key leaves the whole map empty, and
      // that empty map is still added to the list.
      String result = jPartner.getString("name");
      String appMode = jPartner.getString("partner");
      // Name and partner mode are joined into one label; for example name "Cafe" with partner "A"
      // gives "Cafe_PARTNER_A".
      String description = result + "_PARTNER_" + appMode;
      String id = jPartner.getString("id");
      String location = jPartner.getString("location");

      partner.put("name", description);
      partner.put("id", id);
      // The location is kept only when it has text and is not the literal word "null"; otherwise
      // the key is left out of the map.
      if (location != null && !location.isEmpty() && !location.equalsIgnoreCase("null")) {
        partner.put("location", jPartner.getString("location"));
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return partner;
  }

  private List<HashMap<String, String>> parsePartners(JSONArray jPartners) {
    int partnersCount = jPartners.length();
    List<HashMap<String, String>> predictions = new ArrayList<>();
    for (int i = 0; i < partnersCount; i++) {
      try {
        HashMap<String, String> prediction = parsePartner((JSONObject) jPartners.get(i));
        predictions.add(prediction);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return predictions;
  }

  /** Parses the "body" array of the given response into a list of partners. */
  public List<HashMap<String, String>> parseResponse(JSONObject jsonObject) {
    JSONArray jsonArray = null;

    try {
      jsonArray = jsonObject.getJSONArray("body");

    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Reached when "body" was missing or not an array, since the caught exception leaves jsonArray
    // unset.
    if (jsonArray == null) {
      return new ArrayList<>();
    }

    return parsePartners(jsonArray);
  }
}
