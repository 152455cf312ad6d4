/*
 * Holds two public strings, first and second, both null by default.
 */
package app.apply;

/**
 * 两个字符串对象
 */
public class TextPair {
	public String first, second;
}
