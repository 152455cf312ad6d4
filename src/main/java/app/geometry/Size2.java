/*
 * Mutable float width and height pair, both starting at 0.
 */
package app.geometry;

public class Size2 {

    public float width;
    public float height;
}
