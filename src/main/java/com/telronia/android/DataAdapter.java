/*
 * Shows a list of strings, one row each, using the act_a_item layout. Recycled rows keep a holder
 * in their tag, so the text view is looked up only once per row view.
 */
package com.telronia.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telronia.android.health.R;

import java.util.ArrayList;

 class DataAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as is, and getCount and getView read it on each call, so changes
     * to it show up on the next refresh.
     */
    private ArrayList<String> data;
    private static class ViewHolder{
        TextView text;
    }


    private Context context;

    public DataAdapter(Context ac,ArrayList<String> data){
        this.data = data;
        this.context = ac;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the row id, so an id follows a row's place in the list, not
        // its string.
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row inflates the layout and looks up item_text; a recycled row gets its
        // holder back from the tag, and both paths set the text for the current position.
        if(convertView == null){
            ViewHolder holder = new ViewHolder();
            convertView = View.inflate(context,R.layout.act_a_item,null);
            holder.text = convertView.findViewById(R.id.item_text);
            holder.text.setText(data.get(position));
            convertView.setTag(holder);
        }else{
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.text.setText(data.get(position));
        }
        return convertView;
    }
}
