/*
 * Carries data handed to a page on navigation: a flag, an object list, a time string and a tag.
 * Its setters return this so calls can be chained.
 */
package com.telronia.android.model;

import java.util.ArrayList;

public class FilterObj {
	private int mFlag;
	private ArrayList<Object> mObjs;
	private String mTime;
	private Object mTag;
	
	public void destroy(){
		
	}
	public ArrayList<Object> getObjs() {
		return mObjs;
	}
	public void setObjs(ArrayList<Object> objs) {
		mObjs = objs;
	}
	public FilterObj(){
		
	}
	public FilterObj(int flag){
		super();
		mFlag = flag;
	}
	public FilterObj setFlag(int flag){
		mFlag = flag;
		return this;
	}
	public int getFlag(){
		return mFlag;
	}
	public String getTime() {
		return mTime;
	}
	public FilterObj setTag(Object tag){
		// A null tag is stored as the string "1", so after any setTag call getTag returns a
		// non-null value.
		if(tag==null) tag="1";
		mTag = tag;
		System.out.println("hahahhahahhhahahah"+tag);
		return this;
	}
	public Object getTag() {
		return mTag;
	}
	public FilterObj setTime(String time) {
		mTime = time;
		return this;
	}
}
