package com.onesignal.p4;

import com.onesignal.k2;

public class a {
   private static a a;
   private b_2 b;

   public a(k2 preferences) {
      // Each construction replaces the instance returned by a(); before any construction, a()
      // returns null.
      a = this;
      // Use the stored language when one has been saved, otherwise the fallback provider
      if (preferences.e(preferences.f(), "PREFS_OS_LANGUAGE", null) != null) {
         this.b = new c_2(preferences);
      } else {
         this.b = new d_2();
      }

   }

   public static a a() {
      return a;
   }

   public String b() {
      return this.b.a();
   }
}
