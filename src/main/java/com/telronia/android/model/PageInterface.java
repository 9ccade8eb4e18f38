/*
 * Lists the callbacks a host forwards to each page: lifecycle events, activity and permission
 * results, key presses, provider responses, window attach and detach, and animation end, most
 * tagged with an int type. It also lets the host pass a FilterObj in, read it back and ask for the
 * page's view position.
 */
package com.telronia.android.model;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.animation.Animation;

public interface PageInterface {
	
	public abstract	void onResume();
	public abstract void onStart();
	public abstract void setDataType(int type);
	public abstract void onPause(int type);
	public abstract void onRestart(int type);
	
	public abstract void setFilterObj(int layoutId, FilterObj filterObj);
	
	public abstract FilterObj getFilterObj();
	
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public abstract void onDestroy();
	
	public abstract boolean onKeyDown(int keyCode, KeyEvent event);
	
	public abstract void onProviderResponse(int id, int code, ProviderResult result);

    public abstract void onAttachedToWindow(int type, int showWay);
    
    public abstract void onDetachedFromWindow(int type);
    
    public abstract void onAnimationEnd(Animation animation, int type);
    
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    
    public abstract int getMyViewPosition();
}
