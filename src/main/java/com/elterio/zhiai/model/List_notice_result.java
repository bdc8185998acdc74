package com.elterio.zhiai.model;

import java.util.List;

public class List_notice_result {
    /**
     * Null until set; setItems keeps the given list, not a copy.
     */
    private List<List_notice> items;

    public List<List_notice> getItems() {
        return items;
    }

    public void setItems(List<List_notice> items) {
        this.items = items;
    }
}
