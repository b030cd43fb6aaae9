/*
 * Answers a() by asking the stored k2 object for PREFS_OS_LANGUAGE, with "en" as the default.
 */
package com.onesignal.p4;

import com.onesignal.k2;

public class c_2 implements b_2 {
   private final k2 a;

   public c_2(k2 preferences) {
      this.a = preferences;
   }

   @Override
   public String a() {
      k2 preferences = this.a;
      return preferences.e(preferences.f(), "PREFS_OS_LANGUAGE", "en");
   }
}
