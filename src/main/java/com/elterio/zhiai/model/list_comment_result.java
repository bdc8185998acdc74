/*
 * Wraps a list of list_comment items; the setter stores the given list reference as is.
 */
package com.elterio.zhiai.model;

import java.util.List;

public class list_comment_result {
    private List<list_comment> items;

    public List<list_comment> getItems() {
        return items;
    }

    public void setItems(List<list_comment> items) {
        this.items = items;
    }
}
