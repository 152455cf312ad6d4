/*
 * Two static methods that have empty bodies.
 */
package app.util;

public class EmptyActions {

    public static void doNothing() {
    }

    public static void doNothingAlso() {
    }
}
