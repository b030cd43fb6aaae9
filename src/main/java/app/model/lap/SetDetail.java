package app.model.lap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A set: a Lap summary plus the lengths and rests it contains.
 */
public class SetDetail extends Lap {

    public SetDetail() {
    }

    @SerializedName("lstRests")
    private List<Lap> rests = new ArrayList<>();

    @SerializedName("lstLengths")
    private ArrayList<Lap> lengths = new ArrayList<>();

    /**
     * A JSON null can replace the initial list. Both getters recreate an empty list, so they never
     * return null.
     */
    public ArrayList<Lap> getLengths(){
        if(lengths == null){
            lengths = new ArrayList<>();
        }
        return this.lengths;
    }

    public List<Lap> getRests(){
        if(rests == null){
            rests = new ArrayList<>();
        }

        return this.rests;
    }
}
