/*
 * Wraps a string given at construction, readable through the field or getText.
 */
package app.apply;

public class TextHolder {
	public String text;

	public TextHolder(String text) {
		super();
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
