package com.elterio.zhiai.model;

import java.util.List;

public class list_outlineresult {
    /**
     * Null until set; setItems stores the list passed in, not a copy.
     */
    private List<list_outline> items;

    public List<list_outline> getItems() {
        return items;
    }

    public void setItems(List<list_outline> items) {
        this.items = items;
    }
}
