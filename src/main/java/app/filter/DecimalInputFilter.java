/*
 * Limits typed input to a number between min and max with at most decimalPlaces digits after the
 * point. filter builds the text the edit would produce, strips commas, checks leading zeros and
 * decimals, and then parses the result. If it passes, the inserted text is kept without commas;
 * otherwise an empty string drops it.
 */
package app.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private Number min;
    private Number max;
    private int decimalPlaces;

    public DecimalInputFilter(Number min, Number max, int decimalPlaces) {
        this.min = min;
        this.max = max;
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * The bounds may come in either order, so min 10 with max 0 accepts the same values as 0 to
     * 10.
     */
    private boolean isInRange(Number range1, Number range2, Number converted) {
        double a = range1.doubleValue();
        double b = range2.doubleValue();
        double c = converted.doubleValue();

        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int dstart, int dend) {
        String text;

        // Don't allow a single space
        if (source.toString().equalsIgnoreCase(" "))
            return "";

        boolean hasDecimal = decimalPlaces > 0;


        // Reject a leading zero where it is not allowed
        if (dstart == 0 && source.toString().startsWith("0")) {
            if (hasDecimal && destination.toString().startsWith("0")) {
                return "";
            } else if (!hasDecimal && min.doubleValue() > 0) {
                return "";
            }
        }

        text = destination.toString().substring(0, dstart) + source + destination.toString().substring(dend);

        text = text.replace(",", "");
        if (text.contains(".")) {
            if (text.startsWith(".")) {
                text = "0" + text;
            }

            if (!hasDecimal) return "";

            String[] decimalSplit = text.split("\\.");

            // With decimalPlaces 2, "3.145" splits into "3" and "145"; that is three digits after
            // the point, so the edit is rejected.
            if (decimalSplit.length > 1 && decimalSplit[1].length() > decimalPlaces)
                return "";
        }

        try {
            double number = Double.parseDouble(text);

            if (isInRange(min, max, number)) return source.toString().replace(",", "");
        } catch (NumberFormatException nfe) {
        }

        return "";
    }

}
