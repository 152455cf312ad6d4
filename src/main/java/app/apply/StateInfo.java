/*
 * Groups an enabled flag with title and subtitle strings as public fields.
 */
package app.apply;

/**
 * 状态信息
 */
public class StateInfo {
	public boolean enabled;
	public String title;
	public String subtitle;
}
