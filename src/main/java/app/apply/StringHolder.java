/*
 * Wraps one mutable string value, which is null until assigned.
 */
package app.apply;

/**
 * 包含字符串的对象
 */
public class StringHolder {
	public String value;
}
