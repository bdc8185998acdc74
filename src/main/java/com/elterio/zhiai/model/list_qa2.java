/*
 * Holds one entry with the same fields as list_qa except that there is a single Id and no
 * fallback: getId returns exactly what setId stored, or 0 if it was never set. Cover, Title,
 * last_update, Mark, Url and Player are strings and Tricks and Hites are ints, all passed through
 * plain accessors with no checks.
 */
package com.elterio.zhiai.model;

public class list_qa2 {
    private int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    private String Cover;

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        this.Cover = cover;
    }

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    private String last_update;

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    private String Mark;

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        this.Mark = mark;
    }

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    private int Tricks;

    public int getTricks() {
        return Tricks;
    }

    public void setTricks(int tricks) {
        this.Tricks = tricks;
    }

    private int Hites;

    public int getHites() {
        return Hites;
    }

    public void setHites(int hites) {
        this.Hites = hites;
    }

    private String Player;

    public String getPlayer() {
        return Player;
    }

    public void setPlayer(String player) {
        this.Player = player;
    }

}
