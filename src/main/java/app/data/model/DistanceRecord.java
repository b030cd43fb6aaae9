/*
 * A distance value with its unit id and record id. The nested links object carries the unit as a
 * Member.
 */
package app.data.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import app.feed.model.Member;

public class DistanceRecord implements Serializable{

    @SerializedName("distance")
    public int distance;

    @SerializedName("unitId")
    public int unitId;

    @SerializedName("id")
    public int recordId;

    @SerializedName("links")
    LinkUnit links;

    public int getDistance(){
        return this.distance;
    }

    /**
     * The int field is boxed on return, so the result is never null.
     */
    public Integer getRecordId() {return this.recordId;}

    /**
     * A missing "links" object is replaced by an empty LinkUnit stored in the field, so callers
     * can call getUnit, which then returns null, without a null check on links.
     */
    public LinkUnit getLinks () {
        if(links == null)links = new LinkUnit();
        return links;
    }

    /**
     * Non-static inner class, so each LinkUnit holds a reference to its enclosing DistanceRecord.
     */
    public class LinkUnit implements Serializable {
        @SerializedName("unit")
        Member unit;

        public Member getUnit() {return this.unit;}

        public void setUnit(Member unit) {this.unit=unit;}
    }

}
