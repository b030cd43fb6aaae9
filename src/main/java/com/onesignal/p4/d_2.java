/*
 * Reports the default locale's language. The legacy codes that Java's Locale returns for Hebrew,
 * Indonesian and Yiddish are rewritten to their current ISO forms, e.g. "iw" becomes "he", and
 * every other code passes through unchanged.
 */
package com.onesignal.p4;

import java.util.Locale;

public class d_2 implements b_2 {
   @Override
   public String a() {
      // The device language, with Java's legacy codes mapped to the current ones.
      String language = Locale.getDefault().getLanguage();
      switch (language) {
         case "iw":
            return "he";
         case "in":
            return "id";
         case "ji":
            return "yi";
         default:
            return language;
      }
   }
}
