/*
 * Holds one int index, exposed as a public field and through accessors, defaulting to zero.
 */
package app.apply;

public class IndexHolder {
	public int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

}
