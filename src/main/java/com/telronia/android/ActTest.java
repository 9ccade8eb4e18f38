/*
 * A test screen that writes the display metrics and the root content view's size into a text view.
 * It appends the content view's real size once its first layout pass finishes. It also feeds a
 * 3000-sample trace with a few isolated spikes into the ECG view, to check how that view draws
 * sudden steps.
 */
package com.telronia.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telronia.android.ecghandle.EcgView;
import com.telronia.android.health.R;

import java.util.ArrayList;

public class ActTest extends Activity {

    /**
     * Shared by onCreate and the layout callback; the callback appends to it and then redisplays
     * the whole buffer, so the callback's text follows the metrics text.
     */
    private StringBuffer info = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_test);
        final TextView tv = findViewById(R.id.tv1);
        LayoutInflater inflater= LayoutInflater.from(this);
        View view= findViewById(android.R.id.content);
        // This runs in onCreate, before any layout, so getWidth and getHeight of the content view
        // still return 0 here; the measured size only becomes available in the listener below.
        info.append("density = " + getResources().getDisplayMetrics().density
                + "\ndensityDpi = " + getResources().getDisplayMetrics().densityDpi
                + "\nheightPixels = " + getResources().getDisplayMetrics().heightPixels
                + "\nwidthPixels = " + getResources().getDisplayMetrics().widthPixels
                + "\nscaledDensity = " + getResources().getDisplayMetrics().scaledDensity
                + "-or-"+view.getWidth()+
                "-or-"+view.getHeight());

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               info.append("height = " + v.getHeight()+"\n wight = "+v.getWidth());
               tv.setText(info);
               // The listener removes itself after its first call, so later layout passes do not
               // append the size again.
               v.removeOnLayoutChangeListener(this);
            }
        });

        tv.setText(info);

        //测试EcgView控件矩形线。
        EcgView readEcgView = findViewById(R.id.read_ecg_view);
        ArrayList<Integer> listValue = new ArrayList<>();
        // Every one of the 3000 samples is 0 except six: indices 100, 200 and 300 hold 1000, and
        // indices 1000, 1500 and 2000 hold -300.
        for (int i = 0; i < 3000; i++) {
            if (i == 100) {
                listValue.add(1000);
            }else if (i == 200) {
                listValue.add(1000);
            }else if (i == 300) {
                listValue.add(1000);
            }else if (i == 1000) {
                listValue.add(-300);
            }else if (i == 1500) {
                listValue.add(-300);
            } else if (i == 2000) {
                listValue.add(-300);
            }else {
                listValue.add(0);
            }
        }
        readEcgView.showEcgFileDatas(listValue);
    }
}
