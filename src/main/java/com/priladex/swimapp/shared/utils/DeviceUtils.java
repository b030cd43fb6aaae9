/*
 * Builds a readable device name from the build manufacturer and model, capitalizing the first
 * letter of each word.
 */
package com.priladex.swimapp.shared.utils;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {

    private static String capitalizeWords(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        } else {
            char[] arr = name.toCharArray();
            boolean capitalizeNext = true;
            String phrase = "";
            for (char c : arr) {
                // A letter is uppercased only when it starts a word. Non-letters before it leave
                // the flag set, so "1abc" becomes "1Abc".
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase += Character.toUpperCase(c);
                    capitalizeNext = false;
                    continue;
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase += c;
            }
            return phrase;
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already begins with the manufacturer is used alone: manufacturer "maker"
        // with model "maker x1" gives "Maker X1". Otherwise the manufacturer is capitalized and
        // the model is appended unchanged.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }
}
