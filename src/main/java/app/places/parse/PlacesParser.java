/*
 * Turns an autocomplete response's "predictions" array into a list of maps with "description",
 * "_id" and "reference" keys, the last taken from "place_id". parseResults fetches the array and
 * returns an empty list when it is missing. Otherwise parsePredictions maps each element through
 * parsePrediction.
 */
package app.places.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesParser {

  private HashMap<String, String> parsePrediction(JSONObject jPrediction) {
    HashMap<String, String> prediction = new HashMap<>();

    // All three reads come before any put, so one missing key yields an empty map, which
    // parsePredictions still adds to the result.
    try {
      String description = jPrediction.getString("description");
      String id = jPrediction.getString("id");
      String reference = jPrediction.getString("place_id");

      prediction.put("description", description);
      prediction.put("_id", id);
      prediction.put("reference", reference);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return prediction;
  }

  private List<HashMap<String, String>> parsePredictions(JSONArray jPredictions) {
    int predictionsCount = jPredictions.length();
    List<HashMap<String, String>> predictions = new ArrayList<>();
    // A JSONException on one element is logged and that element is skipped, so the list can be
    // shorter than the array.
    for (int i = 0; i < predictionsCount; i++) {
      try {
        HashMap<String, String> prediction = parsePrediction((JSONObject) jPredictions.get(i));
        predictions.add(prediction);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return predictions;
  }

  /** Parses the "predictions" array of the given response into a list of places. */
  public List<HashMap<String, String>> parseResults(JSONObject jsonObject) {
    JSONArray jsonArray = null;

    try {
      jsonArray = jsonObject.getJSONArray("predictions");
    } catch (JSONException e) {
      e.printStackTrace();
    }

    if (jsonArray == null) {
      return new ArrayList<>();
    }

    return parsePredictions(jsonArray);
  }
}
