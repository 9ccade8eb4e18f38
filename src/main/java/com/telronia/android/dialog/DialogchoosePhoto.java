/*
 * Shows a list of strings in a RecyclerView inside a full-width dialog that is pushed toward the
 * bottom of the screen and closes when touched outside. Subclasses supply btnPickBySelect, which
 * gets the position of the tapped item in the list given to the constructor. A tap does not
 * dismiss the dialog by itself, so the subclass decides that.
 */
package com.telronia.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telronia.android.adapter.OnItemClickListener;
import com.telronia.android.adapter.StringAdapter;
import com.telronia.android.health.R;

import java.util.List;

public abstract class DialogchoosePhoto extends Dialog implements View.OnClickListener {
    /**
     * Item texts in display order; positions passed to btnPickBySelect index into this list.
     */
    List<String> managersData;
    private Activity activity;
    private RecyclerView dialogList;

    public DialogchoosePhoto(Activity activity, List<String> managersData) {
        super(activity, R.style.custom_dialog);
        this.activity = activity;
        this.managersData = managersData;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        dialogList = (RecyclerView) findViewById(R.id.dialog_list);
        // initRecycler needs dialogList, which only exists after setContentView.
        initRecycler();
        setViewLocation();
        setCanceledOnTouchOutside(true);
    }

    public void initRecycler() {
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        dialogList.setLayoutManager(mLayoutManager);
        //设置适配器
        StringAdapter adapter = new StringAdapter(managersData);

        for (int i = 0; i < managersData.size(); i++) {
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The adapter position, for example 0 for the first string.
                btnPickBySelect(position);
            }
        });
        dialogList.setAdapter(adapter);
    }

    protected abstract void btnPickBySelect(int position);

    private void setViewLocation() {
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高度
        int heightPixels = d.heightPixels;
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = 0;
        // An offset equal to the screen height pushes the window toward the bottom edge.
        p.y = heightPixels;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the changed params to this dialog's window.
        onWindowAttributesChanged(p);
    }
}
