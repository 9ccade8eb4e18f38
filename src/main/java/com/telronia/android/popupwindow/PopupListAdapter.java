/*
 * Supplies a list of PopupMessage items to a list view, one row per item, built from the
 * layout_popup_list layout with a text and an icon. Row views are recycled, and a ViewHolder kept
 * in each view's tag avoids repeated lookups.
 */
package com.telronia.android.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.health.R;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so getCount reflects the list's current size each time it is called.
	 */
	private List<PopupMessage> list;
	
	
	public PopupListAdapter(Context context, List<PopupMessage> list) {
		super();
		this.context = context;
		this.list = list;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered, so findViewById runs once per
		// row view.
		if (convertView == null) {
			// With a null parent, the layout parameters of the row's root element are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_popup_list, null);
			holder = new ViewHolder();
			holder.popup_text = (TextView)convertView.findViewById(R.id.popup_text);
			holder.popup_icon = (ImageView)convertView.findViewById(R.id.popup_icon);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		PopupMessage pmessage = list.get(position);
		holder.popup_text.setText(pmessage.getPopup_text());
		// getPopup_icon must return a drawable resource id.
		holder.popup_icon.setImageResource(pmessage.getPopup_icon());
		return convertView;
	}
	
	
	static class ViewHolder {
		TextView popup_text;
		ImageView popup_icon;
	}

}
