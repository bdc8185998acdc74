/*
 * Holds one entry with int id and istop and string title, time, content and images; it has the
 * same fields as list_answer except username, with the same lower-case accessor names such as
 * getid and setimages.
 */
package com.elterio.zhiai.model;

public class list_baike {
	private int id;
	private String title ;
	private String time;
	private String content ;
	private int istop ;
	private String images  ;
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
	public void setimages(String _images){
		images = _images ;
	}
}
