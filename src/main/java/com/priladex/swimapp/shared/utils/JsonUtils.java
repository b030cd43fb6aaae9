/*
 * Converts between JSON text and Java objects with Gson, bridges to org.json objects and builds
 * OkHttp request bodies. Parsing goes through fromJsonWithDates when Date fields may appear and
 * through a plain Gson otherwise. Serialization always uses a plain Gson.
 */
package com.priladex.swimapp.shared.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * The type must be an array type such as T[] so that Gson returns an array. The array is
     * parsed with the date rules and copied into a new, growable ArrayList.
     */
    public static <T> ArrayList<T> fromJsonArray(Type type, String json) {
        T[] array = JsonUtils.fromJsonWithDates(type, json);
        return new ArrayList(Arrays.asList(array));
    }

    public static <T> String toJsonArray(Type type, ArrayList<T> list) {
        Gson gson = new Gson();
        // Passing the type keeps generic element types in the output rather than relying on the
        // runtime class of the list.
        return gson.toJson(list, type);
    }

    public static RequestBody toRequestBody(JSONObject jObject) {
        final String jsonreq = jObject.toString();
        @SuppressWarnings("deprecation")
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonreq);
        return body;
    }

    /**
     * Unlike fromJsonArray, this uses Gson defaults, so Date fields get no epoch or custom-pattern
     * handling. The type must be a list type.
     */
    public static <T> ArrayList<T> fromJsonList(Type type, String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonWithDates(Type type, String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(final JsonElement element, final Type tt, final JsonDeserializationContext context) {
                        JsonPrimitive o = element.getAsJsonPrimitive();
                        if (o.isNumber()) {
                            // Numbers are taken as milliseconds since the epoch.
                            return new Date(o.getAsLong());
                        } else if (o.isString()) {
                            // Strings must hold an abbreviated English month, day, comma, year and
                            // 12-hour time with AM or PM. Any other string fails to parse.
                            SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy hh:mm a", Locale.US);
                            try {
                                return df.parse(o.getAsString());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Failed parses, and primitives that are neither numbers nor strings,
                        // yield a null date.
                        return null;
                    }
                }).create();
        return gson.fromJson(json, type);
    }

    public static JSONObject toJsonObject(Object o) {
        try {
            // Round-trips the object through Gson text. If serialization fails, the empty string
            // makes the JSONObject constructor throw, and null is returned.
            return new JSONObject(JsonUtils.toJsonString(o));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJsonString(Object o) {
        String result = "";
        Gson gson = new Gson();
        try {
            result = gson.toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
