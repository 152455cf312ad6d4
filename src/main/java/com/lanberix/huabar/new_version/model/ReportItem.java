/*
 * Describes one selectable report reason with an id and title, plus string constants naming the
 * report categories.
 */
package com.lanberix.huabar.new_version.model;

public class ReportItem
{
	public boolean isSelected;
	public String id;
	public String title;
	public static final String EROTICISM = "eroticism";
	public static final String AD = "ad";
	public static final String ATTACK = "attack";
	public static final String PLAGIARIZE = "plagiarize";
	public static final String OTHER = "other";
}
