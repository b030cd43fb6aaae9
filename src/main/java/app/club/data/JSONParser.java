/*
 * Sends a form-encoded POST or GET with Apache HttpClient, reads the whole body as UTF-8 text and
 * parses it into a JSONObject. The stream, raw text and result live in static fields, so every
 * instance shares them and each call overwrites what the previous call left.
 */
package app.club.data;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

/**
 * This class is responsible for holding methods that parse the API responses
 *
 */
public class JSONParser {

	@SerializedName(value = "is")
	static InputStream inputStream = null;

	@SerializedName(value = "jObj")
	static JSONObject jsonObject = null;

	@SerializedName(value = "json")
	static String json = "";

	// constructor
	public JSONParser() {

	}

	/**
	 * A failed request returns null by a chain of steps. inputStream becomes null, the read step
	 * below then throws and is swallowed, json stays the empty string set in the catch, and an
	 * empty string does not parse as an object.
	 */
	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {

		// Making HTTP request
		try {

			// check for request method
			if ("POST".equals(method)) {
				// request method is POST
				// defaultHttpClient
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				// The params become a form-encoded request body rather than part of the URL.
				httpPost.setEntity(new UrlEncodedFormEntity(params));

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();

			} else if ("GET".equals(method)) {
				// request method is GET
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// Params are appended as a query string, so a pair q with value a b turns url into
				// url?q=a+b. The method string must be exactly POST or GET for any request to be
				// sent.
				String paramString = URLEncodedUtils.format(params, "utf-8");
				url += "?" + paramString;
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			inputStream = null;
			json = "";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			inputStream = null;
			json = "";
		} catch (Exception e) {
			e.printStackTrace();
			inputStream = null;
			json = "";
		}

		try {
			// Reads line by line through an 8-character buffer and adds a newline after each line,
			// so the text always ends with one. A null stream from a failed request throws here,
			// and the empty catch leaves json as set above.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
			json = sb.toString();

		} catch (Exception e) {
		}

		// try parse the string to a JSON object
		try {
			// If parsing fails, jsonObject is set to null and callers get null.
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			jsonObject = null;
		}

		// return JSON object
		return jsonObject;
	}
}
