/*
 * Runs the ECG history tab. It loads the current user's ECG records from the local SQLite table
 * "ecgW" into mEcgList, shows them in a list under a header that scrolls sideways, and draws a
 * chart from a window of up to six of those records. mEcgList is shared state: the adapter, the
 * click handlers, the chart window and the delete action all index into it by list position.
 * Construction first sends a network request for history data, then reads the database
 * synchronously, then wires up the list and chart views. Tapping a row saves that record to the
 * "ecgHistory" preferences and asks the host to open page 20; long-pressing a row offers to delete
 * it.
 */
package com.telronia.android.viewtab.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;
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

import com.telronia.android.MainActivity;
import com.telronia.android.control.MAnimation;
import com.telronia.android.ecghandle.DatabaseHelper;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.scoller.MyHScrollView;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.chart.EcgChartView;
import com.ft.analysis.obj.EcgData;
import com.ft.analysis.obj.EcgDataNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class TabEcg{
	private String icCard, where;
	private EcgChartView mEcgChartView;
	private ListView mEcgListView;
	private BaseAdapter mEcgAdapter;
	private Context mContext;
	private MainActivity mMainActivity;
	private View mView;
	private ActivityInterface mAif;
	/**
	 * Holds the current user's records in reverse cursor order. A record's index here is its list
	 * position, so row N shows the record at index N-1.
	 */
	private List<EcgData> mEcgList = new ArrayList<EcgData>();
	private List<EcgDataNew.DataBean> mEcgNewList = new ArrayList<>();
	private RelativeLayout mHead;
	/**
	 * Starts at -1, so the first onScroll call always counts as a change of the first visible
	 * item.
	 */
	private int mListViewFirstItem = -1;
	private int mScreenY = 0;
	private boolean mIsScrollToUp = false;
	/**
	 * The chart window: up to six consecutive records copied from mEcgList, then reversed before
	 * they are handed to the chart.
	 */
	private List<EcgData> mEcgChartList = new ArrayList<EcgData>();
	/**
	 * Remember the last first-visible index passed to chartUpdata, so repeated scroll callbacks
	 * for the same row are ignored.
	 */
	private int mNewitem = 0, mOlditem = 0;
	/**
	 * Index in mEcgList where the chart window starts; it moves by one each time the first visible
	 * row changes.
	 */
	private int mStarting = 0;
	
	
	public TabEcg(Context context, View view, MainActivity mainActivity, ActivityInterface aif) {
		this.mContext = context;
		this.mView = view;
		this.mMainActivity = mainActivity;
		this.mAif = aif;

		initChartView();
	}

	private void initChartView() {
		mHead = (RelativeLayout) mView.findViewById(R.id.ecg_item_head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setBackgroundColor(Color.parseColor("#" + "1DCC88"));
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		// The order matters: getEcgListNew clears mEcgList at once and its callback never fills
		// it, then getEcgList reloads mEcgList from the database. Swapping the two calls would
		// wipe the database results.
		getEcgListNew();
		getEcgList();

		mEcgListView = (ListView) mView.findViewById(R.id.ecg_item_listview);
		mEcgAdapter = new EcgAdapter(mContext, R.layout.layout_item_ecg);
		mEcgListView.setAdapter(mEcgAdapter);
		mEcgChartView = (EcgChartView) mView.findViewById(R.id.chart_ecg);
		mEcgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return false;
            }
        });
		// With no records, the chart is never initialised and no item-click or scroll listener is
		// installed.
		if(mEcgList == null || mEcgList.size() == 0) {
		} else {
			// The first window holds the first six records. With 10 records that is indices 0 to
			// 5; with 4 records it is all four.
			if(mEcgList.size() < 6 ) {
				for(int i = 0; i< mEcgList.size(); i++) {
					mEcgChartList.add(mEcgList.get(i));
				}
			} else {
				for(int i = 0; i<= 5; i++) {
					mEcgChartList.add(mEcgList.get(i));
				}
			}
			// After reversal the chart receives the window in the order 5, 4, …, 0.
			Collections.reverse(mEcgChartList);
			mEcgChartView.chartDataInit(mEcgChartList);

			mEcgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position maps straight into mEcgList, because the adapter reports
					// mEcgList.size() rows in the same order.
					String patg = mEcgList.get(position).getPath();
					int hrValue = mEcgList.get(position).getHr();
					int ecghrvaule=mEcgNewList.get(position).getHr();
					// Passes the chosen record to the next page through shared preferences. commit
					// writes synchronously, so the values are stored before showPage switches
					// pages.
					SharedPreferences.Editor editor = mContext.getSharedPreferences("ecgHistory", mContext.MODE_PRIVATE).edit();
					editor.putInt("hr", hrValue);
					editor.putString("path", patg);
					editor.putLong("time", mEcgList.get(position).getSystemTime());
					editor.putInt("pos", position);
					editor.commit();
					// Passes this tab's position (4) as the source and page 20 as the target, with
					// slide-left animations.
					mAif.showPage(getMyViewPosition(), 20, -1, null, -1,MAnimation.push_left_in, MAnimation.push_left_out);
				}
			});

			mEcgListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Does nothing until the list has laid out at least one row.
					if(mEcgListView.getChildCount() > 0) {
						boolean isScrollingUp = false;
						int indexTop[] = new int[2];
						// A larger first visible index counts as scrolling up. For example, 2 then
						// 3 sets isScrollingUp to true.
						if(firstVisibleItem != mListViewFirstItem) {
							if(firstVisibleItem > mListViewFirstItem) {
								isScrollingUp = true;
							} else {
								isScrollingUp = false;
							}
							mListViewFirstItem = firstVisibleItem;
							mScreenY = indexTop[1];
						} else {
							if(mScreenY > indexTop[1]) {
								isScrollingUp = true;
							} else {
								isScrollingUp = false;
							}
							mScreenY = indexTop[1];
						}

						// mIsScrollToUp is only read, so it stays false. Scrolling up therefore
						// passes true and moves the chart window forward; every other case passes
						// false and moves it back.
						if(mIsScrollToUp != isScrollingUp) {
							chartUpdata(firstVisibleItem, true);
						} else {
							chartUpdata(firstVisibleItem, false);
						}
					}
				}
			});
		}

	}

	public int getMyViewPosition()
	{
		return 4;
	}

	/**
	 * Moves the six-record chart window one step forward or back for each new first visible row.
	 */
	private void chartUpdata(int number, boolean up) {
		mNewitem = number;

		if(mNewitem == mOlditem) {
			return ;
		} else {
			mOlditem = mNewitem;
		}

		int size = mEcgList.size();

		if(up) {
			// Example with 10 records: mStarting goes from 3 to 4, and 4 + 5 = 9 < 10, so indices
			// 4 to 9 are copied. At mStarting 5 the check fails and the chart is given an empty
			// list.
			mStarting = mStarting + 1;
			if (mStarting  > size) {
				return;
			}
			mEcgChartList.clear();
			if ((mStarting  + 5 < size) && (mStarting + 5 >= 5)) {
				for (int i = mStarting; i < mStarting + 6; i++) {
					mEcgChartList.add(mEcgList.get(i));
				}
			}
		} else {
			// If mStarting drops below 0, the method returns before clearing the window, so the
			// chart keeps its previous data while mStarting stays negative.
			mStarting = mStarting - 1;
			if (mStarting < 0) {
				return;
			}
			mEcgChartList.clear();
			if ((mStarting + 5 < size) && (mStarting + 5 >= 5)) {
				for (int i = mStarting; i < mStarting + 6; i++) {
					mEcgChartList.add(mEcgList.get(i));
				}
			}
		}

		Collections.reverse(mEcgChartList);
		mEcgChartView.setDataList(mEcgChartList, mStarting);
	}






	/**
	 * Rows mirror mEcgList by position. Each newly inflated row registers its scroll view on the
	 * header's scroll view, so any sideways scroll of the header is copied to every row.
	 */
	public class EcgAdapter extends BaseAdapter {
		private int id_row_layout;
		LayoutInflater mInflater;
		/**
		 * Keeps one holder for every row view this adapter has inflated.
		 */
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();

		public EcgAdapter(Context context, int id_row_layout) {
			this.id_row_layout = id_row_layout;
			this.mInflater = LayoutInflater.from(context);
		}

		public class ViewHolder {
			TextView id, time, result;
			HorizontalScrollView scrollView;
		}

		@Override
		public int getCount() {
			return mEcgList.size();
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
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Only new row views are inflated, bound to their holder and registered for scroll
			// sync; recycled views get their holder back from the tag.
			if (view == null) {
				view = mInflater.inflate(id_row_layout, null);
				holder = new ViewHolder();

				MyHScrollView tabholder = (MyHScrollView)view.findViewById(R.id.horizontalScrollViewecg);
				holder.scrollView = tabholder;

				holder.id = (TextView) view.findViewById(R.id.ecg_item_id);
				holder.time = (TextView) view.findViewById(R.id.ecg_item_time);
				holder.result = (TextView) view.findViewById(R.id.ecg_item_ecg);
				holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.result.setTextColor(mContext.getResources().getColor(R.color.black));
				MyHScrollView titleholder = (MyHScrollView)mHead.findViewById(R.id.horizontalScrollViewecg);

				titleholder.AddOnScrollChangedListener(new OnScrollChangedListenerImp(tabholder));
				view.setTag(holder);
				mHolderList.add(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}

			EcgData data = mEcgList.get(position);
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date date = new Date(data.getSystemTime());


			// Row numbers start at 1, so position 0 shows "1".
			holder.id.setText(String.valueOf(position+1));
			holder.time.setText(format.format(date));
			holder.result.setText("ffhuifhiufifr");

			// Both listeners are attached again on every getView call, so they capture the
			// position the recycled view now shows.
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示");
					builder.setMessage("确定要删除这条记录?");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The timestamp is read before removal because it is the key for the
							// database delete below.
							String timestr = Long.toString(mEcgList.get(position).getSystemTime());
							mEcgList.remove(position);
							mEcgChartList.clear();
							// Rebuilds the chart window from the first six records, as
							// initChartView does, but keeps the current mStarting for setDataList.
							if(mEcgList.size() < 6 ) {
								for(int i = 0; i< mEcgList.size(); i++) {
									mEcgChartList.add(mEcgList.get(i));
								}
							} else {
								for(int i = 0; i<= 5; i++) {
									mEcgChartList.add(mEcgList.get(i));
								}

							}
							Collections.reverse(mEcgChartList);
							mEcgChartView.setDataList(mEcgChartList, mStarting);
							mEcgChartView.invalidate();

							DatabaseHelper mOpenHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
							SQLiteDatabase db = mOpenHelper.getWritableDatabase();
							// Deletes every ecgW row whose time column matches, passing the
							// timestamp as a string argument.
							db.delete("ecgW", "time=?", new String[]{timestr});

							// Notifying the adapter and setting it again redraws the list from the
							// shortened mEcgList.
							mEcgAdapter.notifyDataSetChanged();
							mEcgListView.setAdapter(mEcgAdapter);
							mOpenHelper.close();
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
					return true;
				}
			});
			// Stores the same preference values as the list's item-click listener.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String patg = mEcgList.get(position).getPath();
					int hrValue = mEcgList.get(position).getHr();
					SharedPreferences.Editor editor = mContext.getSharedPreferences("ecgHistory", mContext.MODE_PRIVATE).edit();
					editor.putInt("hr", hrValue);
					editor.putString("path", patg);
					editor.putLong("time", mEcgList.get(position).getSystemTime());
					editor.putInt("pos", position);
					editor.commit();
					mAif.showPage(getMyViewPosition(), 20, -1, null, -1,MAnimation.push_left_in, MAnimation.push_left_out);
				}
			});


			return view;
		}

		/**
		 * Copies the header's scroll offsets to one row's scroll view with smoothScrollTo.
		 */
		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener{
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar){
				mScrollViewArg = scrollViewar;
			}
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				mScrollViewArg.smoothScrollTo(l, t);
			}

		}


	}

	/**
	 * Passes touches on the header to its scroll view, and returns false so the touch still goes
	 * on to normal handling.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// 当在列头 和 listView控件上touch时，将这个touch的事件分发给 ScrollView
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollViewecg);			
			headSrcrollView.onTouchEvent(arg1);
			return false;
		}

	}

	/**
	 * Builds a GET request with the user id, type 4 and page 1 and hands it to
	 * HDUrl.getHistoryData. The callback casts the result to EcgDataNew, returns early if the data
	 * is null or empty, and otherwise only logs the first record's heart rate.
	 */
	private void getEcgListNew() {
		mEcgList.clear();
		Request.Builder builder=new Request.Builder();
		HttpUrl.Builder urlBuilder=HttpUrl.parse("http://203.0.113.10/health_home_em/EmDataController/findYKYData.do").newBuilder();
		urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
		urlBuilder.addQueryParameter("type","4");
		urlBuilder.addQueryParameter("page","1");
		builder.url(urlBuilder.build());
		OkHttpCallBack<Object> callback=new OkHttpCallBack<Object>() {

			@Override
			public void onSuccess(Object data) {
				Log.e("tag","请求成功心电");

                EcgDataNew ecgDataNew= (EcgDataNew) data;
                if (ecgDataNew.getData() == null || ecgDataNew.getData().size() == 0) {
                    return;
                }
                EcgDataNew.DataBean ecgDataBean= ecgDataNew.getData().get(0);
                Log.e("tag","tcgdataNew"+ecgDataBean.getHr());


			}

			@Override
			public void onError(int errnum, String msg) {

			}
		};
		HDUrl.getHistoryData(builder,callback);
	}

	private void getEcgList() {
		// icCard is the value to match and where is the column to match it in; both depend on the
		// login type.
		icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
		where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);

		mEcgList.clear();
		DatabaseHelper mOpenHelper = new DatabaseHelper(mContext, "telroniaW", DatabaseHelper.VERSION);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		// Reads the whole table and filters rows in Java.
		Cursor cursor = db.rawQuery("select * from ecgW", null);
		if(cursor == null || cursor.getCount() == 0) {
			cursor.close();
			mOpenHelper.close();
			return;
		}

		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			// 按身份证或就诊卡号查找
			if(cursor.getString(cursor.getColumnIndex(where)) != null)
			{
				// Keeps only rows whose column value equals icCard; when icCard is null, equals is
				// false, so no row is kept.
				if(cursor.getString(cursor.getColumnIndex(where)).equals(icCard) && icCard != null){
					
					EcgData data = new EcgData();
					data.setId(cursor.getInt(cursor.getColumnIndex("id")));
					data.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
					data.setHr(cursor.getInt(cursor.getColumnIndex("hr")));
					data.setPath(cursor.getString(cursor.getColumnIndex("path")));
					data.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
					data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
					mEcgList.add(data);
				}
			}

			cursor.moveToNext();
		}
		// Reverses the order the cursor produced. The list, the chart window and the delete logic
		// all rely on this order.
		Collections.reverse(mEcgList);
		cursor.close();

		mOpenHelper.close();

	}
}
