/*
 * Read-only holder pairing a ClickableSpan with the start and end indexes of the text it covers,
 * exposed only through getters. Equality and hashing combine all three fields, so two models are
 * equal only when their spans are equal by the ClickableSpan's own equals and both indexes match.
 */
package app.data.model

import android.text.style.ClickableSpan
import com.google.gson.annotations.SerializedName

public class ClickableSpanModel(
    @SerializedName("clickableSpan") private var clickableSpan: ClickableSpan,
    @SerializedName("startIndex") private var startIndex: Int,
    @SerializedName("endIndex") private var endIndex: Int) {

    fun getClickableSpan(): ClickableSpan {
        return clickableSpan
    }

    fun getEndIndex(): Int {
        return endIndex
    }

    fun getStartIndex(): Int {
        return startIndex
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other !is ClickableSpanModel) {
            return false
        }
        if (clickableSpan != other.clickableSpan) {
            return false
        }
        if (startIndex != other.startIndex) {
            return false
        }
        if (endIndex != other.endIndex) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = clickableSpan.hashCode()
        // Standard 31-multiplier combination over the same fields as equals, so equal models share
        // a hash.
        result = 31 * result + startIndex
        result = 31 * result + endIndex
        return result
    }

    override fun toString(): String {
        return "ClickableSpanModel(clickableSpan=" + clickableSpan + ", startIndex=" + startIndex + ", endIndex=" + endIndex + ")"
    }
}
