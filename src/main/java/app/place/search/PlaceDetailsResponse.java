/*
 * Gson wrapper for a place details reply, whose result key holds one Place2.
 */
package app.place.search;

import com.google.gson.annotations.SerializedName;

public class PlaceDetailsResponse
{
    @SerializedName("result")
    private Place2 result;
   

    public void setResult(Place2 result) {
        this.result = result;
    }
    
    
}
