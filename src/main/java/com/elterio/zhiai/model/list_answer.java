/*
 * Holds one answer entry: int id and istop, and string title, time, content, images and username,
 * each reached through accessors named in all lower case, such as getid and setusername.
 */
package com.elterio.zhiai.model;

public class list_answer {
	private int id;
	private String title ;
	private String time;
	private String content ;
	private int istop ;
	private String images  ;
	private String username;
	public int getid() {
		 return id ;
	}
	public String gettitle(){
		return title ;
	}
	public String gettime(){
		return time ;
	}
	public String getcontent(){
		return content ;
	}
	public int getistop(){
		return istop ;
	}
	public String getimages(){
		return images ;
	}
	public String getusername(){
		return username ;
	}
	/**
	 * Setters assign without checks, so null strings and any int, including 0 for istop, are
	 * stored as given.
	 */
	public void setid(int _id){
		id = _id ;
	}
	public void settitle(String _title){
		title = _title ;
	}
	public void settime(String _time){
		time = _time ;
	}
	public void setcontent(String _content){
		content = _content ;
	}
	public void setistop(int _istop){
		istop = _istop ;
	}
	public void setusername(String _username){
		username = _username ;
	}
	public void setimages(String _images){
		images = _images ;
	}
}
