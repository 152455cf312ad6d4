/*
 * Plain holder for one pen point's scale, position, width and type.
 */
package app.home.data;

public class PenPoint {
	public float scale;		//缩放
	public float x;
	public float y;
	public float width;
	public int type;
	
	@Override
	public String toString() {
		return scale+" , ("+x+","+y+") , "+width+" , "+type;
	}
	
}
