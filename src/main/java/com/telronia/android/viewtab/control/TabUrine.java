/*
 * Shows stored urine test records as a table of rows with a chart above it. The constructor reads
 * rows from the urineW table whose column named by Tools holds the value Tools gives, keeps them
 * in mUrineList, binds that list to a ListView through UrineAdapter and gives the chart a window
 * of up to six records. Scrolling the list calls chartUpdata, which slides that window by one
 * record. A long press offers to delete a record from the list, the chart and the database. The
 * header's horizontal scroll view moves the horizontal scroll view of each inflated row.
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
import com.telronia.android.view.chart.UrineChartView;
import com.ft.analysis.obj.UrineData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Has no layout of its own; every widget it drives is looked up inside mUrineView.
 */
public class TabUrine extends View {

	private View mUrineView;
	private Context mContext;
	private ListView mUrineListView;
	private RelativeLayout mUrineHead;
	private UrineAdapter mUrineAdapter;
	private UrineChartView mUrineChartView;
	/**
	 * Shared by the adapter, the chart window and the delete handler; index 0 holds the last
	 * matching row the cursor read.
	 */
	public List<UrineData> mUrineList = new ArrayList<UrineData>();
	/**
	 * The records handed to the chart, in reverse list order.
	 */
	private List<UrineData> mChartList = new ArrayList<UrineData>();
	/**
	 * Starts at -1 so the first onScroll for item 0 counts as a change: 0 > -1 gives isScrollToUp
	 * = true.
	 */
	private int mListViewFirstItem = -1;
	private int mScreenY = 0;
	private boolean mIsScrollToUp = false;
	/**
	 * With mOlditem, lets chartUpdata skip calls whose first visible item has not changed.
	 */
	private int mNewitem = 0;
	private int mOlditem = 0;
	/**
	 * List index of the first record in the chart window; also passed to the chart with each new
	 * window.
	 */
	private int mStarting = 0;

	/**
	 * Does not call initUrineView, so the view fields stay null and no data is loaded.
	 */
	public TabUrine(Context context) {
		super(context);
	}

	/**
	 * _urineView must contain urine_item_head, chart_urine and urine_item_listview, since loading
	 * and wiring all run here.
	 */
	public TabUrine(Context context, ActivityInterface act, View _urineView) {
		super(context);
		mContext = context;
		mUrineView = _urineView;
		initUrineView();
	}

	/**
	 * Slides the six-record chart window one step up or down and hands it to the chart; a call
	 * with the same first visible item as the last one does nothing.
	 */
	public void chartUpdata(int newitem, boolean isscrollup) {
		mNewitem = newitem;
		if (mNewitem == mOlditem)
			return;
		else
			mOlditem = mNewitem;
		// The bound checks below use the list size read once here.
		int count = mUrineList.size();
		if (isscrollup) {
			// The step is taken first and undone when the window would run past the end.
			mStarting = mStarting + 1;
			if ((mStarting + 5) >= count) {
				mStarting = mStarting - 1;
				return;
			}
			mChartList.clear();
			// The window is filled only when items mStarting to mStarting + 5 all exist. With
			// count = 10 and mStarting = 4, items 4 to 9 are used. A step to mStarting = 5 would run
			// past the end, so it is not taken and the chart keeps its window.
			if (((mStarting + 5) < count) && ((mStarting + 5) >= 5))
				for (int i = mStarting; i < (mStarting + 6); i++)
					mChartList.add(mUrineList.get(i));
		} else {
			// Going down, a return here leaves mStarting at -1, so the next upward step brings it
			// back to 0 and fills the window from index 0.
			mStarting = mStarting - 1;
			if (mStarting < 0)
				return;
			mChartList.clear();
			if (((mStarting + 5) < count) && ((mStarting + 5) >= 5))
				for (int i = mStarting; i < (mStarting + 6); i++)
					mChartList.add(mUrineList.get(i));
		}
		// Reversing puts the highest list index first, the same order the start-up and delete code
		// give the chart.
		Collections.reverse(mChartList);
		mUrineChartView.setDataList(mChartList, mStarting);
	}

	/**
	 * Refills mUrineList with every urineW row whose column named by where equals num; the filter
	 * runs in Java over all rows the query returns.
	 */
	private void getUrineList() {
		String num = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
		String where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
		
		// Each call opens the helper afresh and closes it at the end, so no database handle stays
		// held between loads.
		DatabaseHelper dbadapter = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = dbadapter.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from urineW", null);
		mUrineList.clear();
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// equals is called on num, and a row is kept only when its column named by where
				// holds the same text.
				if(num.equals(cursor.getString(cursor.getColumnIndex(where)))){
					
					UrineData data = new UrineData();
					// This id value is replaced two steps later by the deviceid column, so only
					// deviceid stays in the record.
					data.setDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
					data.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					data.setSg(cursor.getFloat(cursor.getColumnIndex("sg")));
					data.setPh(cursor.getFloat(cursor.getColumnIndex("ph")));
					data.setPro(cursor.getInt(cursor.getColumnIndex("pro")));
					data.setGlu(cursor.getInt(cursor.getColumnIndex("glu")));
					data.setKet(cursor.getInt(cursor.getColumnIndex("ket")));
					data.setBil(cursor.getInt(cursor.getColumnIndex("bil")));
					data.setUbg(cursor.getInt(cursor.getColumnIndex("ubg")));
					data.setNit(cursor.getInt(cursor.getColumnIndex("nit")));
					data.setLeu(cursor.getInt(cursor.getColumnIndex("leu")));
					data.setBld(cursor.getInt(cursor.getColumnIndex("bld")));
					data.setVc(cursor.getInt(cursor.getColumnIndex("vc")));
					data.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					data.setIccard(cursor.getString(cursor.getColumnIndex("card")));
					data.setPwd(cursor.getString(cursor.getColumnIndex("pswd")));
					mUrineList.add(data);
				}
				cursor.moveToNext();
			}
			// Only reached when rows were read; index 0 then holds the last matching row the
			// cursor returned.
			Collections.reverse(mUrineList);
		}
		cursor.close();
		dbadapter.close();
	}

	private void initUrineView() {
		// Must run before the adapter is set, since getCount and getView read mUrineList.
		getUrineList();
		
		
		mUrineHead = (RelativeLayout) mUrineView.findViewById(R.id.urine_item_head);
		
		mUrineChartView=(UrineChartView) mUrineView.findViewById(R.id.chart_urine);
		
		
		mUrineHead.setFocusable(true);
		mUrineHead.setClickable(true);
		mUrineHead.setBackgroundColor(Color.parseColor("#1DCC88"));
		// Lets touches on the header also scroll the header's horizontal scroll view.
		mUrineHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		// 获取ListView对象，通过调用setAdapter方法为ListView设置Adapter设置适配器
		mUrineListView = (ListView) mUrineView.findViewById(R.id.urine_item_listview);

		mUrineAdapter = new UrineAdapter(mContext, R.layout.layout_item_urine);

		mUrineListView.setAdapter(mUrineAdapter);

		// Long press asks for confirmation, then removes the record from the list, the chart
		// window and urineW.
		mUrineListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("确定要删除这条记录?");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The time is read before the removal, while position still points at the
						// chosen record.
						String date = Long.toString(mUrineList.get(position).getSystemTime());
						mUrineList.remove(position);
						mChartList.clear();
						// The window is rebuilt from index 0, as at start-up: with 4 records left
						// all 4 are used, with 9 left indexes 0 to 5.
						if (mUrineList.size() < 6) {
							for (int i = 0; i < mUrineList.size(); i++)
								mChartList.add(mUrineList.get(i));
						} else {
							for (int i = 0; i <= 5; i++)
								mChartList.add(mUrineList.get(i));
						}
						Collections.reverse(mChartList);
						mUrineChartView.setDataList(mChartList, mStarting);
						mUrineChartView.invalidate();
						
						DatabaseHelper dbadapter = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
						SQLiteDatabase db = dbadapter.getWritableDatabase();
						// Deletes every urineW row with this time value, whichever column filter
						// was used when loading.
						db.delete("urineW", "time=?", new String[] { date });
						mUrineAdapter.notifyDataSetChanged();
						// Setting the adapter again rebinds the ListView to the shortened list.
						mUrineListView.setAdapter(mUrineAdapter);
						dbadapter.close();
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
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		// The chart and the scroll listener are set up only when records exist, so chartUpdata
		// never runs on an empty list.
		if ( (mUrineList != null) && (mUrineList.size() != 0) ) {

			if (mUrineList.size() < 6) {
				for (int i = 0; i < mUrineList.size(); i++)
					mChartList.add(mUrineList.get(i));
			} else {
				for (int i = 0; i <= 5; i++)
					mChartList.add(mUrineList.get(i));
			}
			Collections.reverse(mChartList);
			// The first window goes through chartDataInit; later windows go through setDataList.
			mUrineChartView.chartDataInit(mChartList);
			mUrineListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				// mIsScrollToUp is never assigned, so it stays false. Because of that, chartUpdata
				// gets true exactly when isScrollToUp is true.
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// First call traced: firstVisibleItem 0 differs from -1, so isScrollToUp is
					// true and chartUpdata(0, true) runs, which returns early because mOlditem is
					// also 0.
					boolean isScrollToUp = false;
					if (mUrineListView.getChildCount() > 0) { // 判断是否出现List item
						// location is a new array each call, so location[1] reads 0 below and
						// mScreenY stays 0.
						int[] location = new int[2];
						// 设置是向上还是向下滚动
						if (firstVisibleItem != mListViewFirstItem) {
							isScrollToUp = firstVisibleItem > mListViewFirstItem;
							mListViewFirstItem = firstVisibleItem;
							mScreenY = location[1];
						} else { // 如果滑动项不变，说明列表是向上下滚动
							// With both values 0 this branch gives false; chartUpdata then gets
							// the same first item as before and returns early.
							if (mScreenY > location[1]) {
								isScrollToUp = true;
							} else {
								isScrollToUp = false;
							}
							mScreenY = location[1];
						}
						if (mIsScrollToUp != isScrollToUp) {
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
	 * Forwards each header touch to the header's horizontal scroll view and returns false, so the
	 * header's own touch handling still runs.
	 */
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener {
		public boolean onTouch(View arg0, MotionEvent arg1) {
			((HorizontalScrollView) mUrineHead.findViewById(R.id.horizontalScrollViewurine)).onTouchEvent(arg1);
			return false;
		}
	}

	/**
	 * Builds one table row per record in mUrineList, newest read first, and keeps each row's
	 * horizontal scroll tied to the header's scroll.
	 */
	public class UrineAdapter extends BaseAdapter {
		private int id_row_layout;
		LayoutInflater mInflater;
		/**
		 * Every holder created by getView is added here; holders are never removed.
		 */
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		public UrineAdapter(Context context, int id) {
			id_row_layout = id;
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Registered on the header's scroll view; each header scroll change makes the row's scroll
		 * view smooth-scroll to the same offset.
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

		@Override
		public int getCount() {
			return mUrineList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public class ViewHolder {
			HorizontalScrollView urineScrollView;
			TextView id;
			TextView sg;
			TextView ph;
			TextView pro;
			TextView glu;
			TextView ket;
			TextView nit;
			TextView bld;
			TextView vc;
			TextView bil;
			TextView ubg;
			TextView leu;
			TextView time;
		}

		/**
		 * Splits a value's hex text into its first digit and the rest: 0x12d gives "12d", so ["1",
		 * "2d"]; 0x2b gives "2b", padded to "02b", so ["0", "2b"]; 0 gives "0", so ["0", ""],
		 * which matches no label below.
		 */
		private String[] subStr(int value) {
			String hex = Integer.toHexString(value);
			if (hex.equals("2d")) {
				hex = "02d";
			} else if (hex.equals("2b")) {
				hex = "02b";
			}
			String[] parts = new String[2];
			parts[0] = hex.substring(0, 1);
			parts[1] = hex.substring(1, hex.length());
			return parts;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when the ListView has none to reuse; reused rows keep
			// their holder in the tag.
			if (convertView == null) {
				// 如果还没有为Listview的每一个item初始化对应的viewHolder
				convertView = mInflater.inflate(id_row_layout, null);
				holder = new ViewHolder();
				MyHScrollView scrollView = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollViewurine);
				holder.urineScrollView = scrollView;
				// 成员变量与其在界面上的布局id相关联
				holder.id = (TextView) convertView.findViewById(R.id.urine_item_id);
				holder.sg = (TextView) convertView.findViewById(R.id.urine_item_sg);
				holder.ph = (TextView) convertView.findViewById(R.id.urine_item_ph);
				holder.pro = (TextView) convertView.findViewById(R.id.urine_item_pro);
				holder.glu = (TextView) convertView.findViewById(R.id.urine_item_glu);
				holder.ket = (TextView) convertView.findViewById(R.id.urine_item_ket);
				holder.nit = (TextView) convertView.findViewById(R.id.urine_item_nit);
				holder.bld = (TextView) convertView.findViewById(R.id.urine_item_bld);
				holder.vc = (TextView) convertView.findViewById(R.id.urine_item_vc);
				holder.time = (TextView) convertView.findViewById(R.id.urine_item_time);
				holder.bil = (TextView) convertView.findViewById(R.id.urine_item_bil);
				holder.ubg = (TextView) convertView.findViewById(R.id.urine_item_ubg);
				holder.leu = (TextView) convertView.findViewById(R.id.urine_item_leu);

				// Text colours are set once at inflation, so reused rows keep them.
				holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.sg.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.ph.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.pro.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.glu.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.ket.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.nit.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bld.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.vc.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bil.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.ubg.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.leu.setTextColor(mContext.getResources().getColor(R.color.black));
				// Each inflated row adds another listener to the header's scroll view; reused rows
				// add none.
				MyHScrollView headSrcrollView = (MyHScrollView) mUrineHead.findViewById(R.id.horizontalScrollViewurine);
				headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView));
				convertView.setTag(holder);
				mHolderList.add(holder);
			} else {
				// 如果不是第一次显示该item，则直接取出与其对应的ViewHolder对象
				holder = (ViewHolder) convertView.getTag();
			}

			// 获取position对应的数据项
			UrineData data = mUrineList.get(position);
			// A new formatter per call; the stored time is taken as milliseconds since the epoch.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date date = new Date(data.getSystemTime());

			// The number shown is the row position plus 1, so it changes for later rows after a
			// delete.
			holder.id.setText(String.valueOf(position + 1));
			holder.time.setText(sdf.format(date));

			holder.sg.setText(String.valueOf(data.getSg()));
			holder.ph.setText(String.valueOf(data.getPh()));
			String pro[] = subStr(data.getPro());
			// Each test block matches a (digit, suffix) pair to a label. Any other code clears the
			// TextView's text.
			if (pro[0].equals("1") & pro[1].equals("2d")) {
				holder.pro.setText("—");
			} else if (pro[0].equals("0") & pro[1].equals("2b")) {
				holder.pro.setText("+-");
			} else if (pro[0].equals("1") & pro[1].equals("2b")) {
				holder.pro.setText("+1");
			} else if (pro[0].equals("2") & pro[1].equals("2b")) {
				holder.pro.setText("+2");
			} else if (pro[0].equals("3") & pro[1].equals("2b")) {
				holder.pro.setText("+3");
			} else if (pro[0].equals("4") & pro[1].equals("2b")) {
				holder.pro.setText("+4");
			} else {
				holder.pro.setText("");
			}
			String glu[] = subStr(data.getGlu());
			if (glu[0].equals("1") & glu[1].equals("2d")) {
				holder.glu.setText("—");
			} else if (glu[0].equals("0") & glu[1].equals("2b")) {
				holder.glu.setText("+-");
			} else if (glu[0].equals("1") & glu[1].equals("2b")) {
				holder.glu.setText("+1");
			} else if (glu[0].equals("2") & glu[1].equals("2b")) {
				holder.glu.setText("+2");
			} else if (glu[0].equals("3") & glu[1].equals("2b")) {
				holder.glu.setText("+3");
			} else if (glu[0].equals("4") & glu[1].equals("2b")) {
				holder.glu.setText("+4");
			} else {
				holder.glu.setText("");
			}
			String ket[] = subStr(data.getKet());
			if (ket[0].equals("1") & ket[1].equals("2d")) {
				holder.ket.setText("—");
			} else if (ket[0].equals("0") & ket[1].equals("2b")) {
				holder.ket.setText("+-");
			} else if (ket[0].equals("1") & ket[1].equals("2b")) {
				holder.ket.setText("+1");
			} else if (ket[0].equals("2") & ket[1].equals("2b")) {
				holder.ket.setText("+2");
			} else if (ket[0].equals("3") & ket[1].equals("2b")) {
				holder.ket.setText("+3");
			} else if (ket[0].equals("4") & ket[1].equals("2b")) {
				holder.ket.setText("+4");
			} else {
				holder.ket.setText("");
			}

			String bil[] = subStr(data.getBil());
			if (bil[0].equals("1") & bil[1].equals("2d")) {
				holder.bil.setText("—");
			} else if (bil[0].equals("0") & bil[1].equals("2b")) {
				holder.bil.setText("+-");
			} else if (bil[0].equals("1") & bil[1].equals("2b")) {
				holder.bil.setText("+1");
			} else if (bil[0].equals("2") & bil[1].equals("2b")) {
				holder.bil.setText("+2");
			} else if (bil[0].equals("3") & bil[1].equals("2b")) {
				holder.bil.setText("+3");
			} else if (bil[0].equals("4") & bil[1].equals("2b")) {
				holder.bil.setText("+4");
			} else {
				holder.bil.setText("");
			}

			String ubg[] = subStr(data.getUbg());
			if (ubg[0].equals("1") & ubg[1].equals("2d")) {
				holder.ubg.setText("—");
			} else if (ubg[0].equals("0") & ubg[1].equals("2b")) {
				holder.ubg.setText("+-");
			} else if (ubg[0].equals("1") & ubg[1].equals("2b")) {
				holder.ubg.setText("+1");
			} else if (ubg[0].equals("2") & ubg[1].equals("2b")) {
				holder.ubg.setText("+2");
			} else if (ubg[0].equals("3") & ubg[1].equals("2b")) {
				holder.ubg.setText("+3");
			} else if (ubg[0].equals("4") & ubg[1].equals("2b")) {
				holder.ubg.setText("+4");
			} else {
				holder.ubg.setText("");
			}

			String nit[] = subStr(data.getNit());
			if (nit[0].equals("1") & nit[1].equals("2d")) {
				holder.nit.setText("—");
			} else if (nit[0].equals("0") & nit[1].equals("2b")) {
				holder.nit.setText("+-");
			} else if (nit[0].equals("1") & nit[1].equals("2b")) {
				// For nit the 1 with 2b case shows "+" alone, where the other tests show "+1".
				holder.nit.setText("+");
			} else if (nit[0].equals("2") & nit[1].equals("2b")) {
				holder.nit.setText("+2");
			} else if (nit[0].equals("3") & nit[1].equals("2b")) {
				holder.nit.setText("+3");
			} else if (nit[0].equals("4") & nit[1].equals("2b")) {
				holder.nit.setText("+4");
			} else {
				holder.nit.setText("");
			}

			String leu[] = subStr(data.getLeu());
			if (leu[0].equals("1") & leu[1].equals("2d")) {
				holder.leu.setText("—");
			} else if (leu[0].equals("0") & leu[1].equals("2b")) {
				holder.leu.setText("+-");
			} else if (leu[0].equals("1") & leu[1].equals("2b")) {
				holder.leu.setText("+1");
			} else if (leu[0].equals("2") & leu[1].equals("2b")) {
				holder.leu.setText("+2");
			} else if (leu[0].equals("3") & leu[1].equals("2b")) {
				holder.leu.setText("+3");
			} else if (leu[0].equals("4") & leu[1].equals("2b")) {
				holder.leu.setText("+4");
			} else {
				holder.leu.setText("");
			}

			String bld[] = subStr(data.getBld());
			if (bld[0].equals("1") & bld[1].equals("2d")) {
				holder.bld.setText("—");
			} else if (bld[0].equals("0") & bld[1].equals("2b")) {
				holder.bld.setText("+-");
			} else if (bld[0].equals("1") & bld[1].equals("2b")) {
				holder.bld.setText("+1");
			} else if (bld[0].equals("2") & bld[1].equals("2b")) {
				holder.bld.setText("+2");
			} else if (bld[0].equals("3") & bld[1].equals("2b")) {
				holder.bld.setText("+3");
			} else if (bld[0].equals("4") & bld[1].equals("2b")) {
				holder.bld.setText("+4");
			} else {
				holder.bld.setText("");
			}

			String vc[] = subStr(data.getVc());
			if (vc[0].equals("1") & vc[1].equals("2d")) {
				holder.vc.setText("—");
			} else if (vc[0].equals("0") & vc[1].equals("2b")) {
				holder.vc.setText("+-");
			} else if (vc[0].equals("1") & vc[1].equals("2b")) {
				holder.vc.setText("+1");
			} else if (vc[0].equals("2") & vc[1].equals("2b")) {
				holder.vc.setText("+2");
			} else if (vc[0].equals("3") & vc[1].equals("2b")) {
				holder.vc.setText("+3");
			} else if (vc[0].equals("4") & vc[1].equals("2b")) {
				holder.vc.setText("+4");
			} else {
				holder.vc.setText("");
			}

			// The same row view is returned, filled with the record at position.
			return convertView;
		}
	}
}
