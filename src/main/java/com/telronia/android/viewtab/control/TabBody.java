/*
 * Loads the current login's body-composition records from the local bodyW table and shows them in
 * two ways. One is a list whose cells scroll sideways in step with a header row; the other is a
 * chart of a six-record window. The constructor runs initChartView, which fills mBodyList through
 * getData before it builds the adapter, so the list and the chart both start from the same
 * records. Scrolling the list feeds the first visible position into chartUpdata, which slides the
 * chart window by the change in that position. A confirmed long press removes a record from the
 * list, the chart and the table, and moves the window back to the start of the list.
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
import com.telronia.android.view.chart.BodyChartView;
import com.ft.analysis.obj.BodyData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Subclasses View but overrides no drawing; its work is done on the header, list and chart found
 * inside the root view given to the constructor.
 */
public class TabBody extends View{

	/**Data*/
	private List<BodyData> mBodyList = new ArrayList<BodyData>();
	/**
	 * Value compared with the column named by where, so that only the current login's rows are
	 * kept; getData reads both again from Tools on each call.
	 */
	private String icCard;
	private String where;
	/**Tool*/
	private Context mContext;
	private ActivityInterface mAif;
	/**view*/
	private BodyChartView mBodyChartView;
	private BaseAdapter mBodyAdapter;
	private ListView mBodyListView;
	private RelativeLayout mBodyHead;
	/**ListView的当前顶端项第一项*/
	private int mListViewFirstItem = -1;
	/**滑动控制*/
	private  int mScreenY;
	/**上一次滑动方向是否为向上*/
	private  boolean lastScrollToUp=false;
	/**滑动*/
	private int oldItem=0;
	/**
	 * oldItem holds the first visible position the chart last acted on, and newItem holds the
	 * latest one; their difference is how far the chart window moves.
	 */
	private int newItem=0;
	/**图表数据在列表中的起始位置*/
	private int mStarting = 0;
	/**
	 * Window of up to six records handed to the chart, in the reverse of their list order; each
	 * update or delete clears it and fills it again.
	 */
	private List<BodyData> chartList = new ArrayList<BodyData>();
	/**根视图*/
	private View bodyview;
	
	/**
	 * Only the three-argument constructor loads data and wires the views; this one leaves every
	 * field at its default.
	 */
	public TabBody(Context context){
		super(context);
	}
	
	/**
	 * The context and root view are stored before initChartView runs, since that method finds
	 * every child view in bodyview and opens the database through mContext.
	 */
	public TabBody(Context cxt,ActivityInterface aif,View v){
		super(cxt);
		mAif = aif;
		mContext = cxt;
		bodyview = v;
		initChartView();
	}
	
	/**
	 * Rebuilds mBodyList from every row of bodyW, keeping rows whose where column equals icCard.
	 * The pp column picks the decoding. Rows with pp "1" carry their fields as stored. Rows with
	 * pp "2" store imp, fat, muscle, water, skl and ifat as integers in hundredths (a stored fat
	 * of 2350 becomes 23.5) and leave axWeight, kcal and the other extra fields unset. Rows with
	 * any other pp are still added, with no field set.
	 */
	private void getData(){
		icCard = Tools.getSelectLoginTypeForSelectSQLNumber(mContext);
		where = Tools.getSelectLoginTypeForSelectSQLWhere(mContext);
		
		// The helper is opened on each call and closed at the end; the query has no ORDER BY, so
		// the list order is whatever order SQLite returns the rows in.
		DatabaseHelper mSQLHelper =  new DatabaseHelper(mContext,"telroniaW",DatabaseHelper.VERSION);
		SQLiteDatabase db = mSQLHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from bodyW", null);
		
		mBodyList.clear();
		if(cursor != null && cursor.getCount() != 0){
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				if(icCard.equals(cursor.getString(cursor.getColumnIndex(where)))){
					BodyData data = new BodyData();
					if(cursor.getString(cursor.getColumnIndex("pp")).equals("1")){
						data.setDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
						data.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
						data.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
						data.setWeight(cursor.getDouble(cursor.getColumnIndex("weight")));
						data.setAge(cursor.getInt(cursor.getColumnIndex("age")));
						data.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
						data.setImp(cursor.getInt(cursor.getColumnIndex("imp")));
						data.setFat(cursor.getDouble(cursor.getColumnIndex("fat")));
						data.setMuscle(cursor.getDouble(cursor.getColumnIndex("muscle")));
						data.setWater(cursor.getDouble(cursor.getColumnIndex("water")));
						data.setSkl(cursor.getDouble(cursor.getColumnIndex("skl")));
						data.setIfat(cursor.getDouble(cursor.getColumnIndex("ifat")));
						data.setBmi(cursor.getDouble(cursor.getColumnIndex("bmi")));
						data.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
						data.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
						data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						data.setPp(cursor.getString(cursor.getColumnIndex("pp")));
						
						data.setAxWeight(cursor.getDouble(cursor.getColumnIndex("axWeight")));
						data.setWet(cursor.getDouble(cursor.getColumnIndex("wet")));
						data.setPhysical_age(cursor.getDouble(cursor.getColumnIndex("bodyAge")));
						data.setMuscle_rate(cursor.getDouble(cursor.getColumnIndex("muscle_rate")));
						data.setKcal(cursor.getDouble(cursor.getColumnIndex("kcal")));
						data.setBf_rate(cursor.getDouble(cursor.getColumnIndex("bf_rate")));
						data.setProtein(cursor.getDouble(cursor.getColumnIndex("protein")));
						
					}else if(cursor.getString(cursor.getColumnIndex("pp")).equals("2")){
						data.setDeviceId(cursor.getInt(cursor.getColumnIndex("id")));
						data.setSystemTime(cursor.getLong(cursor.getColumnIndex("time")));
						data.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
						data.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
						data.setAge(cursor.getInt(cursor.getColumnIndex("age")));
						data.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
						data.setImp((double)cursor.getInt(cursor.getColumnIndex("imp"))/100);
						data.setFat((double)cursor.getInt(cursor.getColumnIndex("fat"))/100);
						data.setMuscle((double)cursor.getInt(cursor.getColumnIndex("muscle"))/100);
						data.setWater((double)cursor.getInt(cursor.getColumnIndex("water"))/100);
						data.setSkl((double)cursor.getInt(cursor.getColumnIndex("skl"))/100);
						data.setIfat((double)cursor.getInt(cursor.getColumnIndex("ifat"))/100);
						data.setBmi(cursor.getDouble(cursor.getColumnIndex("bmi")));
						data.setBmr(cursor.getInt(cursor.getColumnIndex("bmr")));
						data.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceid")));
						data.setIsup(cursor.getInt(cursor.getColumnIndex("isup")));
						data.setPp(cursor.getString(cursor.getColumnIndex("pp")));
					}
					
					mBodyList.add(data);
				}
				cursor.moveToNext();
			}
			// Reversing after the loop puts the last row the cursor returned at index 0, which the
			// list shows first and the initial chart window starts from.
			Collections.reverse(mBodyList);
		}
		cursor.close();
		mSQLHelper.close();
	}
	
	/**
	 * Acts only when the first visible item changes. The chart window is six items of mBodyList
	 * starting at mStarting; up moves it further down the list by the change in the first item.
	 */
	public void chartUpdata(int index,boolean up){
		//布局好之后getfirstitem，此后只需要判断是否滑动改变了第一个见到的item，若是改变了，再更新图表，向上向下
		newItem = index;
		// A scroll that leaves the first visible item unchanged does nothing; for example, a first
		// call with index 0 matches oldItem's starting value of 0.
		if(newItem == oldItem){
			return;
		}
		// Only the size of the change is used here; the direction comes from up. For example, old
		// 2 and new 5 give a delta of 3.
		int delta = Math.abs(newItem - oldItem);
		oldItem = newItem;
		// Example with 20 records: from mStarting 0, a move up to first item 3 gives min(3, 14) =
		// 3 and a window of items 3 to 8. A further jump of 14 is capped at 14, the last full
		// window, which covers items 14 to 19.
		int size = mBodyList.size();
		if(up){
			//到最底再向上不刷新
			mStarting = Math.min(mStarting + delta, Math.max(size - 6, 0));
			// mStarting is held at the start of the last full window, so a reverse scroll moves
			// the chart at once.
			if(mStarting >= size){
				// Reached only when the list is empty: the cap max(size - 6, 0) is then 0, and 0
				// >= 0, so the chart is left as it was.
				return;
			}
			chartList.clear();
			// Six records are copied only when index mStarting + 5 exists; otherwise chartList
			// stays empty for this update.
			if(mStarting + 5 < size){
				if(mStarting + 5 >= 5)
					for(int x = mStarting; x < mStarting + 6; x++){
						chartList.add(mBodyList.get(x));
					}
			}
		}else{
			// Going down, the window start is floored at 0, so mStarting 3 with a delta of 5
			// becomes 0.
			mStarting = Math.max(mStarting - delta, 0);
			//到达最上方时向下不刷新
			if(mStarting < 0){
				return;
			}
			chartList.clear();
			if( mStarting+5 < size){
				if(mStarting + 5 >= 5)
					for(int x = mStarting; x < mStarting + 6; x++){
						chartList.add(mBodyList.get(x));
					}
			}
		}
		// Reversed so the chart gets the window in the order opposite to the list, the same order
		// initChartView and the delete handler use.
		Collections.reverse(chartList);

		mBodyChartView.setData(chartList,mStarting);
	}
	
	/**
	 * Order matters here. getData must fill mBodyList before the adapter is set, and the chart
	 * view must be found before the handlers below use it. The chart is seeded with chartDataInit,
	 * not setData, and the scroll listener is installed only if records had been loaded by this
	 * point.
	 */
	private void initChartView() {
		mBodyHead = (RelativeLayout)bodyview.findViewById(R.id.body_item_head);/**初始化头部*/
		mBodyHead.setFocusable(true);
		mBodyHead.setClickable(true);
		mBodyHead.setBackgroundColor(Color.parseColor("#1DCC88"));
		mBodyHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		getData();
		mBodyListView = (ListView)bodyview.findViewById(R.id.body_item_listview1);
		mBodyAdapter = new BodyAdapter(mContext,R.layout.layout_item_body);
		mBodyListView.setAdapter(mBodyAdapter);
		mBodyChartView = (BodyChartView)bodyview.findViewById(R.id.chart_body);
		
		mBodyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
				AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
				builder.setTitle("\u63d0\u793a");
				builder.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u6761\u8bb0\u5f55?");
				builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The timestamp is read before the entry is removed, because it is the key
						// for the table delete further down.
						String systemTime = Long.toString(mBodyList.get(position).getSystemTime());
						
						mBodyList.remove(position);
						chartList.clear();
						// The window and oldItem go back to the start, and the chart is rebuilt
						// from the first six remaining records or fewer; for example, 4 left gives
						// items 0 to 3, reversed.
						mStarting = 0;
						oldItem = 0;
						if(mBodyList.size() < 6){
							for(int i = 0;i<mBodyList.size();i++){
								chartList.add(mBodyList.get(i));
							}
							
						}else{
							for(int i = 0;i<6;i++){
								chartList.add(mBodyList.get(i));
							}
						}
						Collections.reverse(chartList);
						mBodyChartView.setData(chartList,mStarting);
						mBodyChartView.invalidate();
						
						DatabaseHelper databaseHelper =  new DatabaseHelper(mContext,"telroniaW",DatabaseHelper.VERSION);
						SQLiteDatabase mSQLiteDatabase = databaseHelper.getWritableDatabase();
						// The delete matches on the time column alone, so every bodyW row with
						// that timestamp is removed.
						mSQLiteDatabase.delete("bodyW","time=?",new String[] { systemTime});
						mBodyAdapter.notifyDataSetChanged();
						// Setting the adapter again after notifyDataSetChanged makes the list
						// rebuild its rows from the shortened mBodyList.
						mBodyListView.setAdapter(mBodyAdapter);
						databaseHelper.close();
				        dialog.dismiss();
					}
				});
				builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return false;
			}
		});
		
		// mBodyList is never null here; the size check leaves the chart unseeded and the scroll
		// listener uninstalled when no records were loaded.
		if( mBodyList != null && mBodyList.size() != 0){
			if(mBodyList.size() < 6){
				for(int i = 0;i<mBodyList.size();i++){
					chartList.add(mBodyList.get(i));
				}
				
			}else{
				for(int i = 0;i<6;i++){
					chartList.add(mBodyList.get(i));
				}
			}
			Collections.reverse(chartList);
			mBodyChartView.chartDataInit(chartList);
			
			mBodyListView.setOnScrollListener(new  AbsListView.OnScrollListener()    
		      {    
		          @Override    
		          public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount)    
		          {
		        	  // Acts only once the list has laid out at least one row.
		        	  if (mBodyListView.getChildCount() > 0) {
		                  int[] location = new int[2];
		                  
		                  boolean up=false;
		                  // When the first visible position changes, up is true if it moved to a
		                  // higher index. mListViewFirstItem starts at -1, so a first call at
		                  // position 0 counts as up.
		                  if (firstItem != mListViewFirstItem){
		                      up = firstItem > mListViewFirstItem;
		                      mListViewFirstItem = firstItem;
		                      mScreenY = location[1];
		                  }else{/**到最上和最下也算*/
		                      up=(mScreenY > location[1]);
		                      mScreenY = location[1];
		                  }
		                  
		                  // lastScrollToUp is never assigned and stays false, so this passes up
		                  // straight through: true goes to the upward branch of chartUpdata, and
		                  // false goes to the downward branch.
		                  if (lastScrollToUp != up){
		                	  chartUpdata(firstItem,true);/**改变图表*/
		                  }
		                  else
		                  {
		                	  chartUpdata(firstItem,false);/**改变图表*/
		                  }
		            }
		          }    
		      
		          @Override    
		          public void onScrollStateChanged(AbsListView view, int scrollState)    
		          {    
		          
		          }    
		      });
		}
	}
	
	/**listview与head的触碰监听*/
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener{
		/**
		 * Hands each touch on the header to its horizontal scroll view and returns false, so the
		 * header's own touch handling still runs.
		 */
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			((HorizontalScrollView) mBodyHead.findViewById(R.id.horizontalScrollViewbody))
				.onTouchEvent(arg1);
			
			return false;
		}
	}
	
	/**
	 * Reads mBodyList directly, so removing a record and notifying is enough to change the count;
	 * getItem and getItemId both return the position, not the record.
	 */
	public class BodyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		/**
		 * Gets one holder for each newly inflated row view; recycled views are not added again.
		 */
		public List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
		private int id_row_layout;
		public BodyAdapter(Context cxt,int id_row_layout_){
			id_row_layout = id_row_layout_;
			mInflater = LayoutInflater.from(cxt);
		}
		
		@Override
		public int getCount(){
			return mBodyList.size();
		}
		
		@Override
		public Object getItem(int position){
			return position;
		}
		
		@Override
		public long getItemId(int position){
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder = null;
			// A new row view gets its holder, black text and a listener on the header's scroll
			// view; recycled views keep the holder and listener they got when they were created.
			if(convertView == null){
				convertView = mInflater.inflate(id_row_layout,null);
				holder = new ViewHolder();
				holder.id = (TextView)convertView.findViewById(R.id.body_item_id);
				holder.time = (TextView)convertView.findViewById(R.id.body_item_time);
				holder.weight = (TextView)convertView.findViewById(R.id.body_item_weight);
				holder.fat = (TextView)convertView.findViewById(R.id.body_item_fat);
				holder.muscle = (TextView)convertView.findViewById(R.id.body_item_muscle);
				holder.water = (TextView)convertView.findViewById(R.id.body_item_water);
				holder.skl = (TextView)convertView.findViewById(R.id.body_item_skl);
				holder.ifat = (TextView)convertView.findViewById(R.id.body_item_ifat);
				holder.bmi = (TextView)convertView.findViewById(R.id.body_item_bmi);
				holder.bmr = (TextView)convertView.findViewById(R.id.body_item_bmr);
				
				holder.axWeight = (TextView)convertView.findViewById(R.id.body_item_axWeight);
				holder.wet = (TextView)convertView.findViewById(R.id.body_item_wet);
				holder.protein = (TextView)convertView.findViewById(R.id.body_item_protein);
				holder.bf_rate = (TextView)convertView.findViewById(R.id.body_item_bf_rate);
				holder.bodyAge = (TextView)convertView.findViewById(R.id.body_item_physical_age);
				holder.kcal = (TextView)convertView.findViewById(R.id.body_item_kcal);
				holder.muscle_rate = (TextView)convertView.findViewById(R.id.body_item_muscle_rate);
				
				
				holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.weight.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.fat.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.muscle.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.water.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.skl.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.ifat.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bmi.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bmr.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.axWeight.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.wet.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.protein.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bf_rate.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bodyAge.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.kcal.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.muscle_rate.setTextColor(mContext.getResources().getColor(R.color.black));
				
				mBodyHead.setBackgroundColor(Color.parseColor("#1DCC88"));
				MyHScrollView scrollView1 = (MyHScrollView) convertView
						.findViewById(R.id.horizontalScrollViewbody);
				holder.scrollView = scrollView1;
				
				
				MyHScrollView headSrcrollView = (MyHScrollView) mBodyHead.findViewById(R.id.horizontalScrollViewbody);
				// A listener is added for each inflated row, and this code never removes one, so
				// the header drives every row view made so far.
				headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));

				convertView.setTag(holder);
				mHolderList.add(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			BodyData data = mBodyList.get(position);
			// The stored time is in epoch milliseconds and is shown to the minute.
			SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm");
			Date d1 = new Date(data.getSystemTime());
			
			// The number column is the 1-based list position, so rows are numbered again after a
			// delete.
			holder.id.setText(String.valueOf(position+1));
			holder.time.setText(format.format(d1));					/**string*/
			
			holder.bmi.setText(data.getBmi()+"");			
			holder.bmr.setText(data.getBmr()+"");	
			holder.ifat.setText(data.getIfat()+"");
			
			
			
			
			holder.skl.setText(data.getSkl()+"");
			holder.water.setText(data.getWater()+"");
			
			
			// For pp "2" rows, the muscle cell shows the decoded muscle value times weight over
			// 100; for example, muscle 45.0 and weight 70 give 45.0 / 100 * 70, printed as 31.50.
			if(data.getPp().equals("1"))	/**double*/
				holder.muscle.setText(data.getMuscle() + "");	
			else if(data.getPp().equals("2"))
				holder.muscle.setText(String.format("%.2f", data.getMuscle()/100 * data.getWeight()));
			
			
			holder.fat.setText(data.getFat()+"");	
			holder.weight.setText(data.getWeight()+"");
			
			
			holder.wet.setText(data.getWet()+"");
			holder.muscle_rate.setText(data.getMuscle_rate()+"");
			holder.bodyAge.setText(data.getPhysical_age()+"");
			
			
			holder.protein.setText(data.getProtein()+"");
			holder.bf_rate.setText(data.getBf_rate()+"");	
			holder.kcal.setText(data.getKcal()+"");	
			
			holder.axWeight.setText(data.getAxWeight()+"");	
			
			return convertView;
		}
		
		/**
		 * Caches a row's cells so that recycled views skip the findViewById lookups.
		 */
		public class ViewHolder{
			HorizontalScrollView scrollView;
			TextView bmi;
			TextView time;
			TextView weight;
			TextView fat;
			TextView water;
			TextView skl;
			TextView bmr;
			TextView muscle;
			TextView ifat;
			TextView id;
			TextView axWeight;
			TextView wet;
			TextView protein;
			TextView bf_rate;
			TextView bodyAge;
			TextView kcal;
			TextView muscle_rate;
		}
	}
	
	/**
	 * Copies each scroll position reported by the header's scroll view onto one row's scroll view
	 * with smoothScrollTo, keeping that row's columns lined up under the header.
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
