/*
 * Formats a number with grouping separators and no fractional digits, so 1234567 becomes
 * "1,234,567".
 */
package com.priladex.swimapp.shared.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    public static String formatNumber(Number number) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        return decimalFormat.format(number);
    }

}
