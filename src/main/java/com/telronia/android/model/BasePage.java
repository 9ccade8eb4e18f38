/*
 * Gives pages a default, do-nothing implementation of every PageInterface callback except onStart,
 * which concrete subclasses must still supply. Pages can form a chain through an optional parent.
 * Navigation, title and dialog requests are passed up to that parent, so a page with no parent
 * drops them or answers null or false. A page may also hold the EcgData last clicked on it.
 */
package com.telronia.android.model;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.ft.analysis.obj.EcgData;

public abstract class BasePage implements PageInterface
{
	/**
	 * Set only by the four-argument constructor; the other constructors leave it null, which turns
	 * every delegating method below into a no-op.
	 */
	private BasePage mParent;
	EcgData mClickedEcgData = null;

	public BasePage() {
		super();
	}
	
	/**
	 * The context, layout and activity interface are accepted but not stored.
	 */
	public BasePage(Context context, View layout, ActivityInterface activityInterface) {
		super();
	}
	
	public BasePage(Context context, View layout, ActivityInterface activityInterface, BasePage parent) {
		super();
		mParent=parent;
	}
	
	public BasePage getParent1(){
		return mParent;
	}
	public void SetClickEcgData(EcgData data){
		mClickedEcgData = data;
	}
	public EcgData GetClickedEcgData(){
		return mClickedEcgData;
	}

	@Override
	public void onResume() 
	{
		// The default only writes a fixed message to standard output.
		System.out.println("\ufffd\ufffd\ufffd\u01f5\ufffd\ufffd\u00f5\u0136\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}
	@Override
	public void setDataType(int type) {
	}
	@Override
	public void onPause(int type) {
	}
	@Override
	public void onRestart(int type) {
	}
	@Override
	public void setFilterObj(int layoutId, FilterObj filterObj) {
	}
	/**
	 * Pages that do not override this report no filter.
	 */
	@Override
	public FilterObj getFilterObj() {
		return null;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onRequestPermissionsResult(int arg0, String[] arg1, int[] arg2) {
	}
	@Override
	public void onDestroy() {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public void onProviderResponse(int code, int type, ProviderResult result) {
	}
	public void onSensorChanged(SensorEvent event) {
	}
	@Override
	public void onDetachedFromWindow(int type) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation, int type) {
	}
	@Override
	public void onAttachedToWindow(int type, int showWay)
	{
	}
	/**
	 * Forwards to the parent, which forwards to its own parent in turn unless a subclass overrides
	 * the method there.
	 */
	public void showPage(int layoutId, FilterObj filterObj){
		if(mParent!=null)
			mParent.showPage(layoutId, filterObj);
	}
	public void showPrevious(int layout, FilterObj filterObj){
		if(mParent!=null)
			mParent.showPrevious(layout, filterObj);
	}
	@Override
	public int getMyViewPosition() {
		return 0;
	}
	public View getTitleView(int layoutId){
		if(mParent!=null)
			return mParent.getTitleView(layoutId);
		return null;
	}
	public void onTitleChanged(int layoutId, boolean clear){
		if(mParent!=null)
			mParent.onTitleChanged(layoutId, clear);
	}
	public void showDialog(int titleId, int orLayout, final int messageId, final int layout, View.OnClickListener listener){
		if(mParent!=null)
			mParent.showDialog(titleId, orLayout, messageId, layout, listener);
	}
	public void showDialog(String title, final String message, final int layout, final int titleId, View.OnClickListener listener){
		 if(mParent!=null) mParent.showDialog(title, message, layout, titleId, listener);
	}
	public void hideDialog(){
		if(mParent!=null)
			mParent.hideDialog();
	}
	public boolean isDialogShow(){
		if(mParent!=null)
			return mParent.isDialogShow();
		return false;
	}
}
