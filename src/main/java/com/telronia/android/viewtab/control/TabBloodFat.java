/*
 * Shows one user's stored blood-lipid records as a scrolling table and as a chart of a six-record
 * window, and lets a long press delete a record. The three-argument constructor drives the setup:
 * it wires the header, calls getData to load rows from the bdfW table into mBfdList, then builds
 * the list adapter and the first chart window. mBfdList is the shared source for the adapter, the
 * chart window in chartList and the delete handler, so all of them index the same positions. List
 * scrolling calls chartUpdata, which slides the window start mStarting by one record per call, and
 * the header's horizontal scroll is copied into each row.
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
import com.telronia.android.view.chart.BloodfatChartView;
import com.ft.analysis.obj.BloodfatData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TabBloodFat extends View {

    private Context mContext;
    private ActivityInterface mAif;
    private View mBloodFatView;

    private ListView mBfdListView;
    private BaseAdapter mBfdAdapter;
    private RelativeLayout mBfdHead;

    /**
     * Records whose filter column equals icCard, in the reverse of the order the cursor returned
     * them; index i here is row i of the list and the same index the chart window uses.
     */
    private List<BloodfatData> mBfdList = new ArrayList<>();
    /**
     * The records currently charted: mBfdList from mStarting to mStarting + 5, clipped at the end,
     * then reversed, so the chart gets them in the opposite order from the list.
     */
    private List<BloodfatData> chartList = new ArrayList<>();
    private BloodfatChartView mBloodfatChartView;

    /**
     * where is the column name used both to filter rows and to delete them, and icCard is the
     * value that column must equal; both are read from Tools in getData and reused by the delete
     * handler.
     */
    private String where, icCard;

    /**
     * Only the list objects are set on this path; getData, the adapter and the chart are never
     * built through it.
     */
    public TabBloodFat(Context context) {
        super(context);
    }

    /**
     * The arguments are stored before initBfdChartView runs, because it needs mContext and
     * mBloodFatView for its view lookups and database access.
     */
    public TabBloodFat(Context context, ActivityInterface aif, View blooodFatView) {
        super(context);
        this.mAif = aif;
        mContext = context;
        this.mBloodFatView = blooodFatView;
        initBfdChartView();
    }

    /**
     * Reads the whole bdfW table and keeps only rows whose where column equals icCard, so the
     * filtering happens in Java, not in SQL. Example: rows for cards A, B, A read in that order
     * with icCard A leave mBfdList holding the second A row, then the first.
     */
    private void getData() {
        // icCard must be non-null, since equals is called on it for every row.
        icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
        where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);

        DatabaseHelper dbHelpers = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
        SQLiteDatabase db = dbHelpers.getReadableDatabase();
        Cursor cursors = db.rawQuery("select * from " + "bdfW", null);
        // Clearing first makes a repeated load replace the list rather than append to it.
        mBfdList.clear();
        if (cursors != null && cursors.getCount() != 0) {
            String icCards;
            cursors.moveToFirst();
            while (!cursors.isAfterLast()) {
                icCards = cursors.getString(cursors.getColumnIndex(where));
                if (icCard.equals(icCards)) {
                    BloodfatData bloodfatData = new BloodfatData();
                    bloodfatData.setDeviceId(cursors.getInt(cursors.getColumnIndex("id")));

                    bloodfatData.setSystemTime(cursors.getLong(cursors.getColumnIndex("time")));
                    bloodfatData.setChol(cursors.getFloat(cursors.getColumnIndex("chol")));
                    bloodfatData.setHdlc(cursors.getFloat(cursors.getColumnIndex("hdlc")));
                    bloodfatData.setTrig(cursors.getFloat(cursors.getColumnIndex("trig")));
                    bloodfatData.setLdl(cursors.getFloat(cursors.getColumnIndex("ldl")));
                    bloodfatData.setRatio(cursors.getFloat(cursors.getColumnIndex("ratio")));
                    bloodfatData.setDeviceId(cursors.getInt(cursors.getColumnIndex("deviceid")));
                    bloodfatData.setIsup(cursors.getInt(cursors.getColumnIndex("isup")));
                    bloodfatData.setIccard(cursors.getString(cursors.getColumnIndex("card")));
                    bloodfatData.setPwd(cursors.getString(cursors.getColumnIndex("pswd")));
                    bloodfatData.setCholSign(cursors.getInt(cursors.getColumnIndex("cholSign")));
                    bloodfatData.setHdlcSign(cursors.getInt(cursors.getColumnIndex("hdlcSign")));
                    bloodfatData.setTrigSign(cursors.getInt(cursors.getColumnIndex("trigSign")));
                    bloodfatData.setLdlSign(cursors.getInt(cursors.getColumnIndex("ldlSign")));
                    bloodfatData.setRatioSign(cursors.getInt(cursors.getColumnIndex("ratioSign")));
                    mBfdList.add(bloodfatData);
                }
                cursors.moveToNext();
            }
            // Reversing puts the last matching row read at index 0, the record that both the list
            // and the first chart window start from.
            Collections.reverse(mBfdList);
        }

        // The cursor and helper are closed after each load; the delete handler opens its own
        // helper for writing.
        cursors.close();
        dbHelpers.close();
    }

    /**
     * Order matters: the header is wired first, getData must run before the adapter and the chart
     * read mBfdList, and the scroll listener is attached only when records exist.
     */
    private void initBfdChartView() {
        mBfdHead = (RelativeLayout) mBloodFatView.findViewById(R.id.bfd_item_head);
        mBfdHead.setFocusable(true);
        mBfdHead.setClickable(true);
        mBfdHead.setBackgroundColor(Color.parseColor("#1DCC88"));
        // Touches on the header are forwarded to its horizontal scroll view, whose scroll changes
        // are then copied to each row.
        mBfdHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        getData();

        mBloodfatChartView = (BloodfatChartView) mBloodFatView.findViewById(R.id.chart_bfd);
        mBfdListView = (ListView) mBloodFatView.findViewById(R.id.bfd_item_listview);
        // Rows are built from layout_item_bft and read mBfdList directly, so the adapter keeps no
        // copy of the data.
        mBfdAdapter = new BodyAdapter(mContext, R.layout.layout_item_bft);

        mBfdListView.setAdapter(mBfdAdapter);
        mBfdListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定要删除这条记录?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The timestamp is read before the removal, because afterwards the list
                        // shifts and the same position points at the next record.
                        String systemTimes = Long.toString(mBfdList.get(position).getSystemTime());
                        mBfdList.remove(position);
                        chartList.clear();

                        // Rebuilds the chart from the first six entries, or fewer if fewer remain.
                        // The window restarts at index 0, and mStarting is reset to match.
                        mStarting = 0;
                        if (mBfdList.size() < 6) {
                            for (int i = 0; i < mBfdList.size(); i++) {
                                chartList.add(mBfdList.get(i));
                            }
                        } else {
                            for (int i = 0; i <= 5; i++) {
                                chartList.add(mBfdList.get(i));
                            }
                        }
                        Collections.reverse(chartList);
                        mBloodfatChartView.setData(chartList, mStarting);
                        mBloodfatChartView.invalidate();

                        DatabaseHelper dbhelper = new DatabaseHelper(mContext,
                                "telroniaW", DatabaseHelper.VERSION);
                        SQLiteDatabase db = dbhelper.getWritableDatabase();
                        // Deletion matches on this user's card and the time column, so only
                        // this user's rows with this exact timestamp are removed.
                        db.delete("bdfW", where + "=? and time=?", new String[]{icCard, systemTimes});
                        // Notifying and re-setting the adapter redraws the rows, so their numbers
                        // (position + 1) close the gap left by the removed record.
                        mBfdAdapter.notifyDataSetChanged();
                        mBfdListView.setAdapter(mBfdAdapter);
                        dbhelper.close();
                        dialog.dismiss();
                    }
                });
                // Cancel only closes the dialog; the list, the chart and the database stay
                // unchanged.
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                // Returning false leaves the long press marked as not consumed.
                return false;
            }
        });

        // With no records, the chart is never initialised and no scroll listener is attached, so
        // scrolling never reaches chartUpdata.
        if (mBfdList != null && mBfdList.size() != 0) {
            // Takes indices 0 to 5, or all of them when fewer than six exist. Example: 9 records
            // give indices 0..5, handed to chartDataInit as 5..0 after the reverse.
            if (mBfdList.size() < 6) {
                for (int i = 0; i < mBfdList.size(); i++) {
                    chartList.add(mBfdList.get(i));
                }
            } else {
                for (int i = 0; i <= 5; i++) {
                    chartList.add(mBfdList.get(i));
                }
            }
            Collections.reverse(chartList);

            // The first window goes through chartDataInit; later windows go through setData
            // together with mStarting.
            mBloodfatChartView.chartDataInit(chartList);

            mBfdListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view,
                                                 int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // Skips callbacks that arrive before any row has been laid out.
                    if (mBfdListView.getChildCount() > 0) {
                        boolean isScrollUp = false;
                        int[] location = new int[2];
                        // A change of the first visible item sets the direction, and a larger
                        // index counts as moving up. Example: going from 2 to 3 gives isScrollUp
                        // true; going from 3 to 2 gives false.
                        if (firstVisibleItem != mListViewFirstItem) {
                            isScrollUp = firstVisibleItem > mListViewFirstItem;
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];

                        } else {
                            if (mScreenY > location[1]) {
                                isScrollUp = true;
                            } else {
                                mScreenY = location[1];

                            }
                            mScreenY = location[1];

                        }
                        // The flag passed on comes from comparing isScrollUp with mIsScrollToUp,
                        // not from isScrollUp alone; chartUpdata itself ignores a call whose item
                        // matches its previous call.
                        if (mIsScrollToUp != isScrollUp) {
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
     * Starts at -1 so that the first onScroll counts as a change of first visible item, whatever
     * that item is.
     */
    private int mListViewFirstItem = -1;
    private int mScreenY = 0;
    private boolean mIsScrollToUp = false;
    /**
     * mNewitem and mOlditem hold the item chartUpdata last saw, so repeated calls for the same
     * item do nothing. Since mOlditem starts at 0, a first call with item 0 also returns early.
     */
    private int mNewitem = 0;
    private int mOlditem = 0;
    /**
     * Index in mBfdList of the first charted record, kept between 0 and size - 1 by chartUpdata
     * and reset to 0 by the delete handler.
     */
    private int mStarting = 0;

    // chart左右滚动刷新数据
    public void chartUpdata(int seletItem, boolean isUp) {

        mNewitem = seletItem;
        if (mNewitem == mOlditem) {
            return;
        }
        // mOlditem is updated before the bounds checks, so a call stopped at an edge still counts
        // as handled for this item.
        mOlditem = mNewitem;

        int mTotalCount = mBfdList.size();

        if (isUp) {
            // mStarting moves only when the new value stays within bounds.
            if (mStarting + 1 >= mTotalCount) {
                return;
            }
            mStarting = mStarting + 1;
            chartList.clear();
            int N = 5;
            // Fills up to six entries, fewer near the end. mStarting + N >= N just means mStarting >= 0.
            // Example: with 10 records and mStarting 3, indices 3..8 are shown. With mStarting 5,
            // indices 5..9 are shown.
            if (mStarting < mTotalCount && mStarting + N >= N) {
                for (int i = mStarting; i < mStarting + N + 1 && i < mTotalCount; i++) {
                    chartList.add(mBfdList.get(i));
                }
            }

        } else {
            // Example going down: with mStarting 1 it becomes 0 and indices 0..5 are charted; with
            // mStarting 0 the call returns and the window stays where it is.
            if (mStarting - 1 < 0) {
                return;
            }
            mStarting = mStarting - 1;
            chartList.clear();
            int N = 5;
            if (mStarting < mTotalCount && mStarting + N >= N) {
                for (int i = mStarting; i < mStarting + N + 1 && i < mTotalCount; i++) {
                    chartList.add(mBfdList.get(i));
                }
            }
        }

        // Reversed the same way as the first window, so every setData call gets its records in the
        // order chartDataInit got them.
        Collections.reverse(chartList);
        mBloodfatChartView.setData(chartList, mStarting);

    }

    /**
     * Hands each touch on the header to its HorizontalScrollView and returns false, so the
     * header's own touch handling still receives the event.
     */
    class ListViewAndHeadViewTouchLinstener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The scroll view is looked up again on every touch rather than cached.
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mBfdHead.findViewById(R.id.horizontalScrollViewbfd);
            headSrcrollView.onTouchEvent(event);
            return false;
        }

    }

    public class BodyAdapter extends BaseAdapter {

        /**
         * One holder is added for each inflated row; holders are added and never removed here.
         */
        public List<ViewHolder> mHolderList = new ArrayList<>();
        LayoutInflater mInflater;
        private int id_row_layout;

        public BodyAdapter(Context context, int id_row_layout) {
            super();
            this.id_row_layout = id_row_layout;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mBfdList.size();
        }

        /**
         * Returns the boxed position, not the record; callers that need data read mBfdList by that
         * position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // unnecessary calls
            // to findViewById() on each row.
            ViewHolder holder;
            SimpleDateFormat simpleDateFormat;
            Date date;

            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to re-inflate it. We only inflate a new View when the
            // convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(id_row_layout, null);
                // Creates a ViewHolder and stores references to the children
                // views we want to bind data to.
                holder = new ViewHolder();

                MyHScrollView scrollView = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollViewbfd);
                holder.bfdScrollView = scrollView;
                holder.id = (TextView) convertView.findViewById(R.id.bfd_item_id);
                holder.time = (TextView) convertView.findViewById(R.id.bfd_item_time);
                holder.tc = (TextView) convertView.findViewById(R.id.bfd_item_tc);
                holder.tg = (TextView) convertView.findViewById(R.id.bfd_item_tg);
                holder.hdl_c = (TextView) convertView.findViewById(R.id.bfd_item_hdl_c);
                holder.ldl_c = (TextView) convertView.findViewById(R.id.bfd_item_ldl_c);
                holder.ratio = (TextView) convertView.findViewById(R.id.bfd_item_ratio);

                // Each new row registers a listener with the header's scroll view, so scrolling
                // the header moves every row created so far to the same offset. Recycled rows keep
                // their earlier listener, so listeners grow with inflated rows, not with records.
                MyHScrollView headSrcrollView = (MyHScrollView) mBfdHead.findViewById(R.id.horizontalScrollViewbfd);
                headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView));

                holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tc.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tg.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.hdl_c.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.ldl_c.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.ratio.setTextColor(mContext.getResources().getColor(R.color.black));
                convertView.setTag(holder);

                mHolderList.add(holder);

            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }
            // position is below mBfdList.size() because getCount reports that size to the
            // ListView.
            BloodfatData mBfd = mBfdList.get(position);

            // getSystemTime is passed to Date(long), which takes milliseconds since the epoch; the
            // pattern gives output such as 2020/03/05 14:07.
            simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            date = new Date(mBfd.getSystemTime());

            holder.id.setText(String.valueOf(position + 1));
            holder.time.setText(simpleDateFormat.format(date));
            // Sign codes are the characters '<' (60), '=' (61) and '>' (62)
            String tc = null, tg = null, hdl_c = null, ldl_c = null, ratio = null;
            // A value of 0 is shown as "--"; for any other value, a sign code outside 60, 61 and
            // 62 leaves tc null. Example: chol 5.2 with sign 62 gives ">5.20".
            if (mBfd.getChol() != 0) {
                if (mBfd.getCholSign() == 60)
                    tc = "<" + String.format("%.2f", mBfd.getChol());
                else if (mBfd.getCholSign() == 61)
                    tc = String.format("%.2f", mBfd.getChol());
                else if (mBfd.getCholSign() == 62)
                    tc = ">" + String.format("%.2f", mBfd.getChol());
            } else {
                tc = "--";
            }
            holder.tc.setText(tc);
            if (mBfd.getTrig() != 0) {
                if (mBfd.getTrigSign() == 60)
                    tg = "<" + String.format("%.2f", mBfd.getTrig());
                else if (mBfd.getTrigSign() == 61)
                    tg = String.format("%.2f", mBfd.getTrig());
                else if (mBfd.getTrigSign() == 62)
                    tg = ">" + String.format("%.2f", mBfd.getTrig());
            } else {
                tg = "--";
            }
            holder.tg.setText(tg);
            if (mBfd.getHdlc() != 0) {
                if (mBfd.getHdlcSign() == 60)
                    hdl_c = "<" + String.format("%.2f", mBfd.getHdlc());
                else if (mBfd.getHdlcSign() == 61)
                    hdl_c = String.format("%.2f", mBfd.getHdlc());
                else if (mBfd.getHdlcSign() == 62)
                    hdl_c = ">" + String.format("%.2f", mBfd.getHdlc());
            } else {
                hdl_c = "--";
            }
            holder.hdl_c.setText(hdl_c);

            // LDL alone is divided by 100 before formatting. Example: a stored 345 with sign 61
            // shows "3.45", and with sign 60 shows "<3.45".
            if (mBfd.getLdl() != 0) {
                if (mBfd.getLdlSign() == 60)
                    ldl_c = "<" + String.format("%.2f", mBfd.getLdl() / 100.00);
                else if (mBfd.getLdlSign() == 61)
                    ldl_c = String.format("%.2f", mBfd.getLdl() / 100.00);
                else if (mBfd.getLdlSign() == 62)
                    ldl_c = ">" + String.format("%.2f", mBfd.getLdl() / 100.00);
            } else {
                ldl_c = "--";
            }
            holder.ldl_c.setText(ldl_c);

            if (mBfd.getRatio() != 0) {
                if (mBfd.getRatioSign() == 60)
                    ratio = "<" + String.format("%.2f", mBfd.getRatio());
                else if (mBfd.getRatioSign() == 61)
                    ratio = String.format("%.2f", mBfd.getRatio());
                else if (mBfd.getRatioSign() == 62)
                    ratio = ">" + String.format("%.2f", mBfd.getRatio());
            } else {
                ratio = "--";
            }
            holder.ratio.setText(ratio);

            return convertView;
        }

        /**
         * Filled once per inflated row and kept in the row's tag, so recycled rows skip the
         * findViewById calls.
         */
        public class ViewHolder {
            HorizontalScrollView bfdScrollView;
            TextView id, time, tc, tg, hdl_c, ldl_c, ratio;

        }

        /**
         * Copies the header's scroll offset to the one row scroll view it was created with.
         */
        class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
            MyHScrollView mScrollViewArg;

            public OnScrollChangedListenerImp(MyHScrollView scrollView) {
                mScrollViewArg = scrollView;
            }


            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // smoothScrollTo animates to (l, t), so each row follows the header with a short
                // animation rather than jumping.
                mScrollViewArg.smoothScrollTo(l, t);

            }


        }

    }
}
