/*
 * Holds three public strings, first, second and third, null by default.
 */
package app.apply;

/**
 * 三个字符串对象
 */
public class TextTriple {
	public String first,second,third;
}
