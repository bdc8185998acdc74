/*
 * Wraps a list of LearnNoticeModel items, the same shape as List_notice_result; null until set.
 */
package com.elterio.zhiai.model;

import java.util.List;

public class list_outlineresult {
    private List<LearnNoticeModel> items;

    public List<LearnNoticeModel> getItems() {
        return items;
    }

    public void setItems(List<LearnNoticeModel> items) {
        this.items = items;
    }
}
