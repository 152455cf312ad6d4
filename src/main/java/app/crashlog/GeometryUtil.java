/*
 * Euclidean distance between two points; for example, (0,0) and (3,4) give 5.0.
 */
package app.crashlog;

public class GeometryUtil {

    /**
	 * 求两点之间的距离
	 */
    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

}
