/*
 * Shows a user's measurement history as a scrollable table with a chart above it, both filled from
 * a paged HTTP request. The constructor finds the widgets and starts the first page request. A
 * reply with code 0 appends rows to the shared list lists, builds the adapter on the main thread
 * and sends a message to handler, which runs initLinChart. Scrolling the table moves a six-record
 * window, chartList, by one step per change of first visible row and passes it with its start
 * index mStarting to the chart. Load-more fetches the next page into the same list and sends the
 * same message, while the header's horizontal scroll is copied into every row.
 */
package com.telronia.android.viewtab.control;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.FilterObj;
import com.telronia.android.scoller.MyHScrollView;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.tools.Tools;
import com.telronia.android.view.chart.BodyChartView;
import com.ft.analysis.obj.BodyDataNew;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A View subclass that overrides no drawing; its work is driving the widgets found inside the
 * passed-in mView.
 */
public class TabBodyNew extends View{
	private View mView;
	private BodyChartView mBodyChartView;
	private RecyclerView recyclerView;
	private BodyAdapterRecy adapter;
	private ActivityInterface mAif;
	private RelativeLayout mHead;
    /**
     * Records handed to the chart: initLinChart appends to it and chartUpdata clears and refills
     * it with six consecutive records.
     */
    private List<BodyDataNew.DataBean> chartList = new ArrayList<>();
    private LinearLayoutManager manager;
    /**
     * -1 means no first visible position has been recorded yet, so the first scroll callback
     * always counts as a change of position.
     */
    private int mListViewFirstItem = -1;
	private int mScreenY = 0;
	private boolean mIsScrollToUp = false;
	/**
	 * Last position chartUpdata acted on; a callback reporting the same position returns early and
	 * leaves the chart untouched.
	 */
	private int mNewitem=0;
	private int mOlditem=0;
	/**
	 * Index in lists of the chart's first record; it starts at 0 and moves by exactly one for each
	 * handled scroll, whatever the jump in position.
	 */
	private int mStarting=0;

	SmartRefreshLayout refreshLayout;
	private Context mContext;

	/**
	 * Every record loaded so far, in arrival order; the adapter keeps this same list, so appends
	 * appear after notifyDataSetChanged.
	 */
	private List<BodyDataNew.DataBean> lists = new ArrayList<>();
	private Bundle bundle;

	/**
	 * Field initializers, including page = 1, have run before this body, so the first request asks
	 * for page 1.
	 */
	public TabBodyNew(Context context, ActivityInterface mAif, View mView) {
		super(context);
		this.mAif = mAif;
		this.mContext = context;
		this.mView=mView;
		pd=ProgressDialog.show(context, "", "加载中，请稍后……");
		pd.setCancelable(true);
		// initView must run before initRecycle, which sets the layout manager on the recyclerView
		// that initView looks up.
		initView(mView,context);
		initRecycle(context);
		getGluData(context);
		// A Handler built without a looper is bound to the looper of the thread running this
		// constructor; getGluData's success path sends its message through this field.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle=msg.getData();
				List<BodyDataNew.DataBean> lists= (List<BodyDataNew.DataBean>) bundle.getSerializable("lists");
				initLinChart();
			}
		};
		checkNetwork(context);
		// Without an active connection the toast is posted to the main looper and the progress
		// dialog is closed at once.
		if(!checkNetwork(context)){
			android.os.Handler handleToHome=new android.os.Handler(context.getMainLooper());
			handleToHome.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
				}
			});
			pd.dismiss();
		}
	}
	public TabBodyNew(Context context) {
		super(context);
	}
	
	/**
	 * 联网
	 * @return
	 */
	private boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; a null NetworkInfo
		// counts as offline.
		return (networkInfo != null && networkInfo.isConnected());
	}
	
	/**
	 * 查找控件
	 * @param view
	 */
	private void initView(View view,Context context) {
		mBodyChartView = (BodyChartView) view.findViewById(R.id.chart_body);
		recyclerView = (RecyclerView) view.findViewById(R.id.body_item_listview);
		mHead = (RelativeLayout) mView.findViewById(R.id.body_item_head);
		refreshLayout= (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		// Touches on the header row are passed to its horizontal scroll view so the header itself
		// can be dragged sideways.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mHead.setBackgroundColor(Color.parseColor("#1DCC88"));
		// Only pull-up loading is used; pull-down refresh is turned off.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				getMore(context);
				// The footer is closed after a fixed two-second delay, independent of when the
				// getMore request answers.
				refreshlayout.finishLoadMore(2000);
				refreshlayout.setEnableAutoLoadMore(false);
				refreshlayout.setFooterTriggerRate(1.0f);
			}
		});
		refreshLayout.setFooterTriggerRate(1.0f);
		refreshLayout.setEnableAutoLoadMore(false);
	}
	/**
	 * 加载chart数据
	 */
	private void initLinChart(){
		Log.e("tb","lists.size"+lists.size());
        // Runs on handler after each successful page, with the field lists, and appends at most
        // its first six records to chartList; an empty or null list leaves the chart and the
        // scroll listener alone.
        if(lists==null||lists.size()==0){
           return;
        }
		// For example, 4 records append items 0..3, while 20 records append items 0..5.
		if(lists.size()<6){
			for (int j = 0; j < lists.size(); j++) {
				chartList.add(lists.get(j));
			}

		}else{
			for (int j = 0; j <=5; j++) {
				chartList.add(lists.get(j));
			}
		}
		Log.e("tb","chartList="+chartList.size());
		// A new scroll listener is registered on every call, so after n successful pages n
		// listeners react to each scroll.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
			}

			@Override			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// manager is the LinearLayoutManager set in initRecycle, so this is the adapter
				// index of the topmost visible row.
				int position =manager.findFirstVisibleItemPosition();
				Log.e("tb","position==="+position);
				if (recyclerView.getChildCount() > 0) {
					Log.e("tb","recyclerView.getChildCount()==="+recyclerView.getChildCount());
					int[] location = new int[2];
					boolean isScrollToUp = true;
					// When the first visible row changes, the direction is up if the index grew;
					// for example, 3 after 2 gives true, 1 after 2 gives false.
					if (position != mListViewFirstItem) {
						isScrollToUp = position> mListViewFirstItem;
						mListViewFirstItem = position;
						mScreenY = location[1];
					} else {
						if (mScreenY > location[1]) {
							isScrollToUp = true;
						} else {
							isScrollToUp = false;
						}
						mScreenY = location[1];
					}
					// mIsScrollToUp is never assigned, so it stays false and the flag passed to
					// chartUpdata equals isScrollToUp.
					if (mIsScrollToUp !=isScrollToUp) {
						chartUpdata(position,true);
						Log.e("tb","向上");
					} else {

						chartUpdata(position,false);
						Log.e("tb","向下");
					}
				}
			}
		});
	}

	/**
	 * 数据滑动刷新
	 * @param position	第一个可见位置
	 */
	public void chartUpdata(int position,boolean isup){
		// Each call shifts the window one step, however far the first visible row moved since the
		// last call.
		mNewitem=position;
		if(mNewitem ==mOlditem){
			return;
		}
		mOlditem =mNewitem;
		int counts=lists.size();
			// The start index is moved before the bounds check, so a rejected step keeps the moved
			// value and the next opposite step first brings it back.
			if(isup){
				mStarting++;
				if(mStarting<0||mStarting+5>=counts){
					return;
				}
				chartList.clear();
				// The window is filled only when 0 <= mStarting and mStarting+5 < counts. For
				// example, with 20 items, mStarting 14 gives items 14..19, while mStarting 15
				// returns above and leaves the chart as it was.
				if(mStarting+ 5<counts&&mStarting+ 5>=5){
					for (int j = mStarting; j < mStarting+ 6; j++) {
						chartList.add(lists.get(j));
				}
			}

		}else{
			// Example with 20 records: mStarting 1 becomes 0 and items 0..5 are shown; from 0 it
			// becomes -1, the method returns, and the next upward step restores 0.
			mStarting--;
			if(mStarting<0||mStarting+5>=counts){
				return;
			}
			chartList.clear();

			if(mStarting+ 5<counts&&mStarting+ 5>=5){
				for (int j = mStarting; j < mStarting+ 6; j++) {
						chartList.add(lists.get(j));
				}
			}
		}
		Log.e("tb","向上滑添加数据===="+chartList.size());
		// The chart receives the window together with its start index.
		mBodyChartView.setDataNew(chartList,mStarting);
	}

	ProgressDialog pd;

	private void getGluData(Context context) {
		Request.Builder requestBuilder = new Request.Builder();
		// Requests the first page of type 8 records for the logged-in user; the same query is
		// built in getMore with a different page.
		HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();
		urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
		urlBuilder.addQueryParameter("type", "8");
		urlBuilder.addQueryParameter("page",String.valueOf(this.page));
		urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
		requestBuilder.url(urlBuilder.build());
		HDUrl.getHistoryBodyData(requestBuilder, "8", new OkHttpCallBack<Object>() {
			@Override
			public void onSuccess(Object object) {
				BodyDataNew bodyDataNew = (BodyDataNew) object;
				// Codes 2000 and 2001 only show the server message, and the progress dialog stays
				// open; codes other than 0, 2000 and 2001 do nothing at all.
				if(bodyDataNew.getCode()==2000||bodyDataNew.getCode()==2001){
					android.os.Handler handleToHome=new android.os.Handler(context.getMainLooper());
					handleToHome.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, bodyDataNew.getMsg(), Toast.LENGTH_SHORT).show();
						}
					});
				}else if(bodyDataNew.getCode()==0){
					// Records are appended on the callback's thread, before any main-thread work
					// is posted.
					for (int i = 0; i < bodyDataNew.getData().size(); i++) {
						BodyDataNew.DataBean dataBean = bodyDataNew.getData().get(i);
						lists.add(dataBean);
					}
					android.os.Handler handleToHome=new android.os.Handler(context.getMainLooper());
					// Both runnables go to the main looper in order, so the adapter is set before
					// the chart gets the full list.
					handleToHome.post(new Runnable() {
						@Override
						public void run() {
							adapter = new BodyAdapterRecy(context, lists);
							recyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
							recyclerView.setAdapter(adapter);
							initRecyclerClick(lists);
						}
					});
					android.os.Handler handleChart=new android.os.Handler(context.getMainLooper());
					handleChart.post(new Runnable() {
						@Override
						public void run() {
							mBodyChartView.chartDataInitNew(lists);
							// The chart is first given the whole list with mStarting, which is
							// still 0 at this point.
							mBodyChartView.setDataNew(lists, mStarting);
							mBodyChartView.invalidate();
						}
					});
					pd.dismiss();
					Message message=new Message();
					bundle=new Bundle();
					bundle.putSerializable("lists", (Serializable) lists);
					message.setData(bundle);
					// The message carries lists in a bundle, but handleMessage ends in
					// initLinChart, which reads the field lists directly.
					handler.sendMessage(message);
				}
			}
			@Override
			public void onError(final int code, final String errorMsg) {
				android.os.Handler spotHandle=new android.os.Handler(context.getMainLooper());
				spotHandle.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, ""+errorMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	private int page=1;

	private void getMore(Context context){
		Request.Builder requestBuilder = new Request.Builder();
		HttpUrl.Builder urlBuilder = HttpUrl.parse("https://api.example/EmDataController/findYKYData.do").newBuilder();
		urlBuilder.addQueryParameter("userid", Tools.getLoginUser(mContext).getUserID());
		urlBuilder.addQueryParameter("type", "8");
		// The pre-increment makes the first load-more ask for page 2. A failed request steps
		// the counter back, so the next attempt asks for the same page again.
		urlBuilder.addQueryParameter("page",String.valueOf(++this.page));
		urlBuilder.addQueryParameter("Unique_identification", HDUrl.getEmid(mContext));
		requestBuilder.url(urlBuilder.build());
		HDUrl.getHistoryBodyData(requestBuilder, "8", new OkHttpCallBack<Object>() {
			@Override
			public void onSuccess(Object object) {
				BodyDataNew bodyDataNew = (BodyDataNew) object;
				// When the requested page is past the page value in the reply, the footer switches
				// to its no-more-data state and page keeps its increased value.
				if (page > bodyDataNew.getPage()) {
					refreshLayout.finishLoadMoreWithNoMoreData();
					return;
				}
				// New records are appended to the same list the adapter shows.
				for (int i = 0; i < bodyDataNew.getData().size(); i++) {
					BodyDataNew.DataBean dataBean = bodyDataNew.getData().get(i);
					lists.add(dataBean);
				}
				android.os.Handler handleToHome=new android.os.Handler(context.getMainLooper());
				handleToHome.post(new Runnable() {
					@Override
					public void run() {
						// adapter was created by the first successful getGluData reply; load-more
						// depends on that reply having arrived.
						adapter.notifyDataSetChanged();
						initRecyclerClick(lists);
					}
				});
				Message message=new Message();
				bundle=new Bundle();
				bundle.putSerializable("lists", (Serializable) lists);
				message.setData(bundle);
				// The same message as the first load, so initLinChart appends to chartList again
				// and registers one more scroll listener.
				handler.sendMessage(message);
			}

			@Override
			public void onError(int code, String msg) {
				page--;
				Log.e("tag",""+msg);
			}
		});
	}
	/**
	 * RecyclerView
	 */
	private void initRecycle(Context context) {
		// Vertical linear layout; the same manager is read in onScrolled to find the first visible
		// position.
		manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
	}
	/**
	 * Recycle设置监听
	 */
	ArrayList<Object> itemList = new ArrayList<>();

	/**
	 * Rebuilds itemList from the whole of lists on every call, so each item appears once.
	 */
	private void initRecyclerClick(List lists) {
		itemList.clear();
		for (int i = 0; i < lists.size(); i++) {
			BodyDataNew.DataBean bean= (BodyDataNew.DataBean) lists.get(i);
			itemList.add(bean);
		}
		// Setting the listener replaces any earlier one, so only the latest itemList closure is
		// used.
		adapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
			@Override
			public void onItemClick(int position) {
				FilterObj fi = new FilterObj();
				fi.setObjs(itemList);

			}
		});
	}

	class ListViewAndHeadViewTouchLinstener implements OnTouchListener {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.horizontalScrollViewbody);
			headSrcrollView.onTouchEvent(arg1);
			// Returning false leaves the event unconsumed, so the header's own touch handling
			// still runs after the forward.
			return false;
		}
	}


	Handler handler;
	/**
	 * 适配器
	 */
	public  class BodyAdapterRecy extends RecyclerView.Adapter<BodyAdapterRecy.ViewHolder> {

		/**
		 * Holds the list passed to the constructor, not a copy, so changes to lists show up after
		 * a notify call.
		 */
		List<BodyDataNew.DataBean> gluDataList = new ArrayList<>();
		private Context context;
		RecyclerViewOnItemClick recyclerViewOnItemClick;

		public BodyAdapterRecy(Context context, List<BodyDataNew.DataBean> gluDataList) {
			this.context = context;
			this.gluDataList = gluDataList;
		}
		public void setRecyclerViewOnItemClick(RecyclerViewOnItemClick item) {
			this.recyclerViewOnItemClick = item;
		}
		/**
		 * 创建ViewHolder,将每一item的布局加载进来,然后传入到ViewHolder中
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_body, parent, false);
			ViewHolder holder = new ViewHolder(rootView);//利用刚创建的布局rootView创建ViewHolder
			int recyclerViewHeight = parent.getHeight();
			int recyclerViewWidth = parent.getWidth();
			// Each row is one sixth of the list's height; for example, a 600 px list gives 100 px
			// rows, so six rows fill it.
			holder.itemView.getLayoutParams().height = recyclerViewHeight/6;
			// 头部和列表滑动
			MyHScrollView headSrcrollView = (MyHScrollView)TabBodyNew.this.mHead.findViewById(R.id.horizontalScrollViewbody);
			// Each new holder adds one listener to the head's scroll view. The listener drags this
			// row's horizontal scroll along with the head.
			headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView1));
			return holder;
		}

		/**
		 * 对RecyclerView的子项的数据进行赋值
		 */
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			holder.time.setText(""+ gluDataList.get(position).getExamtime());
			// The number column is one-based: position 0 shows 1.
			holder.id.setText(""+(position+1));
			holder.bmi.setText(""+ gluDataList.get(position).getBMIValue());
			holder.weight.setText(""+ gluDataList.get(position).getWeight());
			holder.fat.setText(""+ gluDataList.get(position).getFatweight());
			holder.muscle.setText(""+ gluDataList.get(position).getMuscleweight());
			holder.water.setText(""+ gluDataList.get(position).getWaterweight());
			holder.skl.setText(""+ gluDataList.get(position).getBonesValue());
			holder.ifat.setText(""+ gluDataList.get(position).getVisceralfat());
			holder.bmr.setText(""+ gluDataList.get(position).getBMRValue());
			holder.kcal.setText(""+ gluDataList.get(position).getKcalValue());
			holder.wet.setText(""+ gluDataList.get(position).getWaterValue());
			holder.protein.setText(""+ gluDataList.get(position).getProteinValue());
			holder.axWeight.setText(""+ gluDataList.get(position).getAxWeight());
			holder.age.setText(""+ gluDataList.get(position).getBodyAge());
			holder.rate.setText(""+ gluDataList.get(position).getMuscleValue());
			holder.bfRate.setText(""+ gluDataList.get(position).getFatValue());
			// A normal value of 1 colours every field with the abnormal colour; any other value
			// uses black.
			if(gluDataList.get(position).getNormal()==1){
				holder.time.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.id.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.bmi.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.weight.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.fat.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.muscle.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.water.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.skl.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.ifat.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.bmr.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.kcal.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.protein.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.axWeight.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.age.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.wet.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.rate.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
				holder.bfRate.setTextColor(mContext.getResources().getColor(R.color.abnormal_color));
			}else{
				// Both branches set every field because holders are reused, and a recycled row
				// would otherwise keep the previous row's colour.
				holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.id.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bmi.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.weight.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.fat.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.muscle.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.water.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.skl.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.ifat.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bmr.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.kcal.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.protein.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.axWeight.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.age.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.wet.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.rate.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.bfRate.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			holder.gluItemRe.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 防止快速连续点击 进入两次页面
					if (HDUrl.isFastClick()) return;
					if (recyclerViewOnItemClick != null) {
						// position is captured when the row is bound, and the click reports that
						// value to the listener set by initRecyclerClick.
						recyclerViewOnItemClick.onItemClick(position);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return gluDataList.size();
		}

		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;
			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Copies the header's horizontal and vertical offsets into this row's scroll view
				// with a smooth scroll.
				mScrollViewArg.smoothScrollTo(l, t);
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView id, time, bmi, weight, fat, muscle, water, skl, ifat, bmr, kcal, wet, protein, axWeight, age,rate,bfRate;
			RelativeLayout gluItemRe;
			MyHScrollView scrollView1;

			public ViewHolder(View itemView) {
				super(itemView);
				id = (TextView) itemView.findViewById(R.id.body_item_id);
				time = (TextView) itemView.findViewById(R.id.body_item_time);
				bmi = (TextView) itemView.findViewById(R.id.body_item_bmi);
				weight = (TextView) itemView.findViewById(R.id.body_item_weight);
				fat = (TextView) itemView.findViewById(R.id.body_item_fat);
				muscle = (TextView) itemView.findViewById(R.id.body_item_muscle);
				water = (TextView) itemView.findViewById(R.id.body_item_water);
				skl = (TextView) itemView.findViewById(R.id.body_item_skl);
				ifat = (TextView) itemView.findViewById(R.id.body_item_ifat);
				bmr = (TextView) itemView.findViewById(R.id.body_item_bmr);
				kcal = (TextView) itemView.findViewById(R.id.body_item_kcal);
				wet = (TextView) itemView.findViewById(R.id.body_item_wet);
				protein = (TextView) itemView.findViewById(R.id.body_item_protein);
				axWeight = (TextView) itemView.findViewById(R.id.body_item_axWeight);
				age = (TextView) itemView.findViewById(R.id.body_item_physical_age);
				rate = (TextView) itemView.findViewById(R.id.body_item_muscle_rate);
				bfRate = (TextView) itemView.findViewById(R.id.body_item_bf_rate);
				gluItemRe = (RelativeLayout) itemView.findViewById(R.id.body_item_re);
				// Looked up inside the row view, so it finds the row's own scroll view even though
				// the header uses the same id.
				scrollView1 = (MyHScrollView) itemView.findViewById(R.id.horizontalScrollViewbody);
			}
		}
	}



}
