/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package app.adapter.listener;

public class EmptyStub {
}
