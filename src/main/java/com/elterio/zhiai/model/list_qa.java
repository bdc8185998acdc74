/*
 * Holds one entry whose id can come from either of two fields, id or Id2, plus string and int
 * fields passed through plain accessors.
 */
package com.elterio.zhiai.model;

public class list_qa {
    private int id;
    /**
     * Returns id when it is nonzero and otherwise falls back to Id2; with id 0 and Id2 12 it
     * returns 12, and with both 0 it returns 0.
     */
    public int getId() {
        if(id!=0) return this.id;
        else
        return this.Id2;
    }

    public void setId(int id) {
        this.id = id;
    }
    private int Id2;
    public int getId2() {
        return this.Id2;
    }

    /**
     * Writes the value into both id and Id2, so after setId2(9) getId returns 9 even if setId(5)
     * ran earlier; a later setId overrides id again.
     */
    public void setId2(int Id2) {
        this.id = Id2;
        this.Id2 = Id2;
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
