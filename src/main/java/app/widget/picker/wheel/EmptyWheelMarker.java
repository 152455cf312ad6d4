/*
 * Empty type; TextWheelAdapter's holder takes one as an unused constructor argument.
 */
package app.widget.picker.wheel;

public class EmptyWheelMarker {
}
