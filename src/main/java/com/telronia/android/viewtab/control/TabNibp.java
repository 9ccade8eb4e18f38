/*
 * Shows blood-pressure records for the current login as a scrolling list and as a chart of a
 * six-entry window. The three-argument constructor first loads matching rows from the nibpW table
 * into mNibpList. It then wires the header, list and chart found in the supplied view and draws
 * the first window. Each change of the first visible list row calls nibpChartUpdata, which moves
 * the window start mStarting by one. A long press deletes a record from both the list and the
 * database and resets the window, while the header's horizontal scroll is mirrored onto each
 * inflated row.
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
import com.telronia.android.view.chart.NibpChartView;
import com.ft.analysis.obj.NibpData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TabNibp extends View{
	
	
	/**
	 * All records for the current login, in reverse of the cursor's order; adapter positions and
	 * chart window indices both index directly into this list.
	 */
	private List<NibpData> mNibpList = new ArrayList<NibpData>();
	

	

	private Context mContext;

	private ActivityInterface mAif;

	private NibpChartView mNibpChartView;

	private View mNibpView;
	private RelativeLayout mNibpHead;
	private ListView mNibpListView;
	private BaseAdapter mNibpAdapter;

	
	/**
	 * Current chart window: up to six consecutive entries of mNibpList beginning at mStarting,
	 * reversed before being handed to the chart view.
	 */
	private List<NibpData> mNibpchartList = new ArrayList<NibpData>();

	/**
	 * First visible row seen at the previous scroll callback; starting at -1 makes the first
	 * callback with row 0 count as moving up.
	 */
	private int mListViewFirstItem = -1;
	private int mScreenY = 0;
	/**
	 * Compared with each scroll's direction in onScroll; nothing in this class assigns it, so it
	 * stays false.
	 */
	private boolean mIsScrollToUp = false;
	/**
	 * mNewitem and mOlditem hold the first visible index last acted on, so repeated callbacks for
	 * the same row do not shift the window twice.
	 */
	private int mNewitem = 0;
	private int mOlditem = 0;

	/**
	 * Index in mNibpList where the chart window begins; set back to 0 after a delete.
	 */
	private int mStarting = 0;


	/**
	 * Creates the view without loading data or binding widgets; only the three-argument
	 * constructor does that.
	 */
	public TabNibp(Context context) {
		super(context);
	}

	/**
	 * mView must contain the header, list and chart ids looked up in initNibpChartView; data is
	 * read from the database before any widget is bound.
	 */
	public TabNibp(Context context, ActivityInterface aif,View mView) {
		super(context);

		mAif = aif;
		mContext = context;
		mNibpView=mView;
		initNibpChartView();
	}

	/**
	 * 获取数据
	 */
	public void getNibpList() {
		// icCard is the value to match and where is the column name, both chosen from the current
		// login type; every row of the table is read and filtered in Java.
		String icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
		String where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
		DatabaseHelper mDatabaseHelper = new DatabaseHelper(mContext, "telroniaW",DatabaseHelper.VERSION);
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from nibpW", null);
		// Cleared first so a repeated call replaces the records instead of appending duplicates.
		mNibpList.clear();
		if (cursor == null || cursor.getCount() == 0) {
		} else {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Keeps only rows whose login column, chosen by where, equals the current login
				// value. On an empty table the list stays empty.
				if (icCard.equals(cursor.getString(cursor.getColumnIndex(where)))) {
					NibpData pData = new NibpData();
					pData.setId(cursor.getInt(cursor.getColumnIndex("id")));
					pData.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					pData.setSbp(cursor.getInt(cursor.getColumnIndex("sbp")));
					pData.setDbp(cursor.getInt(cursor.getColumnIndex("dbp")));
					pData.setAbp(cursor.getInt(cursor.getColumnIndex("abp")));
					pData.setPr(cursor.getInt(cursor.getColumnIndex("pr")));
					pData.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					pData.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					pData.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					pData.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					mNibpList.add(pData);
				}
				cursor.moveToNext();
			}
			// After reversal, index 0 is the last row the cursor returned; the chart window and
			// the delete handler use these indices.
			Collections.reverse(mNibpList);
		}
		cursor.close();
		mDatabaseHelper.close();
	}
	/**
	 * index表示的是第一个可见元素位置,isscroll决定往左还是往右滑动 true表示往左滑动 false表示往右滑动
	 */
	public void nibpChartUpdata(int index, boolean isscroll) {
		// Example: with 10 records and mStarting 2, a call with isscroll true sets mStarting to 3
		// and charts entries 3 to 8, reversed. With mStarting 4, it becomes 5, and since 5+5 is
		// not below 10, the chart receives an empty list.
		this.mNewitem = index;
		if (mNewitem == mOlditem) {
			return;
		} else {
			mOlditem = mNewitem;
		}
		int size = mNibpList.size();
		if (isscroll == true) {
			mStarting++;
			// mStarting has already been incremented when this returns, so it can stay at or
			// beyond size until later leftward calls bring it back.
			if (mStarting >= size) {
				return;
			}
			mNibpchartList.clear();
			// The second test reduces to mStarting >= 0; six entries are copied only when the last
			// index, mStarting+5, exists.
			if ((mStarting + 5) < size && (mStarting + 5) >= 5) {
				for (int i = mStarting; i < (mStarting + 6); i++) {
					mNibpchartList.add(mNibpList.get(i));
				}
			}
		} else {
			mStarting--;
			// Returns with mStarting left negative; later rightward calls must step it back up to
			// 0 before a window is charted again.
			if (mStarting < 0) {
				return;
			}
			mNibpchartList.clear();
			if ((mStarting + 5) < size && (mStarting + 5) >= 5) {
				for (int i = mStarting; i < (mStarting + 6); i++) {
					mNibpchartList.add(mNibpList.get(i));
				}
			}
		}
		// The chart gets the window in reversed order together with its start index.
		Collections.reverse(mNibpchartList);
		mNibpChartView.setDataList(mNibpchartList, mStarting);

	}

	private void initNibpChartView() {
		getNibpList();
		// The header takes touches and forwards them to its horizontal scroll view through
		// ListViewAndHeadViewTouchLinstener.
		mNibpHead = (RelativeLayout) mNibpView.findViewById(R.id.nibp_item_head);
		mNibpHead.setFocusable(true);
		mNibpHead.setClickable(true);
		mNibpHead.setBackgroundColor(Color.parseColor("#1DCC88"));
		mNibpHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		mNibpListView = (ListView) mNibpView.findViewById(R.id.nibp_item_listview);
		mNibpAdapter = new NibpAdapter(mContext, R.layout.layout_item_nibp);
		mNibpListView.setAdapter(mNibpAdapter);
		mNibpListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

				builder.setTitle("提示");
				builder.setMessage("确定要删除这条记录?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The timestamp is read before removal because position refers to the
						// entry about to be removed.
						String systemTime = Long.toString(mNibpList.get(position).getSystemTime());
						mNibpList.remove(position);
						mNibpchartList.clear();
						// After a delete, the chart goes back to the first six entries (or all, if
						// fewer), and the window start goes back to 0.
						mStarting = 0;
						mOlditem = 0;
						// Rebuilds the window from index 0: all entries when fewer than six
						// remain, otherwise entries 0 to 5.
						if (mNibpList.size() < 6) {
							for (int i = 0; i < mNibpList.size(); i++) {
								mNibpchartList.add(mNibpList.get(i));
							}
						} else {
							for (int i = 0; i <= 5; i++) {
								mNibpchartList.add(mNibpList.get(i));
							}
						}
						Collections.reverse(mNibpchartList);
						mNibpChartView.setDataList(mNibpchartList, mStarting);
						mNibpChartView.invalidate();
						DatabaseHelper mDatabaseHelper = new DatabaseHelper(mContext, "telroniaW",DatabaseHelper.VERSION);
						SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
						// Rows are matched by time and by the current login, so only this login's
						// rows with this timestamp are removed.
						db.delete("nibpW", "time=? and " + Tools.getSelectLoginTypeForSelectSQLWhere(mContext) + "=?",
								new String[] { systemTime, Tools.getSelectLoginTypeForSelectSQLNumber(mContext) });
						// The adapter reads mNibpList directly, so after the removal the list
						// shrinks by one row.
						mNibpAdapter.notifyDataSetChanged();
						mNibpListView.setAdapter(mNibpAdapter);
						mDatabaseHelper.close();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
				builder.create().show();
				// Returning false reports the long press as not consumed.
				return false;
			}
		});

		mNibpChartView = (NibpChartView) mNibpView.findViewById(R.id.chart_nibp);
		// The chart is initialised and the scroll listener attached only when records exist, so an
		// empty list never moves the window.
		if (mNibpList == null || mNibpList.size() == 0) {

		} else {
			if (mNibpList.size() < 6) {
				for (int i = 0; i < mNibpList.size(); i++) {
					mNibpchartList.add(mNibpList.get(i));
				}
			} else {
				for (int i = 0; i <= 5; i++) {
					mNibpchartList.add(mNibpList.get(i));
				}
			}

			Collections.reverse(mNibpchartList);
			mNibpChartView.chartDataInit(mNibpchartList);
			mNibpListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

					if (mNibpListView.getChildCount() > 0) {
						boolean isScrollToUp = false;
						int[] location = new int[2];
						// isScrollToUp becomes true when the first visible row index grows past
						// the stored one.
						if (firstVisibleItem != mListViewFirstItem) {
							if (firstVisibleItem > mListViewFirstItem) {
								isScrollToUp = true;
							} else {
								isScrollToUp = false;
							}
							mListViewFirstItem = firstVisibleItem;
							mScreenY = location[1];
						} else {
							if (mScreenY > location[1]) {
								isScrollToUp = true;
							} else if (mScreenY < location[1]) {
								isScrollToUp = false;
							}
							mScreenY = location[1];
						}

						// Because mIsScrollToUp stays false, a growing first row index moves the
						// window forward (isscroll true), and any other change moves it back.
						if (mIsScrollToUp != isScrollToUp) {
							nibpChartUpdata(firstVisibleItem, true);
						} else {
							nibpChartUpdata(firstVisibleItem, false);
						}
					}
				}
			});
		}
	}

	/**
	 * Adapter over the outer mNibpList; row count and contents follow that list directly.
	 */
	public class NibpAdapter extends BaseAdapter {
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
		LayoutInflater mInflater;
		private int id_row_layout;

		public NibpAdapter(Context context, int id_row_layout) {
			this.id_row_layout = id_row_layout;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mNibpList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId both return the position, not the record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only newly inflated rows register a listener on the header scroll view, so each row
			// is hooked once and a recycled row keeps its existing hook.
			if (convertView == null) {
				convertView = mInflater.inflate(id_row_layout, null);
				holder = new ViewHolder();
				MyHScrollView scrollView2 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView4);
				holder.scrollView = scrollView2;
				holder.id = (TextView) convertView.findViewById(R.id.nibp_item_id);
				holder.time = (TextView) convertView.findViewById(R.id.nibp_item_time);
				holder.sbp = (TextView) convertView.findViewById(R.id.nibp_item_gy);
				holder.dsp = (TextView) convertView.findViewById(R.id.nibp_item_dy);
				holder.pr = (TextView) convertView.findViewById(R.id.nibp_item_ml);
				// keep each row's scroll position in step with the header
				MyHScrollView headSrcrollView = (MyHScrollView) mNibpHead.findViewById(R.id.horizontalScrollView4);
				headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView2));
				holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.sbp.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.dsp.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.pr.setTextColor(mContext.getResources().getColor(R.color.black));
				convertView.setTag(holder);
				// mHolderList gains one holder per inflated row and is never trimmed here.
				mHolderList.add(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NibpData sd = mNibpList.get(position);
			// Date reads getSystemTime as milliseconds since the epoch.
			SimpleDateFormat dataformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date data = new Date(sd.getSystemTime());
			// The number column shows position plus one, so numbering follows list order rather
			// than the database id and shifts after a delete.
			holder.id.setText(String.valueOf(position + 1));
			holder.time.setText(dataformat.format(data));
			holder.sbp.setText(String.valueOf(sd.getSbp()));
			holder.dsp.setText(String.valueOf(sd.getDbp()));
			holder.pr.setText(String.valueOf(sd.getPr()));
			return convertView;
		}

		public class ViewHolder {
			TextView id;
			TextView time;
			TextView sbp;
			TextView dsp;
			TextView pr;
			HorizontalScrollView scrollView;
		}

		/**
		 * Copies the header's scroll offsets onto one row's scroll view by smooth scrolling it to
		 * the same position.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}
	}
	
	/**
	 * Feeds touches on the header to the header's horizontal scroll view; returning false leaves
	 * the event unconsumed.
	 */
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView view = ((HorizontalScrollView) mNibpHead.findViewById(R.id.horizontalScrollView4));
			view.onTouchEvent(event);
			return false;
		}
	}

}
