/*
 * Offers tagged logging calls whose bodies are empty, so calling them has no effect.
 */
package com.priladex.swimapp.shared.utils;

public class DebugLog {

    // Logging is disabled
    public static void log(final String tag, final String msg) {
    }

    public static void logError(final String tag, final String msg) {
    }
}
