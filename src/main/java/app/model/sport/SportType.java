/*
 * Holds a sport's id, name and type; code can set id and name, while type comes only from JSON and
 * has no getter.
 */
package app.model.sport;

import com.google.gson.annotations.SerializedName;

public class SportType {


    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;


    public SportType() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
