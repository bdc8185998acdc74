/*
 * Holds one comment from the server's answer: the author picture, photo list, user name, date and
 * text, all as strings that are read back through getters.
 */
package com.elterio.zhiai.model;

public class list_comment {
    /**
     * Fields are public as in list_common; Gson fills them from the answer's keys.
     */
    public String HeadImg;
    public String PhotoList;
    public String UserName;
    public String Date;
    public String Comment;

    public String getHeadImg() {
        return HeadImg;
    }

    public String getPhotoList() {
        return PhotoList;
    }

    public String getUserName() {
        return UserName;
    }

    public String getDate() {
        return Date;
    }

    public String getComment() {
        return Comment;
    }
}
