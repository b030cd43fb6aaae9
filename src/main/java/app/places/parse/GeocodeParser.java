/*
 * Flattens a geocode JSON response into a one-entry list holding a single map of strings.
 * parseGeocode reads the location, the optional viewport corners and the address from the "result"
 * object. Any failure stops the reading, and every field not yet reached keeps its default, so the
 * map always carries the same eight keys.
 */
package app.places.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A parser for geocode response data. */
public class GeocodeParser {

  /**
   * Parses the geocode response and extracts relevant information.
   *
   * @param jObject The JSON object containing the geocode response data.
   * @return A list of HashMaps containing the parsed geocode information.
   */
  public List<HashMap<String, String>> parseGeocode(JSONObject jObject) {

    JSONArray addressComponents = new JSONArray();
    String formattedAddress = "";
    HashMap<String, String> hm = new HashMap<String, String>();
    List<HashMap<String, String>> geoList = new ArrayList<HashMap<String, String>>();

    // Coordinates default to 0.0, so a missing location or viewport shows up as "0.0" in the map
    // rather than as an absent key.
    Double lat = 0.0;
    Double lng = 0.0;

    Double latSouth = 0.0; // southwest
    Double lngSouth = 0.0;

    Double latNorth = 0.0; // northeast
    Double lngNorth = 0.0;

    try {

      // Retrieve location lat/lng
      lat = (Double) jObject.getJSONObject("result").getJSONObject("geometry")
          .getJSONObject("location").get("lat");

      lng = (Double) jObject.getJSONObject("result").getJSONObject("geometry")
          .getJSONObject("location").get("lng");

      // Retrieve bounds lat/lng
      if (jObject.getJSONObject("result").getJSONObject("geometry").has("viewport")) {
        latNorth = Double.parseDouble(jObject.getJSONObject("result").getJSONObject("geometry")
            .getJSONObject("viewport").getJSONObject("northeast").get("lat").toString());

        lngNorth = Double.parseDouble(jObject.getJSONObject("result").getJSONObject("geometry")
            .getJSONObject("viewport").getJSONObject("northeast").get("lng").toString());

        latSouth = Double.parseDouble(jObject.getJSONObject("result").getJSONObject("geometry")
            .getJSONObject("viewport").getJSONObject("southwest").get("lat").toString());

        lngSouth = Double.parseDouble(jObject.getJSONObject("result").getJSONObject("geometry")
            .getJSONObject("viewport").getJSONObject("southwest").get("lng").toString());
      }

      // Retrieve address
      formattedAddress = (String) jObject.getJSONObject("result").get("formatted_address");
      // This is read last, so a failure here still keeps the coordinates and bounds parsed before
      // it.
      addressComponents = jObject.getJSONObject("result").getJSONArray("address_components");

    } catch (JSONException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    hm.put("lat", Double.toString(lat));
    hm.put("lng", Double.toString(lng));
    hm.put("latNorth", Double.toString(latNorth));
    hm.put("lngNorth", Double.toString(lngNorth));
    hm.put("latSouth", Double.toString(latSouth));
    hm.put("lngSouth", Double.toString(lngSouth));
    hm.put("formatted_address", formattedAddress);
    // Components are stored as their JSON text, for example "[]" when parsing stopped before this
    // array was read.
    hm.put("address", addressComponents.toString());

    geoList.add(hm);
    return geoList;
  }
}
