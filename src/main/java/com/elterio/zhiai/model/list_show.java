/*
 * Plain data holder for one shown post: the poster's picture and name, a time, the content, a
 * class id and class name, images and a share URL. Every field stays at its Java default (0 or
 * null) until its setter runs, and each getter returns its field unchanged.
 */
package com.elterio.zhiai.model;

public  class list_show {

    private int id;
    private String userpic;
    private String username;
    private String time;
    private String content;
    private int classid;
    private String classname;
    /**
     * Images are held as one String, not as a list, and nothing here splits or parses it.
     */
    private String images;
    private String shareurl;
    
    /**
     * The no-argument constructor sets nothing, so an instance is created empty and then filled
     * through the setters.
     */
    public list_show(){

	}
    
    public int getid() {
    
    	return id;
    }
    public String getuserpic() {
    
    	return userpic;
    }
    public String getusername() {
    
    	return username;
    }

    public String gettime() {
    
    	return time;
    }

    public String getcontent() {
    
    	return content;
    }

    public int getclassid() {
    
    	return classid;
    }
    public String getclassname() {
    
    	return classname;
    }
    public String getimages() {
    
    	return images;
    }
    public String getshareurl() {
    
    	return shareurl;
    }
    
    public void setid(int _id) {
    
    	this.id = _id;
    }
    public void setuserpic(String _userpic) {
    
    	this.userpic = _userpic;
    }
    public void setusername(String _username) {
    
    	this.username =  _username;
    }

    public void settime(String _time) {
    
    	this.time = _time;
    }

    public void setcontent(String _content) {
    
    	this.content = _content;
    }

    public void setclassid(int _classid) {
    
    	this.classid =  _classid;
    }
    public void setclassname(String _classname) {
    	this.classname =  _classname;
    }
    public void setimages(String _images) {
    	this.images =  _images;
    }
    public void setshareurl(String _shareurl) {
    	this.shareurl =  _shareurl;
    }
}
