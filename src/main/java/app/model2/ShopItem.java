/*
 * Gson-mapped shop entry; the JSON key shopSOlink fills shopLink, the only field with a getter.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class ShopItem {


    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private String type;

    @SerializedName("shopSOlink")
    private String shopLink;

    public String getShopLink() {
        return shopLink;
    }
}
