/*
 * Pairs a boolean flag with a text string as public fields.
 */
package app.apply;

/**
 * 标志文字
 */
public class FlagText {
	public boolean flag;
	public String text;
}
