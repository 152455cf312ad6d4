/*
 * Holds three public int counters, each starting at zero.
 */
package app.apply;

/**
 * 三个计数值
 */
public class TripleCounter<T> {
	public int first;
	public int second;
	public int third;
}
