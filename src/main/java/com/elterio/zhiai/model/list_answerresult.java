/*
 * Wraps a list of list_answer items, null until setItems stores a reference.
 */
package com.elterio.zhiai.model;

import java.util.List;

public class list_answerresult {
	private List<list_answer> items;

	public List<list_answer> getItems() {
		return items;
	}

	public void setItems(List<list_answer> items) {
		this.items = items;
	}
}
