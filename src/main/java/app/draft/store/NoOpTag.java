/*
 * Declares an empty public class with no members of its own.
 */
package app.draft.store;

public class NoOpTag {
}
