/*
 * Mutable pair of x and y scale factors, both starting at 1.
 */
package app.geometry;

public class ScaleRate {

    public float  scaleX = 1;
    public float  scaleY = 1;
}
