/*
 * Keeps the server's forbidden words in lowercase and reports which of them occur as whole words
 * in a text. Both methods synchronize on the instance, so a list set from a network callback never
 * interleaves with a filter call.
 */
package com.priladex.swimapp.fragmenttab.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The words the server forbids in names and texts (user/setting/getbadwordlist). */
public class BadWordFilter {
    private final Set<String> words = new HashSet<>();

    public synchronized void setWords(List<String> list) {
        // The set is replaced, not merged, so words from an earlier list do not linger.
        words.clear();
        for (String word : list) {
            words.add(word.toLowerCase(Locale.US));
        }
    }

    /** The forbidden words found in the text, comma separated; empty when the text passes. */
    public synchronized String filter(String text) {
        List<String> found = new ArrayList<>();
        // Splits on runs of anything but letters and digits, so only whole words match:
        // "Bad-word!" gives "bad" and "word", and a forbidden "bad" is not found in "badge".
        for (String token : text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")) {
            // A word that occurs several times is reported once, in order of first occurrence.
            if (words.contains(token) && !found.contains(token)) {
                found.add(token);
            }
        }
        return TextUtils.join(", ", found);
    }
}
