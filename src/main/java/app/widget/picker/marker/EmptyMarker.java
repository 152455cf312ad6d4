/*
 * Empty type with no members or behavior of its own.
 */
package app.widget.picker.marker;

public class EmptyMarker {
}
