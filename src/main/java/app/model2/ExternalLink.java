/*
 * Gson-mapped link record with id, type, name and url; only url is exposed through a getter.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ExternalLink {

    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
