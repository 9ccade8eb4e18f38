/*
 * Shows stored blood-oxygen records for the current login as a list and as a chart of up to six
 * records. initSpo2View loads rows through getSpo2Data into mSpo2List, binds that list to
 * Spo2Adapter and seeds mSpo2Clist, the chart window, from the first six entries. Scrolling the
 * list calls chartUpdata with the first visible position, which slides the window along mSpo2List.
 * A long press deletes one record from both the list and the database after confirmation. The
 * header's horizontal scroll view drives the scroll view of each inflated row, so the columns stay
 * aligned.
 */
package com.telronia.android.viewtab.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.scoller.MyHScrollView;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.chart.Spo2ChartView;
import com.ft.analysis.obj.Spo2Data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Works on the child views found in the layout passed to its constructor rather than drawing
 * content of its own.
 */
public class TabSpo2 extends View {
    private ActivityInterface mAif;
    private Context mContext;

    /**
     * Holds every record of the current login in reversed cursor order; adapter positions index
     * this list directly, and a deletion removes from it in place.
     */
    private List<Spo2Data> mSpo2List = new ArrayList<Spo2Data>();
    private List<Spo2Data> mSpo2Clist = new ArrayList<Spo2Data>();//选择的6组数据，时间动窗

    private View mSpo2View;
    private ListView mSpo2ListView;
    private RelativeLayout mSpo2Head;
    private Spo2Adapter mSpo2Adapter;
    private Spo2ChartView mSpo2ChartView;

    /**
     * Starts at -1 so the first onScroll with any visible item counts as a change of first
     * position.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * mOlditem starts at 0, so a first chartUpdata with position 0 returns early and the chart
     * keeps the window set by chartDataInit. mStarting is the index in mSpo2List of the first
     * windowed entry.
     */
    private int mNewitem = 0, mOlditem = 0, mStarting = 0;

    /**
     * Leaves every field unset; only the three-argument constructor loads data and wires the
     * views.
     */
    public TabSpo2(Context context) {
        super(context);
    }

    /**
     * view must be the inflated layout holding chart_spo2, spo2_item_head and spo2_item_listview,
     * because initSpo2View looks them up in it at once.
     */
    public TabSpo2(Context context, ActivityInterface ai, View view) {
        super(context);
        mAif = ai;
        mContext = context;
        mSpo2View = view;
        initSpo2View();
    }

    /**
     * Reads every row of spo2W and keeps those whose column, named by the Tools where helper,
     * equals the value from the Tools number helper; a null column value fails the equals test and
     * the row is skipped. After the loop the kept list is reversed, so the last row returned by
     * the cursor becomes index 0. An empty table leaves mSpo2List empty.
     */
    private void getSpo2Data() {
        String DatarowsNum = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
        String DatawhereSql = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);

        DatabaseHelper dHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = dHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from spo2W", null);
        // Cleared before filling so a repeated load does not append duplicates.
        mSpo2List.clear();
        if ((cursor != null) && (cursor.getCount() != 0)) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String data = cursor.getString(cursor.getColumnIndex(DatawhereSql));
                if (DatarowsNum.equals(data)) {
                    Spo2Data spo2Data = new Spo2Data();
                    spo2Data.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    spo2Data.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
                    spo2Data.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
                    spo2Data.setVspo2(cursor.getInt(cursor.getColumnIndex("spo2")));
                    spo2Data.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
                    spo2Data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
                    spo2Data.setIccard(cursor.getString(cursor.getColumnIndex("card")));
                    spo2Data.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
                    mSpo2List.add(spo2Data);
                }
                cursor.moveToNext();
            }
            Collections.reverse(mSpo2List);
        }
        cursor.close();
        dHelper.close();
    }

    //update表格
    public void chartUpdata(int nowitem, boolean isUp) {

        // mStarting follows nowitem, kept in range so that a full window fits where possible.
        mNewitem = nowitem;

        // Repeated calls with the same position are ignored, which keeps onScroll, fired many
        // times per gesture, from rebuilding the window each time.
        if (mNewitem == mOlditem) {
            return;
        } else {
            mOlditem = mNewitem;
        }

        int length;
        length = mSpo2List.size();
        if (isUp) {
            // Example: with 10 entries and nowitem 7, min(7, 4) = 4, so the window is entries 4 to
            // 9; with 3 entries and nowitem 1, min(1, -3) = -3 is raised to 0 and the window is
            // entries 0 to 2.
            mStarting = Math.max(0, Math.min(nowitem, length - 6));
            // True only for an empty list, where mStarting is 0; the chart is then left as it was.
            if (mStarting >= length) {
                return;
            }
            mSpo2Clist.clear();
            int j = mStarting;
            // The window is up to six entries, mStarting to mStarting+5, cut at the list end. The
            // second test means mStarting >= 0.
            if (mStarting < length && (mStarting + 5) >= 5) {
                for (; j < Math.min(mStarting + 6, length); j++) {
                    mSpo2Clist.add(mSpo2List.get(j));
                }
            }
        } else {
            // Same clamp as the other branch, but here an empty list does not return, so the chart
            // is given an empty window.
            mStarting = Math.max(0, Math.min(nowitem, length - 6));
            if (mStarting < 0) {
                return;
            }
            mSpo2Clist.clear();
            int j = mStarting;
            if (mStarting < length && (mStarting + 5) >= 5) {
                for (; j < Math.min(mStarting + 6, length); j++) {
                    mSpo2Clist.add(mSpo2List.get(j));
                }
            }
        }
        // Reversed so the chart receives the window in the opposite order to the list, the same
        // order chartDataInit and the delete handler use.
        Collections.reverse(mSpo2Clist);
        mSpo2ChartView.setDataList(mSpo2Clist, mStarting);
    }

    //初始化控件
    private void initSpo2View() {
        // Must run before the chart window is seeded below, since that copies from mSpo2List.
        getSpo2Data();
        mSpo2ChartView = (Spo2ChartView) mSpo2View.findViewById(R.id.chart_spo2);
        mSpo2Head = (RelativeLayout) mSpo2View.findViewById(R.id.spo2_item_head);
        mSpo2Head.setFocusable(true);
        mSpo2Head.setClickable(true);
        mSpo2Head.setBackgroundColor(Color.parseColor("#1DCC88"));
        // Touches on the header are forwarded to its horizontal scroll view by
        // ListViewAndHeadViewTouchLinstener.
        mSpo2Head.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        mSpo2ListView = (ListView) mSpo2View.findViewById(R.id.spo2_item_listview);
        // The adapter reads mSpo2List directly, so changes to that list show after
        // notifyDataSetChanged.
        mSpo2Adapter = new Spo2Adapter(mContext, R.layout.layout_item_spo2);
        mSpo2ListView.setAdapter(mSpo2Adapter);
        mSpo2ListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Asks for confirmation first; position is final because the dialog callback runs
            // later and uses it to find the record.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定要删除这条记录?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The time is read before removal because the database row is deleted by
                        // time and login, not by id. Rows of this login with the same time are deleted too.
                        long strTime = mSpo2List.get(position).getSystemTime();
                        mSpo2List.remove(position);
                        mSpo2Clist.clear();

                        // After a deletion the chart is reset to the first six entries, or to all
                        // of them when fewer remain, rather than keeping the scrolled window.
                        if (mSpo2List.size() < 6) {
                            for (int j = 0; j < mSpo2List.size(); j++) {
                                mSpo2Clist.add(mSpo2List.get(j));
                            }
                        } else {
                            for (int j = 0; j <= 5; j++) {
                                mSpo2Clist.add(mSpo2List.get(j));
                            }
                        }

                        Collections.reverse(mSpo2Clist);

                        mSpo2ChartView.setDataList(mSpo2Clist, mStarting);
                        // Forces a redraw of the chart with the new window.
                        mSpo2ChartView.invalidate();

                        String DatarowsNum = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
                        String DatawhereSql = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
                        DatabaseHelper tdHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
                        SQLiteDatabase db = tdHelper.getWritableDatabase();
                        // The time is bound as a decimal string, and the column and value come
                        // from the same Tools helpers that getSpo2Data used, so the delete targets
                        // rows of the login that was loaded.
                        db.delete("spo2W", "time=? and " + DatawhereSql + "=?", new String[]{strTime + "", DatarowsNum});
                        // Notifying and then setting the adapter again rebuilds the rows from the
                        // shortened mSpo2List.
                        mSpo2Adapter.notifyDataSetChanged();
                        mSpo2ListView.setAdapter(mSpo2Adapter);
                        tdHelper.close();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returns false, so the long press is not reported as consumed.
                return false;
            }
        });

        //初始化，图形
        if (mSpo2List != null && mSpo2List.size() != 0) {
            if (mSpo2List.size() < 6) {
                for (int j = 0; j < mSpo2List.size(); j++) {
                    mSpo2Clist.add(mSpo2List.get(j));
                }
            } else {
                for (int j = 0; j <= 5; j++) {
                    mSpo2Clist.add(mSpo2List.get(j));
                }
            }
            Collections.reverse(mSpo2Clist);
            mSpo2ChartView.chartDataInit(mSpo2Clist);
            //listview的滚动监听
            mSpo2ListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Compares the first visible position with the last one seen to decide the
                // direction, then slides the chart window to start at that position.
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                    boolean isScrollDown = false;
                    // Does nothing until rows exist, since there is no first item to follow.
                    if (mSpo2ListView.getChildCount() > 0) {
                        int[] location = new int[2];
                        if (firstVisibleItem != mListViewFirstItem) {
                            // Moving to a larger first position counts as scrolling down, and the
                            // position is stored for the next call.
                            isScrollDown = firstVisibleItem > mListViewFirstItem;
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];
                        } else if (mScreenY != location[1]) {
                            isScrollDown = mScreenY > location[1];
                            mScreenY = location[1];
                        }

                        // The window gets the same start either way; the flag only changes how
                        // chartUpdata treats an empty list.
                        if (mIsScrollToUp != isScrollDown) {
                            chartUpdata(firstVisibleItem, true);
                        } else {
                            chartUpdata(firstVisibleItem, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Adapts mSpo2List to rows showing a running number, the formatted time, pr and the spo2
     * value, each row with its own horizontal scroll view.
     */
    public class Spo2Adapter extends BaseAdapter {
        LayoutInflater mInflater;
        private int id_row_layout;
        /**
         * Gets one holder for each row view inflated; entries are added in getView and not removed
         * anywhere in this class.
         */
        public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

        public Spo2Adapter(Context context, int id_row_layout) {
            this.id_row_layout = id_row_layout;
            this.mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mSpo2List.size();
        }

        /**
         * Returns the position itself rather than the record; the data is read from mSpo2List.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows reuse the holder stored in their tag. Only a newly inflated row is added
         * to mHolderList and gets a listener on the header scroll view, so each header scroll
         * moves every row created so far.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(id_row_layout, null);
                viewHolder = new ViewHolder();
                MyHScrollView scrollView = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollViewSpo2);
                viewHolder.spo2ScrollView = scrollView;
                viewHolder.id = (TextView) convertView.findViewById(R.id.spo2_item_id);
                viewHolder.time = (TextView) convertView.findViewById(R.id.spo2_item_time);
                viewHolder.sPr = (TextView) convertView.findViewById(R.id.spo2_item_pr);
                viewHolder.vspo2 = (TextView) convertView.findViewById(R.id.spo2_item_vspo2);
                viewHolder.id.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.sPr.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.vspo2.setTextColor(mContext.getResources().getColor(R.color.black));
                MyHScrollView headSrcrollView = (MyHScrollView) mSpo2Head.findViewById(R.id.horizontalScrollViewSpo2);
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView));

                convertView.setTag(viewHolder);
                mHolderList.add(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            Spo2Data spo2Data = mSpo2List.get(position);
            // The stored time is read as milliseconds since the epoch and formatted with the
            // default locale and time zone.
            SimpleDateFormat spo2Format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Date spo2Date = new Date(spo2Data.getSystemTime());
            // Row numbers are 1-based positions in the current list, so they shift after a
            // deletion.
            viewHolder.id.setText(String.valueOf(position+1));
            viewHolder.time.setText(spo2Format.format(spo2Date));
            viewHolder.sPr.setText(String.valueOf(spo2Data.getPr()));
            viewHolder.vspo2.setText(String.valueOf(spo2Data.getVspo2()));

            return convertView;
        }

        public class ViewHolder {
            HorizontalScrollView spo2ScrollView;
            TextView id;
            TextView time;
            TextView sPr;
            TextView vspo2;
        }

        /**
         * Copies each scroll of the header onto one row's scroll view by passing the header
         * offsets to smoothScrollTo.
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
                mScrollViewArg = scrollViewar;
            }

            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollViewArg.smoothScrollTo(l, t);
            }
        }
    }

    /**
     * Passes touches that land on the header layout to the header's horizontal scroll view;
     * returning false leaves the event unconsumed for the layout's own handling.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

        public boolean onTouch(View view, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mSpo2Head.findViewById(R.id.horizontalScrollViewSpo2);
            headSrcrollView.onTouchEvent(event);
            return false;
        }

    }
}
