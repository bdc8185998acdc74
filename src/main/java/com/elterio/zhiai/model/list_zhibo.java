/*
 * Data holder for one item with an id, a top flag, a title, a time, content and images, which
 * Android components can pass to each other as a Parcelable. writeToParcel packs six fields into
 * one Bundle under string keys, and CREATOR reads them back under the same keys, so the two key
 * lists must stay in step. Two title fields exist, title and Title: gettitle prefers title and
 * falls back to Title, and setTitle copies into title only while title is still null.
 */
package com.elterio.zhiai.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public  class list_zhibo implements Parcelable {

    public int id;
    public int istop;
    public String title;
    public String time;
    public String content;
    public String images;
    /**
     * Kept apart from title and never written to the parcel, so a copy rebuilt by CREATOR has
     * Title null and depends on title alone.
     */
    public String Title;
    
    public list_zhibo(){

	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All fields go through a single Bundle, so the read order does not have to match the
		// write order. A key missing on read yields 0 from getInt and null from getString.
		Bundle bundle = new Bundle();
		bundle.putInt("id", this.id);
		bundle.putInt("istop", this.istop);
		bundle.putString("title", this.title);
		bundle.putString("time", this.time);
		bundle.putString("content", this.content);
		bundle.putString("images", this.images);
		dest.writeBundle(bundle);
	}
	
	/**
	 * Android finds this static field by the name CREATOR when it rebuilds objects from a Parcel,
	 * so renaming it breaks unparceling.
	 */
	public static final Parcelable.Creator<list_zhibo> CREATOR = new Creator<list_zhibo>() {
		
		@Override
		public list_zhibo[] newArray(int size) {
			return new list_zhibo[size];
		}
		
		@Override
		public list_zhibo createFromParcel(Parcel in) {
			list_zhibo appParcelable = new list_zhibo();
			Bundle bundle = in.readBundle();
			appParcelable.id = bundle.getInt("id");
			appParcelable.istop = bundle.getInt("istop");
			appParcelable.title = bundle.getString("title");
			appParcelable.time = bundle.getString("time");
			appParcelable.content = bundle.getString("content");
			appParcelable.images = bundle.getString("images");
			return appParcelable;
		}
	};
    
    public int getid() {
    
    	return id;
    }
    public String gettitle() {
    
    	// Example: if title is null and Title is "B", this returns "B". After only setTitle("A"),
    	// title is already "A", so "A" is returned.
    	if(this.title==null){
			
		return this.Title;
		}
		else{

		return this.title;
		}
    }
    public String getTitle() {
    	
        	return Title;
        }

    public String gettime() {
    
    	return time;
    }

    public String getcontent() {
    
    	return content;
    }

    public int getistop() {
    
    	return istop;
    }
    public String getimages() {
    
    	return images;
    }
    
    public void setid(int _id) {
    
    	this.id = _id;
    }
    public void settitle(String _title) {
    
    	this.title =  _title;
    }

    public void settime(String _time) {
    
    	this.time = _time;
    }

    public void setcontent(String _content) {
    
    	this.content = _content;
    }

    public void setistop(int _istop) {
    
    	this.istop =  _istop;
    }
    public void setimages(String _images) {
    	this.images =  _images;
    }
    public void setTitle(String title) {
    	// Example: settitle("X") followed by setTitle("Y") leaves title "X" and Title "Y", so
    	// gettitle gives "X". In the reverse order settitle overwrites the copied value, so title
    	// again ends up "X".
    	Title = title;
		if (this.title == null) {
			this.title = title;
		}
    }
}
