/*
 * Bundles a count, a text and a checked flag; each field is public and also has plain accessors,
 * so both routes read the same value.
 */
package app.apply;

public class StatusBean {
	public int count;
	public String text;
	public boolean checked;

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getText() {
		return text;
	}

	public boolean isChecked() {
		return checked;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setText(String text) {
		this.text = text;
	}

}
