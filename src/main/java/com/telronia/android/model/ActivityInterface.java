/*
 * Declares what a hosting screen offers to its pages: moving forward, back or jumping between
 * layouts with optional FilterObj data, flags and enter/exit animations. It also covers
 * soft-keyboard control, progress and alert dialogs, update checks, the signed-in UserInfo and
 * lookup of PageObject entries by position.
 */
package com.telronia.android.model;

import android.content.Intent;
import android.graphics.Point;
import android.view.animation.Animation;
import android.widget.EditText;

import com.telronia.android.net.NetInterface;

public interface ActivityInterface {
	public abstract void showPage(int layoutId, int pos, int lvl, FilterObj filterObj, int flag, Animation enter_animation, Animation exit_animation);
	/**
	 * Same as the shorter overload, with a switch for the animation and start and end points for
	 * the transition.
	 */
	public abstract void showPage(int layoutId, int pos, int lvl, FilterObj filterObj, int flag, Animation enter_animation, Animation exit_animation, boolean animationBool, Point startPoint, Point endPoint);
	public abstract void showPrevious(int layout, int pages_directly, Animation enterAni, Animation exitAni);
	/**
	 * These showPrevious overloads go back a given number of pages; the others add a target
	 * layout, a FilterObj to hand back, or start and end points.
	 */
	public abstract void showPrevious(int pages_directly, Animation enterAni, Animation exitAni);
	public abstract void showPrevious(int pages_directly, FilterObj filterObj, Animation enter_animation, Animation exit_animation);
	public abstract void showPrevious(int lvlFrom, Animation enter_animation, Animation exit_animation, Point startPoint, Point endPoint);
	/**
	 * Takes an extra jump level on top of the usual level and position.
	 */
	public abstract void showJumpPage(int layoutId, int pos, int lvl, int jmpLvl, FilterObj filterObj, int flag, Animation enterAni, Animation exitAni);
	public abstract void showJumpPrevious(int layout, int pages_directly, Animation enterAni, Animation exitAni);
	/**
	 * Like showJumpPrevious, but carries a String value back to the target page.
	 */
	public abstract void showJumpPreviousStr(int layout, int pages_directly, Animation enterAni, Animation exitAni, String value);
	public abstract void startActivityForResult(Intent intent, int requestCode);
	public abstract void showSoftInput(EditText et);
	public abstract void hideSoftInput(EditText et);
	public abstract void finish();
	public abstract UserInfo getUserInfo();
	/**
	 * 显示带消息等待框
	 * @param netInterface 网络某一次请求
	 * @param title 标题
	 * @param msg 消息
	 */
	public abstract void showProgressDialog(NetInterface netInterface, String title, String msg);
	/**
	 * 隐藏等待框
	 */
	public abstract void hideProgressDialog();
	/**
	 * 显示提示框
	 * @param title
	 */
	public abstract void showAlert(String title);
	public abstract void showAlert(int msgId);
	public abstract void checkUpdate();
	public abstract PageObject getPageObjByPos(int pos);
	public abstract PageObject getCurrentPageObj();
	public abstract int getCurrentPageIndex();
}
