/*
 * Declares an empty class with no fields or methods, so it holds no state.
 */
package app.mark.placeholder;

public class MarkPlaceholder {
}
