/*
 * Wraps a list of list_common items; setItems keeps the given reference rather than a copy.
 */
package com.elterio.zhiai.model;

import java.util.List;

public class list_common_result {
    private List<list_common> items;

    public List<list_common> getItems() {
        return items;
    }

    public void setItems(List<list_common> items) {
        this.items = items;
    }
}
