/*
 * Wraps a list of LearnNoticeModel items, null until setItems stores a list reference.
 */
package com.elterio.zhiai.model;

import java.util.List;

public class List_notice_result {
    private List<LearnNoticeModel> items;

    public List<LearnNoticeModel> getItems() {
        return items;
    }

    public void setItems(List<LearnNoticeModel> items) {
        this.items = items;
    }
}
