/*
 * Shows the stored temperature readings for the current login as a list, with a chart that follows
 * the list's scroll position. The three-argument constructor runs initChartView, which loads
 * matching rows from the tempW table through getData, binds them to TEMPAdapter and draws a window
 * of at most six readings. List scrolling feeds chartUpdata, which slides that window by one
 * reading each time the first visible row changes, using the shared fields mStarting, mOlditem and
 * mListViewFirstItem. A long press removes a reading from the list, the chart and the database,
 * then resets that window state to the top. The header's horizontal scroll view drives the scroll
 * view of each row the adapter inflates, so the columns stay aligned.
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
import com.telronia.android.view.chart.TempChartView;
import com.ft.analysis.obj.TempData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TabTemp {
	/**
	 * Leaves every view and data field unset and loads nothing; only the three-argument
	 * constructor builds the tab.
	 */
	public TabTemp(Context context) {
	}

	private ActivityInterface mAif;
	private Context mContext;
	private View mView;
	private ListView mTempListView;
	/**
	 * Readings in reversed query order; the adapter, the chart window and the delete handler all
	 * index this list by position, so they must change together.
	 */
	public List<TempData> mTempList = new ArrayList<TempData>();
	/**
	 * The chart's current window: up to six consecutive entries of mTempList, reversed before
	 * being handed to the chart.
	 */
	private List<TempData> chartList = new ArrayList<TempData>();
	private RelativeLayout mHead;
	private TEMPAdapter mTempAdapter;
	private TempChartView mTempChartView;
	/**
	 * Starts at -1 so the first onScroll call sees a changed first row; with firstVisibleItem 0
	 * that counts as upward, and chartUpdata(0, true) then returns at once because mOlditem is
	 * also 0.
	 */
	private int mListViewFirstItem = -1;

	private int mScreenY = 0;// listview的滚动项目的Y值
	private boolean mIsScrollToUp = false;// 是否往上滑动的标志位

	private int mNewitem = 0;
	private int mOlditem = 0;
	/**
	 * Index in mTempList of the first reading in the chart window.
	 */
	private int mStarting = 0;// 曲线起始点

	public TabTemp(Context context, ActivityInterface aif, View view) {
		mAif = aif;
		mContext = context;
		mView = view;
		initChartView();
	}

	/**
	 * Moves the window one reading forward when isUp is true and one back otherwise, but only when
	 * item differs from the last item handled, then refills chartList from mStarting.
	 */
	public void chartUpdata(int item, boolean isUp) {
		mNewitem = item;
		if (mNewitem == mOlditem)
			return;
		mOlditem = mNewitem;
		int size = mTempList.size();
		if (isUp) {
			mStarting++;
			if (mStarting >= size)
				return;
			chartList.clear();
			// The window is filled only if six entries fit from mStarting: with 10 readings and
			// mStarting 4, entries 4 to 9 are used; with mStarting 5 the check fails and an empty
			// list reaches the chart.
			if (mStarting + 5 < size) {
				if (mStarting + 5 >= 5) {
					for (int i = mStarting; i < mStarting + 6; i++) {
						chartList.add(mTempList.get(i));
					}
				}
			}
		} else {
			mStarting--;
			if (mStarting < 0)
				return;
			chartList.clear();
			if (mStarting + 5 < size) {
				if (mStarting + 5 >= 5) {
					for (int i = mStarting; i < mStarting + 6; i++) {
						chartList.add(mTempList.get(i));
					}
				}
			}
		}
		Collections.reverse(chartList);
		mTempChartView.setDataList(chartList, mStarting);

	}

	/**
	 * getData runs before the adapter is created because TEMPAdapter.getCount reads mTempList.
	 */
	private void initChartView() {
		mHead = ((RelativeLayout) mView.findViewById(R.id.temp_item_head));
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setBackgroundColor(Color.parseColor("#1DCC88"));
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		getData();

		mTempListView = ((ListView) mView.findViewById(R.id.item_listview_temp));
		mTempAdapter = new TEMPAdapter(mContext, R.layout.layout_item_temp);
		mTempListView.setAdapter(mTempAdapter);

		mTempChartView = ((TempChartView) mView.findViewById(R.id.chart_temp));

		// Asks for confirmation, then deletes the pressed reading from memory and from the tempW
		// table.
		mTempListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {

						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示");
						builder.setMessage("确定要删除这条记录?");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialogInterface,
											int i) {

										// The id key is read before the removal, because
										// removing shifts the later positions down by one.
										String idBm = String.valueOf(mTempList
														.get(position)
														.getId());
										mTempList.remove(position);
										chartList.clear();
										// setAdapter below puts the list back at its top, so the
										// chart window and the scroll tracking restart at 0 too.
										mStarting = 0;
										mOlditem = 0;
										mListViewFirstItem = 0;
										// Same window rule as the initial load: the first six
										// readings, or all of them when fewer exist.
										if (mTempList.size() < 6) {
											for (int i2 = 0; i2 < mTempList
													.size(); i2++) {
												chartList.add(mTempList
														.get(i2));
											}
										} else {
											for (int i2 = 0; i2 <= 5; i2++) {
												chartList.add(mTempList
														.get(i2));
											}
										}
										Collections.reverse(chartList);
										mTempChartView.setDataList(chartList,
												mStarting);
										mTempChartView.invalidate();

										// mOlditem and the item passed here are both 0, so this
										// call returns at its first check.
										chartUpdata(mListViewFirstItem,
												mIsScrollToUp);

										DatabaseHelper dbhelper = new DatabaseHelper(
												mContext, "telroniaW", DatabaseHelper.VERSION);
										SQLiteDatabase db = dbhelper
												.getWritableDatabase();
										// Deletion matches on the row id, so only this record is
										// removed.
										db.delete("tempW",
												"id=?",
												new String[] { idBm });
										// The helper is opened and closed for this one delete.
										dbhelper.close();

										mTempAdapter.notifyDataSetChanged();
										mTempListView.setAdapter(mTempAdapter);

										dialogInterface.dismiss();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										dialogInterface.dismiss();
									}
								});
						builder.create().show();

						return false;
					}
				});

		// With no readings the chart is never initialised and no scroll listener is attached.
		if (mTempList != null && mTempList.size() != 0) {

			int size = mTempList.size();
			// Example: 3 readings give a three-point chart, 10 readings give entries 0 to 5.
			if (size < 6) {
				for (int i = 0; i < mTempList.size(); i++) {
					chartList.add(mTempList.get(i));

				}
			} else {
				for (int i = 0; i <= 5; i++) {
					chartList.add(mTempList.get(i));
				}
			}

			Collections.reverse(chartList);
			mTempChartView.chartDataInit(chartList);

			mTempListView
					.setOnScrollListener(new AbsListView.OnScrollListener() {

						public void onScrollStateChanged(AbsListView arg0,
								int arg1) {

						}

						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							if (mTempListView.getChildCount() > 0) {
								// 子项目显示的index不相等时候
								int[] location = new int[2];
								boolean isUp;
								if (firstVisibleItem != mListViewFirstItem) {
									if (firstVisibleItem > mListViewFirstItem) {// 比较子项目的index大小
										isUp = true;// 往上滑动
									} else {
										isUp = false;// 往下滑动
									}
									mListViewFirstItem = firstVisibleItem;// 更新第一项的index值

									mScreenY = location[1];// 更新listview的Y值
								} else {// 相等时候
									if (mScreenY > location[1]) {// mScreenY变量存储的是listview随时间滚动滚动项目的Y值
										isUp = true;// 往上滑动
									} else {
										isUp = false;// 往下滑动
									}
									mScreenY = location[1];// 更新listview的Y值
								}
								// mIsScrollToUp is not assigned anywhere in this class, so it
								// stays false and this passes true exactly when isUp is true.
								// Since chartUpdata ignores a repeated first row, only a change of
								// first row moves the window.
								if (mIsScrollToUp != isUp) {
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
	 * Rebuilds mTempList from every tempW row whose column named by the Tools where-value equals
	 * the Tools search value, copying each column into a TempData.
	 */
	private void getData() {
		String search = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
		String where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
		mTempList.clear();
		DatabaseHelper dbhelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		Cursor c = db.rawQuery("select * from tempW", null);
		if (c != null) {
			// An empty result leaves mTempList cleared, so the list shows no rows and the chart is
			// skipped.
			if (c.getCount() != 0) {
				c.moveToFirst();

				while (!c.isAfterLast()) {
					String rowValue = c.getString(c
							.getColumnIndex(where));
					if (search.equals(rowValue)) {
						TempData td = new TempData();
						td.setId(c.getInt(c.getColumnIndex("id")));
						td.setTime(c.getLong(c.getColumnIndex("time")));
						td.setTemp(c.getFloat(c.getColumnIndex("temp")));
						td.setType(c.getInt(c.getColumnIndex("type")));
						td.setState(c.getInt(c.getColumnIndex("state")));
						td.setStyle(c.getInt(c.getColumnIndex("style")));
						td.setDeviceId(c.getInt(c.getColumnIndex("deviceid")));
						td.setIsup(c.getInt(c.getColumnIndex("isup")));
						td.setIccard(c.getString(c.getColumnIndex("card")));
						td.setPwd(c.getString(c.getColumnIndex("pswd")));
						td.setUserID(c.getString(c.getColumnIndex("UserID")));
						td.setPhone(c.getString(c.getColumnIndex("phoneNum")));
						mTempList.add(td);
					}
					c.moveToNext();
				}
				// The query has no ORDER BY, so the last row SQLite returns ends up at position 0.
				Collections.reverse(mTempList);
			}
		}
		c.close();
		dbhelper.close();
	}

	/**
	 * Rows read mTempList directly, so a removal there must be followed by notifyDataSetChanged.
	 */
	public class TEMPAdapter extends BaseAdapter {
		public class ViewHolder {
			TextView id;
			TextView time;
			TextView result;
			/** 添加水平滑动视图对象 */
			HorizontalScrollView scrollView;
		}

		/** 设置水平滑动视图对象同步 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			/**
			 * Mirrors the header's new scroll offset onto the row's own scroll view.
			 */
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}

		/** 加载布局文件 */
		LayoutInflater mInflater;
		private int id_row_layout;
		// 存储所有Item的容器
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		public TEMPAdapter(Context context, int resource) {
			id_row_layout = resource;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * 得到Item的总数
		 */

		public int getCount() {
			// Item的总数
			return mTempList.size();
		}

		/* 返回第i项Item */
		public Object getItem(int i) {
			// Returns the position itself, not the TempData at that position.
			return i;
		}

		/** 得到Item的id */
		public long getItemId(int i) {
			return i;
		}

		/**
		 * 得到一个视图，可以复用传入的View实例
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is given; recycled rows reuse their holder
			// and keep their existing header listener.
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(id_row_layout, null);
				holder = new ViewHolder();

				holder.scrollView = (MyHScrollView) convertView
						.findViewById(R.id.horizontalScrollView2);
				holder.id = (TextView) convertView
						.findViewById(R.id.temp_item_id);
				holder.time = (TextView) convertView
						.findViewById(R.id.temp_item_time);
				holder.result = (TextView) convertView
						.findViewById(R.id.temp_item_temp);

				holder.id.setTextColor(mContext.getResources().getColor(
						R.color.black));
				holder.time.setTextColor(mContext.getResources().getColor(
						R.color.black));
				holder.result.setTextColor(mContext.getResources().getColor(
						R.color.black));

				// 添加HorizontalScrollView滚动监听事件
				MyHScrollView headSrcrollView = (MyHScrollView) mHead
						.findViewById(R.id.horizontalScrollView2);
				// Each newly inflated row registers one more listener on the header's scroll view,
				// so header scrolling moves every row created so far.
				headSrcrollView
						.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
								(MyHScrollView) holder.scrollView));
				convertView.setTag(holder);

				// Holders are only added here, never removed, so the list grows with each inflated
				// row.
				mHolderList.add(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			TempData td = mTempList.get(position);

			// The stored time is read as milliseconds since the epoch, for example 2024/01/05
			// 08:30.
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");// 设置日期格式
			Date d = new Date(td.getTime());
			String time = df.format(d);

			// The displayed number is the position plus one, not the database id, so it renumbers
			// after a delete.
			holder.id.setText(String.valueOf(position + 1));
			holder.time.setText(time);

			holder.result.setText(String.valueOf(td.getTemp()));
			return convertView;
		}
	}

	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		/**
		 * Passes each touch on the header to its horizontal scroll view, so dragging the header
		 * scrolls it and, through the listeners, the rows.
		 */
		public boolean onTouch(View arg0, MotionEvent arg1) {

			// 当在列表头 HorizontalScrollView 上滑动时
			((HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollView2))
					.onTouchEvent(arg1);

			// Returning false leaves the event unconsumed, so the header's own touch handling
			// still runs.
			return false;

		}

	}
}
