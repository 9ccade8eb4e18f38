package com.telronia.android.view.linechart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.telronia.android.health.R;

/**
 * Marker of the glucose chart. Its layout holds a TextView R.id.tv_content; the text is written
 * by the CallBack, which hears the x of every highlighted entry.
 */
public class NewMarkerView extends MarkerView {
    private TextView tvContent;
    private CallBack callBack;

    public NewMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (callBack != null) {
            callBack.onCallBack(e.getX(), String.valueOf(e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    public interface CallBack {
        void onCallBack(float value, String pa);
    }
}
