/*
 * Runs a news-search screen. Tapping search reads a keyword (the field's hint is used when it is
 * empty), shows a progress dialog and requests page 1 from the YkyZx.do endpoint, then builds a
 * fresh InfoTransverseAdapter over mList on the main looper. Pull-to-refresh starts again at page
 * 1, and load-more asks for the next page and appends it to the same list. Tapping a row records
 * currentPosition and opens a detail page through the ActivityInterface. On return, onRestart
 * reads preference flags to raise that row's like or view count without fetching again.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.adapter.InfoTransverseAdapter;
import com.telronia.android.beans.CaseData;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.model.FilterObj;
import com.telronia.android.tools.HDUrl;
import com.telronia.android.tools.OkHttpCallBack;
import com.telronia.android.utils.SPUtil;
import com.telronia.android.utils.VoicePlayingBgUtil;
import com.telronia.android.viewtab.control.RecyclerViewOnItemClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/*
 * 资讯 搜索详情页
 * */
public class InfoSearchMorePage extends BasePage implements View.OnClickListener{
	private EditText searchEdit;
	private RecyclerView searchRecycler;
	/**
	 * Page flag handed to showPrevious when leaving, so back navigation returns to that page.
	 */
	private int mFromViewFlag = 82;
	private Handler handler = new Handler();

	private List<CaseData.DataBean> mList = new ArrayList<CaseData.DataBean>();
	private InfoTransverseAdapter searchAdapter;
	/**
	 * One-based number of the last page requested; getMore pre-increments it and rolls it back
	 * when a request fails.
	 */
	private int page = 1;
	private SmartRefreshLayout searchRefreshLayout;
	VoicePlayingBgUtil playBgUtil = new VoicePlayingBgUtil(handler);
	private boolean playStatus = true;//播放状态
	private MediaPlayer mediaPlayer ;
	private TextView search;
	/**
	 * Keyword sent as ykyzx_gjz. It is set only on a search tap, so refresh and load-more reuse
	 * the last searched term.
	 */
	private String searchContent;
	private Activity context;
	private ActivityInterface mAif;
	private  ProgressDialog pd;
	/**
	 * Index of the last tapped row; onRestart updates this row, so it must still be valid in mList
	 * when the page comes back.
	 */
	private int currentPosition;

	public InfoSearchMorePage(final Activity context, final View layout , ActivityInterface aif) {
		super(context, layout, aif);
		this.context = context;
		this.mAif = aif;
		initView(layout);

		// Clears any like flag left from earlier, so onRestart does not apply it to this page's
		// rows.
		SPUtil.remove(context,"isDianZan");//重进详情
		checkNetwork();
		// Without a network, a warning is posted to the main looper and any progress dialog is
		// dismissed; construction carries on either way.
		if (checkNetwork()==false){
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();

				}
			});
			if (pd != null) {
				pd.dismiss();
			}
		}


	}

	@Override
	public void onRestart(int flag) {
		super.onRestart(flag);

		// A true isDianZan flag marks a like made on the detail page. The row's count string is
		// parsed and raised by one, e.g. "12" becomes "13", then stored back and redrawn with a
		// payload. The flag is removed first so the increment applies once, and the stored count
		// must parse as an integer.
		if ((Boolean) SPUtil.get(context,"isDianZan",false)==true){
			SPUtil.remove(context,"isDianZan");
			Log.e("tag","onRestart()====="+currentPosition);
			String dzcount=String.valueOf(Integer.parseInt( mList.get(currentPosition).getZx_dzcount())+1);
			mList.get(currentPosition).setZx_dzcount(dzcount);
			Log.e("tag","ssss========="+dzcount);
			searchAdapter.notifyItemChanged(currentPosition,dzcount);
		}

		// Same scheme for views: a true isDetailSee raises zx_count of the same row by one and is
		// then cleared.
		if ((Boolean) SPUtil.get(context,"isDetailSee",false)==true){
			SPUtil.remove(context,"isDetailSee");
			Log.e("tag","onRestart()====="+currentPosition);
			String detailSeecount=String.valueOf(Integer.parseInt( mList.get(currentPosition).getZx_count())+1);
			mList.get(currentPosition).setZx_count(detailSeecount);
			Log.e("tag","ssss========="+detailSeecount);
			searchAdapter.notifyItemChanged(currentPosition,detailSeecount);
		}

	}

	@Override
	public void onStart() {


	}

	/**
	 * Loads the first page for searchContent. Both a search tap and pull-to-refresh set page to 1
	 * before calling it.
	 */
	private void initData() {
		Log.e("tag", "getinitconten2222===" + searchContent);
		// Replaces the list rather than clearing it, so the adapter created on success wraps a
		// list holding only this response.
		mList = new ArrayList<CaseData.DataBean>();

		Request.Builder requestBuilder = new Request.Builder();
		HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.example/YkyConroller/YkyZx.do").newBuilder();
		httpBuilder.addQueryParameter("pageNumber", String.valueOf(page));
		httpBuilder.addQueryParameter("ykyzx_gjz", searchContent);
		requestBuilder.url(httpBuilder.build());//请求接口。如果需要传参拼接到接口后面。
		HDUrl.getInformation(requestBuilder, new OkHttpCallBack<Object>() {
			@Override
			public void onSuccess(Object bean) {
				Log.e("tag", "请求成功");
				CaseData caseData = (CaseData) bean;
				Log.e("tag", "healthSchool----" + caseData.getCode());
				// A zero count only shows a notice; the loop below still runs over whatever data
				// came back.
				if (caseData.getCount() == 0) {
					new Handler(context.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "暂无搜索数据", Toast.LENGTH_SHORT).show();
						}
					});

				}
				for (int i = 0; i < caseData.getData().size(); i++) {
					CaseData.DataBean databean = caseData.getData().get(i);

					mList.add(databean);
					Log.e("tag", "mListdatabean=111======" + mList.get(i).getId());
				}
				// Adapter creation and click wiring are posted to the main looper so the
				// RecyclerView is changed on the UI thread.
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						searchAdapter = new InfoTransverseAdapter(context, mList);
						searchRecycler.setAdapter(searchAdapter);
						initRecyclerClick(mList);
					}

				});
				// Closes the dialog opened by a search tap; it is null when the first load came
				// from a refresh.
				if (pd != null) {
					pd.dismiss();
				}

			}
			@Override
			public void onError(int errorCode, String errorMsg) {
				Log.e("tag", "请求失败");
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (pd != null) {
							pd.dismiss();
						}
						Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	/**
	 * Attaches the row-click handler to the current adapter. It is called again after every load
	 * because each initData builds a new adapter. The handler reads the list passed here, so that
	 * must be the list the adapter shows.
	 */
	public void initRecyclerClick(final List<CaseData.DataBean> mList) {

		searchAdapter.setRecyclerViewOnItemClick(new RecyclerViewOnItemClick() {
			@Override
			public void onItemClick(int position) {
				if (!HDUrl.isFastClick()) {
					currentPosition=position;
					Log.e("tag", "健康学院item的点击事件" + position);
					FilterObj filterObj = new FilterObj();
					Log.e("tag", "健康学院ID===" + mList.get(position).getId());
					// The item id goes to the detail page as the filter flag; 74 is the page shown
					// and this page's position is the origin.
					filterObj.setFlag(mList.get(position).getId());
					mAif.showPage(getMyViewPosition(),74,-1,filterObj,-1, MAnimation.push_left_in,MAnimation.push_left_out);
				}
			}
		});

	}

	// 1 初始化视图
	private void initView(View layout) {
		search = (TextView) layout.findViewById(R.id.search);
		ImageView iv_bar_left = (ImageView) layout.findViewById(R.id.iv_bar_left);
		searchEdit = (EditText) layout.findViewById(R.id.search_edit);
		searchRefreshLayout = (SmartRefreshLayout) layout.findViewById(R.id.search_refreshLayout);
		searchRecycler = (RecyclerView) layout.findViewById(R.id.search_recycler);
		iv_bar_left.setOnClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);

		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		layoutManager.setReverseLayout(false);
		searchRecycler.setLayoutManager(layoutManager);
		// Refresh empties the visible list, resets paging and the no-more-data state, then reloads
		// page 1. finishRefresh runs straight away, so the indicator closes before the response
		// arrives.
		searchRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				mList.clear();
				if (searchAdapter != null) {
					searchAdapter.notifyDataSetChanged();
				}
				page = 1;
				searchRefreshLayout.resetNoMoreData();

				initData();
				refreshLayout.finishRefresh();
			}
		});
		searchRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(final RefreshLayout refreshLayout) {

				// getMore raises page itself. The footer closes after a 2000 ms delay whatever the
				// response, and auto load-more stays off so the user must pull again.
				getMore();
				refreshLayout.finishLoadMore(2000);
				refreshLayout.setEnableAutoLoadMore(false);
				refreshLayout.setFooterTriggerRate(1);

			}
		});
		// Trigger rate 1 and auto load-more off are also set at start, so the first load-more
		// behaves like later ones.
		searchRefreshLayout.setFooterTriggerRate(1);
		searchRefreshLayout.setEnableAutoLoadMore(false);

		search.setOnClickListener(this);
	}

	/**
	 * Requests the next page for the current keyword and appends the results to mList. Example:
	 * after page 1 has loaded this sends pageNumber=2, and if that request fails page drops back
	 * to 1, so the next pull asks for page 2 again.
	 */
	private void getMore() {
		Request.Builder requestBuilder = new Request.Builder();
		HttpUrl.Builder httpBuilder = HttpUrl.parse("https://manage.example/YkyConroller/YkyZx.do").newBuilder();
		httpBuilder.addQueryParameter("pageNumber", String.valueOf(++page));
		Log.e("tag", "getMoreconten111111===" + searchContent);
		Log.e("tag", "getMorecontenPage111111===" + page);

		httpBuilder.addQueryParameter("ykyzx_gjz", searchContent);
		requestBuilder.url(httpBuilder.build());//请求
		HDUrl.getInformation(requestBuilder, new OkHttpCallBack<Object>() {
			@Override
			public void onSuccess(Object bean) {
				Log.e("tag", "请求成功");
				CaseData caseData = (CaseData) bean;
				Log.e("tag", "healthSchool----" + caseData.getCode());
				Log.e("tag", "healthSchoolPage----"+caseData.getPage());
				// When the requested page is above the response's page value, the footer switches
				// to no-more-data and nothing is appended; e.g. a page value of 3 stops a request
				// for page 4. page keeps the raised value.
				if (page>caseData.getPage()){
					searchRefreshLayout.finishLoadMoreWithNoMoreData();
					return;
				}
				for (int i = 0; i < caseData.getData().size(); i++) {
					CaseData.DataBean databean = caseData.getData().get(i);

					mList.add(databean);

					Log.e("tag", "mListdatabean=111======" + mList.get(i).getId());
				}
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Skipped when no first-page load has created an adapter yet, though the
						// new items are already in mList.
						if (searchAdapter != null) {
							searchAdapter.notifyDataSetChanged();
							initRecyclerClick(mList);
						}

					}

				});

			}
			@Override
			public void onError(int errorCode, String errorMsg) {
				Log.e("tag", "请求失败");
				page--;

			}
		});

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_bar_left:
				if (!HDUrl.isFastClick()) {
					goBack();
				}
				break;
			case R.id.search:
				if (!HDUrl.isFastClick()) {

					// The dialog can be cancelled with back but not by touching outside it; the
					// initData callbacks dismiss it on success or error.
					pd= ProgressDialog.show(context, "", "加载中，请稍后……");
					pd.setCancelable(true);
					pd.setCanceledOnTouchOutside(false);

					searchContent = searchEdit.getText().toString();
					if (searchContent == null || TextUtils.isEmpty(searchContent)) {
						searchContent = searchEdit.getHint().toString();
					}
					closeKeyboard();//收起键盘
					// A new search restarts paging and clears any no-more-data state left from the
					// previous keyword.
					page=1;
					searchRefreshLayout.resetNoMoreData();
					initData();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public int getMyViewPosition() {
		// Position id this page reports; it is also passed as the origin when the detail page
		// opens.
		return 81;
	}

	/**时间格式转化**/
	public static String timeParse(long duration) {
		// Formats milliseconds as minutes and rounded seconds, each padded to two digits. Example:
		// 125400 ms gives minute 2 with 5400 ms left, which rounds to 5 seconds, so "02:05".
		// Minutes are not capped, so 6000000 ms gives "100:00".
		String time = "" ;
		long minute = duration / 60000 ;
		long seconds = duration % 60000 ;
		long second = Math.round((float)seconds/1000) ;
		if( minute < 10 ){
			time += "0" ;
		}
		time += minute+":" ;
		if( second < 10 ){
			time += "0" ;
		}
		time += second ;
		return time ;
	}
	// 按后退键返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key code, and each call leads to goBack unless
		// HDUrl.isFastClick() reports a repeat.
		if (!HDUrl.isFastClick()){
			goBack();
		}
		return true;
	}

	// 4 退出View
	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in, MAnimation.push_right_out);

	}

	// 收起键盘
	private void closeKeyboard() {
		// peekDecorView returns null when the window has no decor yet, and then no keyboard is
		// hidden.
		View view = context.getWindow().peekDecorView();
		if (view!=null)
		{
			InputMethodManager inputmanger =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}

	//检查网络
	private boolean checkNetwork() {
		// True only when an active network exists and reports itself connected; a null active
		// network counts as offline.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		boolean isavailable = activeNetInfo != null && activeNetInfo.isConnected();
		return isavailable;
	}

}
