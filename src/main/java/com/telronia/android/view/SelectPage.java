/*
 * Shows a page with two tabs, one listing stored cases and one listing saved ECG records, and lets
 * the user tick up to two rows per tab and open a comparison page with them. The constructor
 * builds the tabs, title buttons and lists, and onAnimationEnd fills both lists once, reading the
 * history from a local SQLite table. onItemClick keeps the picks in four slots, two per tab, and
 * onClick packs the picked items into a FilterObj for page 10. Switching tabs or going back clears
 * every slot, and the static tabHostID tells the handlers which tab is active.
 */
package com.telronia.android.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selravex.android.widget.MListView;
import com.selravex.android.widget.MListViewAdapter;
import com.telronia.android.control.CaseManager;
import com.telronia.android.control.FileManager;
import com.telronia.android.device.HttpRequestTool;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.ECGDataObj;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.CaseInfo;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class SelectPage extends BasePage implements View.OnClickListener, AdapterView.OnItemClickListener,
        TabHost.OnTabChangeListener {
    /**
     * Page flag passed to showPrevious by goBack; replaced by the flag given to
     * onAttachedToWindow.
     */
    private int mFromViewFlag = 7;
    private Context mContext;
    private ActivityInterface mAif;
    private ArrayList<CaseInfo> vCases;
    private TabHost tabHost;
    /**
     * Tag of the active tab ("reference" or "history"). It is static, so every instance shares it,
     * and onItemClick and onClick choose their branch by it.
     */
    public static String tabHostID;
    private MListView case_list, history_list;
    private int type;
    /** 心电的记录 */
    private ArrayList<ECGDataObj> listFile = new ArrayList<ECGDataObj>();
    /**
     * Path of a record to leave out of the history list, taken from the FilterObj tag in
     * setFilterObj.
     */
    private String mPath = null;
    /**
     * Set by the first onAnimationEnd so the lists are loaded and the database read only once per
     * instance.
     */
    private boolean isFinishedInit = false;

    public SelectPage(Context c, View rootView, ActivityInterface aif, BasePage bPage) {
        super(c, rootView, aif, bPage);
        mContext = c;
        mAif = aif;
        Log.e("tb", "--------selectPage");
        tabHost = (TabHost)rootView.findViewById(R.id.tabhost);
        tabHost.setup();
        TabHost.TabSpec spec = tabHost.newTabSpec("reference");
        spec.setContent(R.id.ll_reference_ecg);
        spec.setIndicator(mContext.getResources().getString(R.string.label_reference_ecg));
        tabHost.addTab(spec);

        TabHost.TabSpec spec3 = tabHost.newTabSpec("history");
        spec3.setContent(R.id.ll_history_ecg);
        spec3.setIndicator(mContext.getResources().getString(R.string.label_history_ecg));
        tabHost.addTab(spec3);
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        TabWidget tw = tabHost.getTabWidget();

        // Each tab indicator is sized to a ninth of the screen height, for example 200 px on an
        // 1800 px display. Bottom padding drops by 5 on every pass, so with two tabs it ends 10
        // lower. The first tab starts blue and becomes the active tabHostID; the others start
        // gray.
        for (int i = 0; i < tw.getChildCount(); i++) {
            tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(), tabHost.getPaddingRight(), tabHost
                .getPaddingBottom() - 5);
            View vText = tabHost.getTabWidget().getChildAt(i);
            TextView tvtitle = (TextView)vText.findViewById(android.R.id.title);
            tw.getChildAt(i).getLayoutParams().height = height / 9;

            tvtitle.setTextSize(18f);
            if (i == 0) {
                vText.setBackgroundResource(R.drawable.btn_blue_background);
                tabHostID = "reference";
            } else
                vText.setBackgroundResource(R.drawable.btn_gray_background);
        }
        tabHost.setOnTabChangedListener(this);

        // Position 9 from getMyViewPosition selects this page's title bar, whose back and compare
        // buttons both go to onClick.
        View vt = getTitleView(getMyViewPosition());
        vt.findViewById(R.id.titlebar_selected_btn_back).setOnClickListener(this);
        vt.findViewById(R.id.titlebar_selected_btn_contrast).setOnClickListener(this);

        // Both lists send taps to onItemClick, which tells them apart by tabHostID rather than by
        // the parent view.
        case_list = (MListView)rootView.findViewById(R.id.selected_case_list);
        case_list.setAllowFirstAnimate(false);
        case_list.setOnItemClickListener(this);
        history_list = (MListView)rootView.findViewById(R.id.selected_history_list);
        history_list.setAllowFirstAnimate(false);
        history_list.setOnItemClickListener(this);
    }

    @Override
    public void setDataType(int t) {
        type = t;
    }

    @Override
    public void setFilterObj(int viewFlag, FilterObj o) {
        // A null FilterObj leaves mPath as it was.
        if (o != null) mPath = (String)o.getTag();
    }

    @Override
    public void onAttachedToWindow(int flag, int backFlag) {
        mFromViewFlag = flag;
    }

    @Override
    public void onDetachedFromWindow(int flag) {}

    @Override
    public void onAnimationEnd(Animation animation, int flag) {
        if (isFinishedInit) return;
        isFinishedInit = true;
        // The case adapter gets its own copy of vCases. Row p of the list stands for vCases index
        // p - 1, because row 0 is the header.
        vCases = CaseManager.getCaseLists(mContext);
        case_list.setAdapter(new MyAdapter(mContext, vCases));
        HttpRequestTool.getCardNum(mContext);

        DatabaseHelper helper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Newest records first. A row whose path equals mPath is skipped, so the record given
        // through setFilterObj is not offered for comparison. mPath is compared on every row, so
        // it must be non-null whenever the table has rows.
        Cursor cursor = db.rawQuery("select * from ecgW order by time desc", null);
        listFile.clear();
        Log.e("tb", "mPathmPathmPathmPath===" + mPath);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (!mPath.equals(cursor.getString(cursor.getColumnIndex("path")))) {
                ECGDataObj tmpObj = new ECGDataObj();
                tmpObj.setId(cursor.getString(cursor.getColumnIndex("id")));
                tmpObj.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                tmpObj.setPath(cursor.getString(cursor.getColumnIndex("path")));
                tmpObj.setHr(cursor.getInt(cursor.getColumnIndex("hr")));
                listFile.add(tmpObj);
            }
        }
        // The history adapter is set only when at least one record remains, so an empty table
        // leaves history_list without a new adapter.
        helper.close();
        cursor.close();
        if (listFile.size() != 0) history_list.setAdapter(new MyHistoryAdapter(mContext, listFile));
        Log.e("tb", "listFile---" + listFile.toString());
    }

    @Override
    public void onStart() {

    }

    /**
     * Goes back to the page that opened this one, then clears the reference-tab picks. The history
     * slots are cleared too, but their checkbox views are left as they are.
     */
    private void goBack() {
        showPrevious(mFromViewFlag, null);
        initSelectedPos();
    }

    /** 初始化选择位置 */
    private void initSelectedPos() {
        // Each slot drops to -1. Only checkbox views that were ever stored are reset; onTabChanged
        // nulls them, so stale views are skipped.
        mSelectedPos1 = mSelectedPos2 = mSelectedPos3 = mSelectedPos4 = -1;
        if (iv_case1 != null) iv_case1.setImageResource(R.drawable.checkbox_unchecked);

        if (iv_case2 != null) iv_case2.setImageResource(R.drawable.checkbox_unchecked);

        if (iv_case3 != null) iv_case3.setImageResource(R.drawable.checkbox_unchecked);

        if (iv_case4 != null) iv_case4.setImageResource(R.drawable.checkbox_unchecked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed by returning true, even when a fast repeat skips goBack.
        if (!HDUrl.isFastClick()) {
            goBack();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes the app's temporary files when the page is destroyed and prints whether the
        // deletion succeeded.
        boolean state = FileManager.deleteTempAppFile(mContext);
        System.out.println("[SelectPage]onDestroy=>delete=" + state);
    }

    /**
     * Checkbox views of the rows last stored in each slot, kept so the tick can be cleared without
     * finding the row again.
     */
    ImageView iv_case1, iv_case2, iv_case3, iv_case4;
    /**
     * Slots 1 and 2 hold list positions picked on the reference tab, slots 3 and 4 on the history
     * tab; -1 means empty. Positions count the header, so data index is position - 1.
     */
    public int mSelectedPos1 = -1, mSelectedPos2 = -1, mSelectedPos3 = -1, mSelectedPos4 = -1;
    /**
     * Reused for each comparison: cleared, then refilled in slot order before being handed to page
     * 10.
     */
    ArrayList<Object> objs1 = new ArrayList<Object>(), objs2 = new ArrayList<Object>();
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebar_selected_btn_back:
            if (!HDUrl.isFastClick()) goBack();
            break;

        case R.id.titlebar_selected_btn_contrast:
            Log.e("tag", "点击了对比");
            if (!HDUrl.isFastClick()) {

                getMyViewPosition();
                // With both slots empty an alert is shown instead of opening the page. With only
                // slot 2 set, for example pos2 = 4, objs1 holds just vCases.get(3).
                if (tabHostID == "reference") {
                    FilterObj obj = new FilterObj();
                    if (mSelectedPos1 == -1 && mSelectedPos2 == -1) {
                        mAif.showAlert(R.string.toast_plselect_ecg);
                    } else {
                        objs1.clear();
                        if (mSelectedPos1 != -1) objs1.add(vCases.get(mSelectedPos1 - 1));
                        if (mSelectedPos2 != -1) objs1.add(vCases.get(mSelectedPos2 - 1));
                        obj.setFlag(type);
                        Log.e("EcgMessage", "SelectType1-------------" + type);
                        obj.setTag(tabHostID);
                        obj.setObjs(objs1);
                        showPage(10, obj);
                    }
                } else {
                    FilterObj obj = new FilterObj();
                    if (mSelectedPos3 == -1 && mSelectedPos4 == -1) {
                        mAif.showAlert(R.string.toast_plselect_ecg);
                    } else {
                        objs2.clear();
                        if (mSelectedPos3 != -1) objs2.add(listFile.get(mSelectedPos3 - 1));
                        if (mSelectedPos4 != -1) objs2.add(listFile.get(mSelectedPos4 - 1));
                        Log.e("EcgMessage", "SelectType2-------------" + type);
                        obj.setFlag(type);
                        // History picks are sent with a fixed tag instead of the tab id, so page
                        // 10 can tell records from cases.
                        obj.setTag("ecgHistory1");
                        obj.setObjs(objs2);
                        showPage(10, obj);
                    }
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (tabHostID == "reference") {
            // Row 0 is the header and size + 1 lies past the last data row, so neither can be
            // picked.
            if (position == 0 || position == vCases.size() + 1) {
                return;
            }
            // Tapping a row that is already picked empties its slot and unticks it; tapping a
            // third row while both slots are full only shows an error. Example: tap 3 sets pos1 =
            // 3, tap 5 sets pos2 = 5, tap 3 again sets pos1 = -1, then tap 7 fills pos1 again.
            if (position == mSelectedPos1) {
                mSelectedPos1 = -1;
                iv_case1 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case1.setImageResource(R.drawable.checkbox_unchecked);
                return;
            }

            if (position == mSelectedPos2) {
                mSelectedPos2 = -1;
                iv_case2 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case2.setImageResource(R.drawable.checkbox_unchecked);
                return;
            }

            if (mSelectedPos1 != -1 && mSelectedPos2 != -1) {
                mAif.showAlert(R.string.toast_select_error);
                return;
            }

            if (mSelectedPos1 == -1) {
                mSelectedPos1 = position;
                iv_case1 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case1.setImageResource(R.drawable.checkbox_checked);
            } else if (mSelectedPos2 == -1) {
                mSelectedPos2 = position;
                iv_case2 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case2.setImageResource(R.drawable.checkbox_checked);
            }

        } else {
            Log.e("tb", "加载历史记录中的数据");
            // Same two-slot rules as the reference tab, applied to slots 3 and 4 and the rows of
            // listFile.
            if (position == 0 || position == listFile.size() + 1) {
                return;
            }
            if (position == mSelectedPos3) {
                mSelectedPos3 = -1;
                iv_case3 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case3.setImageResource(R.drawable.checkbox_unchecked);
                return;
            }

            if (position == mSelectedPos4) {
                mSelectedPos4 = -1;
                iv_case4 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case4.setImageResource(R.drawable.checkbox_unchecked);
                return;
            }

            if (mSelectedPos3 != -1 && mSelectedPos4 != -1) {
                mAif.showAlert(R.string.toast_select_error);
                return;
            }

            if (mSelectedPos3 == -1) {
                mSelectedPos3 = position;
                iv_case3 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case3.setImageResource(R.drawable.checkbox_checked);
            } else if (mSelectedPos4 == -1) {
                mSelectedPos4 = position;
                iv_case4 = (ImageView)view.findViewById(R.id.iv_case);
                iv_case4.setImageResource(R.drawable.checkbox_checked);
            }
        }

    }

    /**
     * Adapter for the case list: one header row at position 0, followed by one row per case
     * showing its name.
     */
    private class MyAdapter extends com.selravex.android.widget.MListViewAdapter {
        private ArrayList<CaseInfo> vLists = new ArrayList<CaseInfo>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context, ArrayList<CaseInfo> list) {
            mInflater = LayoutInflater.from(context);
            vLists.clear();
            if (list != null) vLists.addAll(list);
        }

        @Override
        public int getCount() {
            // One extra row for the header, so a list of 3 cases gives a count of 4.
            return vLists.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 1 marks the header and type 2 the last row, so a recycled view always matches
            // the layout it was inflated with. The last row still uses the normal item layout.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return 1;
            if (position == getCount() - 1) return 2;
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                if (position == 0) convertView = mInflater.inflate(R.layout.layout_select_item_top, null);
                else {
                    convertView = mInflater.inflate(R.layout.layout_select_item, null);

                    holder.text1 = (TextView)convertView.findViewById(R.id.tv_case);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Holders from the header layout have no text1, so only positions above 0 are filled.
            if (position > 0 && position < getCount()) {
                final CaseInfo info = vLists.get(position - 1);
                Log.e("tb", "info----" + info.getName());
                holder.text1.setText(info.getName());
            }
            // The row's view id is set to its position.
            convertView.setId(position);
            return convertView;
        }

        class ViewHolder {
            TextView text1;
        }

    }

    /**
     * Adapter for the history list: a header at position 0, followed by one row per record showing
     * its formatted time.
     */
    private class MyHistoryAdapter extends com.selravex.android.widget.MListViewAdapter {
        private ArrayList<ECGDataObj> vLists = new ArrayList<ECGDataObj>();
        private LayoutInflater mInflater;

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }

        public MyHistoryAdapter(Context context, List<ECGDataObj> list) {
            mInflater = LayoutInflater.from(context);
            vLists.clear();
            if (list != null) vLists.addAll(list);
        }

        @Override
        public int getCount() {
            return vLists.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                if (position == 0) convertView = mInflater.inflate(R.layout.layout_select_item_top, null);
                else {
                    convertView = mInflater.inflate(R.layout.layout_select_item, null);
                    holder.text1 = (TextView)convertView.findViewById(R.id.tv_case);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            if (position > 0 && position < getCount()) {
                // The stored time is passed as a decimal string to Tools.getStrTime, and the
                // returned text is shown.
                String strTime = Tools.getStrTime(String.valueOf(vLists.get(position - 1).getTime()));
                holder.text1.setText(strTime);
            }
            convertView.setId(position);
            return convertView;
        }

        class ViewHolder {
            TextView text1;
        }

    }

    @Override
    public void onTabChanged(String changeID) {
        // The chosen tab turns blue and the others gray. All four slots are emptied whichever tab
        // was left, so picks never carry across tabs.
        tabHostID = changeID;
        TabWidget tw = tabHost.getTabWidget();
        for (int i = 0; i < tw.getChildCount(); i++) {
            tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(), tabHost.getPaddingRight(), tabHost
                .getPaddingBottom());
            View vText = tabHost.getTabWidget().getChildAt(i);
            if (tabHost.getCurrentTab() == i) vText.setBackgroundResource(R.drawable.btn_blue_background);
            else vText.setBackgroundResource(R.drawable.btn_gray_background);
        }
        if (-1 != mSelectedPos4) {
            mSelectedPos4 = -1;
            if (iv_case4 != null) iv_case4.setImageResource(R.drawable.checkbox_unchecked);
        }

        if (-1 != mSelectedPos1) {
            mSelectedPos1 = -1;
            if (iv_case1 != null) iv_case1.setImageResource(R.drawable.checkbox_unchecked);
        }

        if (-1 != mSelectedPos2) {
            mSelectedPos2 = -1;
            if (iv_case2 != null) iv_case2.setImageResource(R.drawable.checkbox_unchecked);
        }

        if (-1 != mSelectedPos3) {
            mSelectedPos3 = -1;
            if (iv_case3 != null) iv_case3.setImageResource(R.drawable.checkbox_unchecked);
        }
        // The stored checkbox views are dropped after unticking, so a later initSelectedPos does
        // not touch rows from an earlier selection.
        iv_case1 = iv_case2 = iv_case3 = iv_case4 = null;
    }

    @Override
    public int getMyViewPosition() {
        // Fixed position of this page, used to look up its title bar.
        return 9;
    }

}
