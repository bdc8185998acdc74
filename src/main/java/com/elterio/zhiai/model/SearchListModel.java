/*
 * Holds one search result's title, content and type as public strings, each with a getter.
 */
package com.elterio.zhiai.model;

public class SearchListModel {
    public String title;
    public String content;
    public String type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
