/*
 * Wraps one mutable boolean flag, set when the object is constructed.
 */
package app.apply;

public class FlagHolder {
	public boolean flag;

	public FlagHolder(boolean flag) {
		super();
		this.flag = flag;
	}

}
