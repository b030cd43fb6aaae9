/*
 * Holds a place's two ids, name, image URL and type as read from JSON; only id has a getter, so
 * the rest stay inside the object.
 */
package app.feed.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Place2 implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("placeId")
    private long placeId;

    @SerializedName("name")
    private String name;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("type")
    private String type;

    public Place2() {
    }

    public long getId() {
        return id;
    }
}
