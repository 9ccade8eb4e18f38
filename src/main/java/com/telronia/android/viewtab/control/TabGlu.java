/*
 * Shows blood glucose readings from the local SQLite table gluW as a list beside a chart, keeping
 * both in step. The constructor loads the current login's rows into mGluList, binds them to the
 * list through GLUAdapter, and seeds the chart with a window of at most six readings. List
 * scrolling then moves that window through chartUpdata, and a long press deletes a reading from
 * both the list and the database. mGluList, chartList and mStarting are shared by the scroll,
 * delete and adapter code, so any change to one path must keep the other paths' indexes valid.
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
import com.telronia.android.view.chart.GluChartView;
import com.ft.analysis.obj.GluData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 血糖图形界面
 */
public class TabGlu extends View {

	private ListView mGluListView;
	private GluChartView mGluChartView;
	private GLUAdapter mGluAdapter;
	private View mView;
	private ActivityInterface mAif;
	private Context mContext;
	private RelativeLayout mHead = null;

	public List<GluData> mGluList = new ArrayList<GluData>();
	private List<GluData> chartList = new ArrayList<GluData>();

	/**
	 * Starts at -1 so that the first onScroll call always sees a changed first visible item.
	 */
	private int mListViewFirstItem = (-1);
	private int mScreenY = 0;
	private boolean mIsScrollToUp = false;
	private int mNewitem = 0;
	private int mOlditem = 0; // 图形滚动
	/**
	 * Index into mGluList of the first reading in the chart window; it moves by one per
	 * chartUpdata call, not by the scroll distance.
	 */
	private int mStarting = 0;

	public TabGlu(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param aif
	 * @param view
	 */
	public TabGlu(Context context, ActivityInterface aif, View view) {
		// The context must be set before initChartView runs, because loading the rows and building
		// the adapter both use mContext.
		super(context);
		mAif         = aif;
		mContext     = context;
		mView        = view;
		initChartView();
	}

	/**
	 * Moves the chart window one step and redraws it. A repeated newItem is ignored through
	 * mOlditem. Only a window of exactly six readings is built, and only when mStarting+5 is below
	 * the list size; otherwise an empty list is passed. Example: with 10 readings and mStarting at
	 * 3, readings 3 to 8 are shown, but with 8 readings the same start gives 3+5=8, which is not
	 * below 8, so the chart gets no data.
	 */
	public void chartUpdata(int newItem, boolean isScrollToUp) {
		mNewitem         = newItem;
		if (mNewitem == mOlditem) {
			return;
		}
		mOlditem = mNewitem; // 不至于重复计算
		int size = mGluList.size(); // 获取序列个数
		if (isScrollToUp) { // 向下
			mStarting++;
			if (mStarting >= size) {
				return;
			}
			chartList.clear();
			if ((mStarting + 5 < size) && (mStarting + 5 >= 5)) {
				for (int i = mStarting; i < (mStarting + 6); i++) {
					chartList.add(mGluList.get(i));
				}
			}
		} else {
			mStarting--;
			if (mStarting < 0) {
				return;
			}
			chartList.clear();
			if ((mStarting + 5 < size) && (mStarting + 5 >= 5)) {
				for (int i = mStarting; i < (mStarting + 6); i++) {
					chartList.add(mGluList.get(i));
				}
			}
		}
		// The chart gets the window in reverse list order.
		Collections.reverse(chartList);
		mGluChartView.setDataList(chartList,mStarting);
	}

	/**
	 * 初始化图形显示
	 */
	private void initChartView() {
		// The header row is focusable and clickable so that it receives the touches forwarded by
		// ListViewAndHeadViewTouchLinstener.
		mHead = (RelativeLayout) mView.findViewById(R.id.glu_item);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		//添加表头  
		mHead.setBackgroundColor(Color.parseColor("#1DCC88"));
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		
		// Rows must be loaded before the adapter is created, since the adapter's getCount reads
		// mGluList directly.
		getData();
		
		mGluListView = (ListView) mView.findViewById(R.id.item_listview);
		mGluAdapter = new GLUAdapter(mContext, R.layout.layout_item_glu);
		mGluListView.setAdapter(mGluAdapter);
		
		mGluChartView = (GluChartView)mView.findViewById(R.id.chart_glu);
		
		// 长按删除列表中的记录
		mGluListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示");
						builder.setMessage("确定要删除这条记录?");
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// The timestamp is read before remove() shifts the positions; it
								// is the key used to delete the database row.
								String systemTime = Long.toString(mGluList.get(position).getSystemTime());
								mGluList.remove(position);
								chartList.clear();
								// The chart is rebuilt from the first six readings, or from all of
								// them if fewer remain, using the same rule as the first load.
								if (mGluList.size() < 6) {
									for (int i = 0; i < mGluList.size(); i++) {
										chartList.add(mGluList.get(i));
									}
								} else {
									for (int i = 0; i <= 5; i++) {
										chartList.add(mGluList.get(i));
									}
								}
								Collections.reverse(chartList);
								mGluChartView.setDataList(chartList,mStarting);
								mGluChartView.invalidate();
								// Re-applies the scroll position, but chartUpdata returns early if
								// the first visible item has not changed since its last call.
								chartUpdata(mListViewFirstItem,mIsScrollToUp);
								DatabaseHelper dbh = new DatabaseHelper(mContext,"telroniaW", DatabaseHelper.VERSION);
								SQLiteDatabase db = dbh.getWritableDatabase();
								String where = "time=?";
								String[] whereValue = { systemTime };
								// Deletes every gluW row whose time column equals this reading's
								// timestamp.
								db.delete("gluW", where, whereValue); // 删除这条记录
								dbh.close();
								mGluAdapter.notifyDataSetChanged();
								// Setting the adapter again rebuilds every row view, so the old
								// holders are dropped first to keep the header scroll listener
								// from driving detached rows.
								mGluAdapter.mHolderList.clear();
								mGluListView.setAdapter(mGluAdapter);
								dialog.dismiss();
							}
						});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
						// Returning false leaves the long press unconsumed, so a normal click may
						// still follow.
						return false;
					}
				});

		// 有数据时初始化图形并监听列表滚动
		if (mGluList == null)
			return;
		// With no readings the chart is never initialised and the scroll listener is not attached.
		if (mGluList.size() == 0)
			return;
		if (mGluList.size() < 6) {
			for (int i = 0; i < mGluList.size(); i++) {
				chartList.add(mGluList.get(i));
			}
		} else {
			for (int i = 0; i <= 5; i++) {
				chartList.add(mGluList.get(i));
			}
		}
		Collections.reverse(chartList);
		mGluChartView.chartDataInit(chartList);
		mGluListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The direction is the change in first visible item; when that item is the same,
				// the list's vertical offset is compared instead.
				if (mGluListView.getChildCount() > 0) {
					int[] location = new int[2];
					boolean isScrollToUp = true;// “true“标识往下
					if (firstVisibleItem != mListViewFirstItem) {
						isScrollToUp = firstVisibleItem > mListViewFirstItem;
						mListViewFirstItem = firstVisibleItem;
						mScreenY = location[1];
					} else {
						isScrollToUp = mScreenY > location[1];
						mScreenY = location[1];
					}
					// The window advances when the computed direction differs from mIsScrollToUp
					// and moves back otherwise.
					if (mIsScrollToUp != isScrollToUp)
						chartUpdata(firstVisibleItem, true);
					else
						chartUpdata(firstVisibleItem, false);
				}
			}
		});
	}

	/**
	 * 从数据库中获取数据
	 */
	private void getData() {
		// The login value to match and the name of the column that holds it both come from the
		// current login type.
		String icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext); // 当前登录类型对应的查询值
		String where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
		mGluList.clear();
		DatabaseHelper dbh = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = dbh.getReadableDatabase();

		// Every row is queried and then filtered in Java, not through a SQL where clause.
		Cursor cursor = db.query("gluW", new String[]{"id","time","glu","deviceid","isup","card","pswd",
		"phone","idcardactived" }, null,null, null, null, null);

		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst(); // 将光标移动到头部
			while (!cursor.isAfterLast()) { // 数据库光标定位

				// `where` names the column that holds the login value. Rows whose value differs
				// from icCard are skipped.
				if (!(icCard.equals(cursor.getString(cursor.getColumnIndex(where)))))
				{
					cursor.moveToNext();
					continue;
				}
				GluData gluData = new GluData();
				gluData.setId(cursor.getInt(cursor.getColumnIndex("id")));	
				gluData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
				gluData.setGlu(cursor.getFloat(cursor.getColumnIndex("glu")));
				gluData.setDeviceId((cursor.getInt(cursor.getColumnIndex("deviceid"))));
				gluData.setIsup((cursor.getInt(cursor.getColumnIndex("isup"))));
				gluData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
				gluData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
				mGluList.add(gluData);
				cursor.moveToNext(); // 将光标移动到下一行
			}
			// The list is reversed, so position 0 holds the last matching row the cursor returned.
			Collections.reverse(mGluList);
		}
		// The cursor and helper are closed here on each call, so every later query must open a new
		// helper.
		cursor.close();
		dbh.close();
		return;
	}

	/**
	 * Builds list rows from mGluList and keeps each created row's holder so that the header's
	 * horizontal scroll can be copied onto every row.
	 */
	public class GLUAdapter extends BaseAdapter {

		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		private int id_row_layout;
		LayoutInflater mInflater;
		private boolean mHeadListenerAdded = false;

		// 构造函数，创建LayoutInflater
		public GLUAdapter(Context context, int id_row_layout) {
			super();
			this.id_row_layout = id_row_layout;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mGluList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the GluData object; callers should read mGluList
			// themselves.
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
				// The row holder pattern: the first time a view is inflated, its child views are
				// looked up once and stored as its tag, and recycled views reuse that holder.
				convertView = mInflater.inflate(id_row_layout, null);
				holder = new ViewHolder();

				MyHScrollView scrollView1 = (MyHScrollView) convertView
						.findViewById(R.id.horizontalScrollView2);
				holder.scrollView = scrollView1;

				holder.id = (TextView) convertView.findViewById(R.id.glu_item_id);
				holder.time = (TextView) convertView.findViewById(R.id.glu_item_time);
				holder.result = (TextView)convertView.findViewById(R.id.glu_item_glu);

				holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.result.setTextColor(mContext.getResources().getColor(R.color.black));
				
                // The header scroll view holds a single listener that mirrors its offset onto
                // every row in mHolderList.
                if (!mHeadListenerAdded) {
                    MyHScrollView headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.horizontalScrollView2);
                    headSrcrollView.AddOnScrollChangedListener(new MyHScrollView.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged(int l, int t, int oldl, int oldt) {
                            for (ViewHolder h : mHolderList) {
                                h.scrollView.smoothScrollTo(l, t);
                            }
                        }
                    });
                    mHeadListenerAdded = true;
                }
                
				convertView.setTag(holder);
				mHolderList.add(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GluData gdata = mGluList.get(position);
			// Timestamps are treated as milliseconds since the epoch and shown in local time, for
			// example 2-digit month and day with 24-hour minutes.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date curDate = new Date(gdata.getSystemTime());
			String timeW = formatter.format(curDate);
			
			// The numbers shown are 1-based positions and not the database id, so they renumber
			// after a delete.
			holder.id.setText(String.valueOf(position+1));
			holder.time.setText(timeW);
			holder.result.setText(""+gdata.getGlu());
			
			return convertView;
			
		}

		public class ViewHolder {

			HorizontalScrollView scrollView;

			TextView id;
			TextView time;
			TextView result;
		}

		/**
		 * Copies a scroll offset onto the single scroll view given when the listener is made.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener
	    {
	        MyHScrollView mScrollViewArg;
	        public OnScrollChangedListenerImp(MyHScrollView scrollViewar)
	        {
	            mScrollViewArg = scrollViewar;
	        }
	        @Override
	        public void onScrollChanged(int l, int t, int oldl, int oldt)
	        {
	            mScrollViewArg.smoothScrollTo(l, t);
	        }
	    }
	}
	
	 /**
	  * Passes touches on the header to its horizontal scroll view so that dragging the header
	  * scrolls it; returning false leaves the event unconsumed by this listener.
	  */
	 class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{
         
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {
           
           HorizontalScrollView headSrcrollView =  (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView2);
           headSrcrollView.onTouchEvent(arg1);
           return false;
        }
         
    }
}
