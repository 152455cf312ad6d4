/*
 * Groups a name string with id and count ints as public fields.
 */
package app.apply;

/**
 * 存着不是同一种类型的变量
 */
public class MixedInfo {
	public String name;
	public int id;
	public int count;
}
