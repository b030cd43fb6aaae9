/*
 * Gson wrapper for a predictions reply, exposing its list of PlacePrediction entries.
 */
package app.place.search;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PlacePredictionsResponse
{

    @SerializedName("predictions")
    private List<PlacePrediction> predictions;

    /**
     * A missing predictions key yields a stored empty list instead of null, so callers can iterate
     * without a null check.
     */
    public List<PlacePrediction> getPredictions() {
        if(predictions == null) setPredictions(new ArrayList<PlacePrediction>());
        
        
        return predictions;
    }

    public void setPredictions(List<PlacePrediction> predictions) {
        this.predictions = predictions;
    }
}
