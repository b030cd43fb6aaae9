/*
 * Wraps a list of SetDetail and its response meta as Gson reads them; getData never returns null,
 * and clone copies the whole response through JSON.
 */
package app.model.lap;

import app.api.dto.Meta;
import com.google.gson.annotations.SerializedName;
import com.priladex.swimapp.shared.utils.JsonUtils;

import java.util.ArrayList;

public class LapResponse {

    @SerializedName("meta")
    private Meta meta;

    @SerializedName("data")
    private ArrayList<SetDetail> data = new ArrayList<>();

    public LapResponse() {
    }

    /**
     * A JSON null can replace the inline empty list; a new list is then stored, so later additions
     * persist.
     */
    public ArrayList<SetDetail> getData(){
        if(this.data == null){
            data = new ArrayList<>();
        }
        return this.data;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setData(ArrayList<SetDetail> data) {
        this.data = data;
    }

    @Override
    public Object clone() {
        String json = JsonUtils.toJsonString(this);
        return JsonUtils.fromJsonWithDates(LapResponse.class, json);
    }
}
