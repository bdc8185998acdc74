/*
 * Holds one picture address; imgGridAdapter passes getHeadUrl to its image loader.
 */
package com.elterio.zhiai.model;

public class list_img {
    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
