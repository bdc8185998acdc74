/*
 * Wraps a list of list_baike items, null until setItems stores a reference.
 */
package com.elterio.zhiai.model;

import java.util.List;

public class list_baikeresult {
	private List<list_baike> items;

	public List<list_baike> getItems() {
		return items;
	}

	public void setItems(List<list_baike> items) {
		this.items = items;
	}
}
