/*
 * Pairs a label string with an enabled flag as public fields.
 */
package app.apply;

/**
 * 状态信息
 */
public class StatusInfo {
	public String label;
	public boolean enabled;
}
