/*
 * One page of club members deserialized by Gson. hasMoreData tells whether further pages exist,
 * and viewerRole is kept without an accessor.
 */
package app.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ClubMemberList implements Serializable {
    @SerializedName("listWSUserClub")
    private List<ClubMember> members;
    @SerializedName("hasMoreData")
    private boolean hasMoreData;
    @SerializedName("roleViewer")
    private long viewerRole;

    /**
     * When the "listWSUserClub" key was absent, the null list is replaced by an empty ArrayList
     * stored in the field. Every later call returns that same instance, so items added to it
     * persist.
     */
    public List<ClubMember> getMembers() {
        if (this.members == null) {
            setMembers(new ArrayList<>());
        }
        return this.members;
    }

    public boolean isHasMoreData() {
        return this.hasMoreData;
    }

    public void setMembers(List<ClubMember> members) {
        this.members = members;
    }
}
