/*
 * Declares an empty class with no fields or methods.
 */
package app.tools.icon;

public class EmptyStub {
}
