/*
 * Holds one list entry with int counters and identifiers, such as ArtID, ClassID, Hits and
 * PraiseNum, and string fields such as Title, Date and several fields named as URLs. Every field
 * is public and also has a getter and setter, so code can read or write a value either directly or
 * through the accessor, and both reach the same storage.
 */
package com.elterio.zhiai.model;

public class list_common {
    /**
     * Before anything is set, the int fields read 0 and the string fields read null, through
     * either the field or its getter.
     */
    public int ArtID ;
    public String BrowserUrl ;
    public int ClassID ;
    public String ClassName ;
    public int CommentNum ;
    /**
     * Date is a String field, not a date object: the getter and setter hand back exactly the text
     * stored, with no parsing or formatting.
     */
    public String Date ;
    public String Description ;
    public String HeadImg ;
    public int Hits ;
    public int IKey1;
    public int IKey2;
    public String ImageUrl ;
    public String Mark ;
    public int MemberID ;
    public String PhotoList ;
    public int PraiseNum ;
    public String SKey1;
    public String ShareUrl ;
    public String SubTitle ;
    public String Title;
    public String UserName;

    public int getArtID() {
        return ArtID;
    }

    public void setArtID(int artID) {
        ArtID = artID;
    }

    public String getBrowserUrl() {
        return BrowserUrl;
    }

    public void setBrowserUrl(String browserUrl) {
        BrowserUrl = browserUrl;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public int getHits() {
        return Hits;
    }

    public void setHits(int hits) {
        Hits = hits;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getMark() {
        return Mark;
    }

    public void setMark(String mark) {
        Mark = mark;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public String getPhotoList() {
        return PhotoList;
    }

    public void setPhotoList(String photoList) {
        PhotoList = photoList;
    }

    public int getPraiseNum() {
        return PraiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        PraiseNum = praiseNum;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getIKey1() {
        return IKey1;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would target the parameter and the field would stay unchanged.
     */
    public void setIKey1(int IKey1) {
        this.IKey1 = IKey1;
    }

    public int getIKey2() {
        return IKey2;
    }

    public void setIKey2(int IKey2) {
        this.IKey2 = IKey2;
    }

    public String getSKey1() {
        return SKey1;
    }

    /**
     * Same shadowing as setIKey1 and setIKey2: this. directs the value into the field SKey1.
     */
    public void setSKey1(String SKey1) {
        this.SKey1 = SKey1;
    }
}
