/*
 * Declares an empty class in the sign package with no fields or methods.
 */
package app.sign;

public class SignPlaceholder {
}
