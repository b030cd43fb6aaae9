/*
 * Resolves a readable place name for coordinates through Android's Geocoder and reports it through
 * a callback. Long address lines are trimmed to their last three comma-separated parts.
 */
package com.priladex.swimapp.fragmenttab.utils

import android.content.Context
import android.location.Geocoder
import android.text.TextUtils
import com.priladex.swimapp.fragmenttab.base.DebugLog

object LocationUtils {

    /**
     * Calls the synchronous getFromLocation on the caller's thread. The callback is always invoked
     * once, with an empty string when no address matches or the lookup throws.
     */
    fun lookupLocationName(
        context: Context,
        latitude: Double,
        longitude: Double,
        onGetLocationNameSuccessCallback: (String) -> Unit
    ) {
        var name = ""
        val geocoder = Geocoder(context)
        try {
            geocoder.getFromLocation(latitude, longitude, 5)
                ?.also { addresses ->
                    // Get the address that does not have postal code
                    for (address in addresses) {
                        if (address.postalCode == null) {
                            name = shortenAddress(address.getAddressLine(0))
                            break
                        }
                    }
                    // Otherwise take the first address and remove its postal code
                    if (name.isEmpty()) {
                        // An empty result list makes this index throw, and the catch turns that
                        // into an empty name.
                        val address = addresses[0]
                        name = shortenAddress(address.getAddressLine(0))
                        if (!TextUtils.isEmpty(address.postalCode)) {
                            // Removing the code leaves a space before the comma, so "Town 12345,
                            // Country" becomes "Town , Country" and then "Town, Country".
                            name = name
                                .replace(address.postalCode, "")
                                .replace(" ,", ",")
                        }
                    }
                }
        } catch (e: Exception) {
            DebugLog.error("LocationUtils - getLocationName error: ${e.message}")
        }
        onGetLocationNameSuccessCallback(name)
    }

    fun shortenAddress(address: String?): String {
        if (address == null) return ""

        val separator = ","
        val addressParts = address.split(separator)

        // More than three parts keeps only the last three, so "A,B,C,D" gives "B, C, D". Three or
        // fewer parts return the line unchanged.
        return if (addressParts.size > 3) {
            addressParts[addressParts.size - 3] +
                    ", " +
                    addressParts[addressParts.size - 2] +
                    ", " +
                    addressParts[addressParts.size - 1]
        } else {
            address
        }
    }
}
