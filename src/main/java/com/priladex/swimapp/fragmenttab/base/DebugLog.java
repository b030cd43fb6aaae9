/*
 * Writes Android log lines under one tag, each ending with the file and line of the calling code.
 * Every message is dropped while enabled is false. debugFormat rewrites the listed specifiers to
 * %s and turns its arguments into strings, then logs at info level.
 */
package com.priladex.swimapp.fragmenttab.base;

import android.text.TextUtils;
import android.util.Log;

public class DebugLog {
   /**
    * Starts false, so nothing is logged until other code sets it.
    */
   public static boolean enabled = false;
   // Format specifiers that are rewritten to %s before formatting
   public static final String[] placeholders = new String[]{"%d", "%b", "%f", "%l"};

   public static final void debug(String message) {
      if (enabled) {
         Log.d("SWIM_DEBUG_LOG", withCaller(message));
      }

   }

   public static void debugFormat(String format, Object... args) {
      if (enabled) {
         info(String.format(toFormatString(format), stringifyArgs(args)));
      }

   }

   public static final void error(String message) {
      if (enabled) {
         Log.e("SWIM_DEBUG_LOG", withCaller(message));
      }

   }

   public static final void info(String message) {
      if (enabled) {
         Log.i("SWIM_DEBUG_LOG", withCaller(message));
      }

   }

   private static Object[] stringifyArgs(Object[] args) {
      for(int index = 0; index < args.length; ++index) {
         // Overwrites the caller's array in place, so an array passed explicitly as the varargs
         // argument is changed too.
         args[index] = String.valueOf(args[index]);
      }

      return args;
   }

   private static String toFormatString(String format) {
      String[] specifiers = placeholders;
      int count = specifiers.length;

      for(int index = 0; index < count; ++index) {
         // replaceAll treats each entry as a regex. For example, "%d laps" becomes "%s laps", and
         // the argument 5, turned into "5", yields "5 laps".
         format = format.replaceAll(specifiers[index], "%s");
      }

      return format;
   }

   // Appends file and line of the frame that follows the last DebugLog frame
   private static String withCaller(String message) {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      int index = 0;
      String fileName = null;
      int lineNumber = 0;

      try {
         for(; index < stackTrace.length; ++index) {
            if (TextUtils.equals(DebugLog.class.getName(), stackTrace[index].getClassName())) {
               // If the last DebugLog frame is also the last frame, callerIndex runs past the end
               // and the swallowed exception keeps the earlier match, or null:0.
               int callerIndex = index + 1;
               fileName = stackTrace[callerIndex].getFileName();
               lineNumber = stackTrace[callerIndex].getLineNumber();
            }
         }
      } catch (Exception e) {
      }

      return message + " " + fileName + ":" + lineNumber;
   }
}
