/*
 * Declares an empty class with no fields or methods.
 */
package app.paint.empty;

public class EmptyHolder {
}
