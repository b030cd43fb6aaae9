/*
 * Defers one claim action as a Kotlin no-argument function: invoking it calls the stored header's
 * claimClub with the stored title and returns null.
 */
package com.priladex.swimapp.fragmenttab.screennew;

import kotlin.jvm.functions.Function0;

public final class ClubHeaderAction implements Function0 {
   public final ClubProfileHeader header;
   public final String title;

   public ClubHeaderAction(ClubProfileHeader header, String title) {
      this.header = header;
      this.title = title;
   }

   @Override
   public final Object invoke() {
      this.header.claimClub(this.title);
      return null;
   }
}
