/*
 * Fluent helper that collects items into a LinkedList; add returns the builder for chaining, and
 * getItems and build both return that same live list.
 */
package app.file;

import java.util.LinkedList;

public class ListBuilder<T> {

	public LinkedList<T> items;

	public ListBuilder() {
		items = new LinkedList<T>();
	}

	public static <T> ListBuilder<T> create() {
		return new ListBuilder<T>();
	}

	public ListBuilder<T> add(T item) {
		this.items.add(item);
		return this;
	}

	public LinkedList<T> getItems() {
		return items;
	}

	public LinkedList<T> build() {
		return items;
	}

}
