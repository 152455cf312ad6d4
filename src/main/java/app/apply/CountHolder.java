/*
 * Wraps one mutable int count, set when the object is constructed.
 */
package app.apply;

public class CountHolder {
	public int count;

	public CountHolder(int count) {
		super();
		this.count = count;
	}

	public int getCount() {
		return count;
	}

}
