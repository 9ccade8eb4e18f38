package com.telronia.android.popupwindow;

/**
 * One row of the home menu popup: an icon (drawable id) and its text.
 */
public class PopupMessage {
	private int popup_icon;
	private String popup_text;

	public int getPopup_icon() {
		return popup_icon;
	}

	public void setPopup_icon(int popup_icon) {
		this.popup_icon = popup_icon;
	}

	public String getPopup_text() {
		return popup_text;
	}

	public void setPopup_text(String popup_text) {
		this.popup_text = popup_text;
	}
}
