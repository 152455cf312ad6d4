/*
 * Declares an empty class with no fields or methods.
 */
package app.brush;

public class PaintPlaceholder {
}
