/*
 * Converts a byte count to whole mebibytes, dropping the remainder.
 */
package app.util.format;

import java.util.Locale;

/** Formats a byte count for the support ticket, e.g. "Free storage: 1536MB". */
public final class StorageFormatter {

    private StorageFormatter() {
    }

    public static String format(long bytes) {
        // Dividing by 1048576 rounds down, so 1,500,000 bytes gives "1MB" and anything below that
        // gives "0MB". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "Free storage: %dMB", bytes / (1024L * 1024L));
    }
}
