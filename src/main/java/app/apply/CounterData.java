/*
 * Plain mutable holder of int fields, with total starting at zero.
 */
package app.apply;

/**
 * 计数
 */
public class CounterData {
	public int x, y;

	public int total = 0;
}
