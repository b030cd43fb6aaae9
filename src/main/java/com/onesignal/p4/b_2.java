/*
 * A single-method source for the language code that gets reported.
 */
package com.onesignal.p4;

public interface b_2 {
   // Returns the language code to report, e.g. "en".
   String a();
}
