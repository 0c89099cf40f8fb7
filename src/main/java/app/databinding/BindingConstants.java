/*
 * Holds two int constants: FIRST, equal to 0, and SECOND, equal to 1.
 */
package app.databinding;

public class BindingConstants {
   public static final int FIRST = 0;
   public static final int SECOND = 1;
}
