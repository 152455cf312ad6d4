/*
 * Declares an empty class with no fields or behavior.
 */
package app.apply;

public class EmptyModelN {
}
