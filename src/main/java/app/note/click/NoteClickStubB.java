/*
 * Declares an empty public class with no fields or methods.
 */
package app.note.click;

public class NoteClickStubB {
}
