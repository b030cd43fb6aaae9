/*
 * Gson-mapped description of one record type. Only displayName and recordTypeId can be read, while
 * the other seven mapped fields are private with no accessors. The class has an implicit
 * no-argument constructor, so Gson runs the initializers, and keys missing from the JSON keep
 * these initial values.
 */
package app.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecordTypeInfo: Serializable {

    @SerializedName("id") private var id: Int = 0
    @SerializedName("distance") private var distance: Double = 0.0
    @SerializedName("recordtypeid") private var recordTypeId: Int = 0
    @SerializedName("unitid") private var unitId: Int = 0
    @SerializedName("distancebyunit") private var distanceByUnit: Double = 0.0
    @SerializedName("type") private var type: String = ""
    @SerializedName("recordtypename") private var recordTypeName: String = ""
    @SerializedName("displayname") private var displayName: String = ""
    @SerializedName("recorddescription") private var recordDescription: String = ""

    fun getDisplayName(): String {
        return displayName
    }

    fun getRecordTypeId(): Int {
        return recordTypeId
    }
}
