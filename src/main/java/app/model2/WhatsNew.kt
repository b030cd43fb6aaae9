/*
 * Serializable Gson model of one release-notes entry: a version name, the release date as a number
 * and as a formatted string, and a mutable list of IconText rows. As only id counts for equality
 * and hashing, entries with the same id collapse into one in sets.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WhatsNew(
    @SerializedName("id")
    var id: Long = 0
) : Serializable {

    @SerializedName("versionname")
    var versionName: String = ""

    @SerializedName("releasedate")
    var releaseDate: Long = 0

    @SerializedName("releasedateMMddyyyy")
    var releaseDateMMddyyyy: String = ""

    @SerializedName("listWSRowdata")
    var listWSRowData: MutableList<IconText> = arrayListOf()

    // Identity is based on the id only
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is WhatsNew -> false
        else -> (id == other.id)
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString() = "WhatsNew(id=$id)"
}
