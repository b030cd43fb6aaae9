/*
 * Holds two fixed int constants, assigned once in a static initializer.
 */
package d.h.a;

public final class a {
   public static final int a;
   public static final int b;

   static {
      a = 2131230816;
      b = 2131230825;
   }
}
