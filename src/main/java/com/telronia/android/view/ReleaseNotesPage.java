/*
 * Shows a fixed, hard-coded changelog screen. The constructor wires the title bar and back arrow,
 * gives the recycler a vertical LinearLayoutManager, and then builds ten EditionBean entries from
 * literal strings for an EditionAdapter. Each entry pairs a version label and an update note with
 * a list of DataBean lines. Going back, from the arrow or from any key press, runs through goBack,
 * which asks the ActivityInterface for the previous page with a push-right animation. Both back
 * paths skip the action when HDUrl.isFastClick returns true.
 */
package com.telronia.android.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telronia.android.adapter.EditionAdapter;
import com.telronia.android.beans.EditionBean;
import com.telronia.android.control.MAnimation;
import com.telronia.android.health.R;
import com.telronia.android.model.ActivityInterface;
import com.telronia.android.model.BasePage;
import com.telronia.android.tools.HDUrl;

import java.util.ArrayList;
import java.util.List;

public class ReleaseNotesPage extends BasePage {
	/**
	 * Passed as the first argument of showPrevious in goBack; nothing else in this class reads or
	 * changes it.
	 */
	private int mFromViewFlag = 36;
	public Activity context;
	private ActivityInterface mAif;
	TextView title;
	ImageView back;
	private RecyclerView notesRecycler;

	/**
	 * Version entries, newest first, filled only by initRecycler; that runs once from the
	 * constructor, so a second call would append duplicates.
	 */
	private List<EditionBean> mList = new ArrayList<>();

	public ReleaseNotesPage(Activity ctx, View view, ActivityInterface aif) {
		super(ctx, view, aif);
		this.context = ctx;
		this.mAif = aif;
		title = view.findViewById(R.id.tv_bar_title);
        title.setText("版本说明");
		back = view.findViewById(R.id.iv_bar_left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops the click when isFastClick returns true, so goBack is skipped for that
				// tap.
				if (HDUrl.isFastClick())
					return;
				goBack();
			}
		});
		// initView must run before initRecycler, because initRecycler calls setAdapter on
		// notesRecycler, which stays null until initView looks it up.
		initView(view);
		initRecycler();

	}

	/**
	 * Builds the changelog in three stages: DataBean lines, then per-version lists, then
	 * EditionBean entries appended to mList. The lists are numbered oldest to newest, so
	 * mListInfoOne belongs to the oldest version. The beans run newest to oldest, so mListInfoTen
	 * pairs with bean and mListInfoOne with bean10.
	 */
	private void initRecycler() {
		List<EditionBean.DataBean> mListInfoOne = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoTwo = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoThree = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoFour = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoFive = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoSix = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoSeven = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoEight = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoNine = new ArrayList<>();
		List<EditionBean.DataBean> mListInfoTen = new ArrayList<>();


		// Lines for the oldest version; the first is an unnumbered headline and the next three are
		// numbered items.
		EditionBean.DataBean mDataInfoOne = new EditionBean.DataBean("【检测指标】多项检测、智能上传、线上查看、轻松自由");
		EditionBean.DataBean mDataInfoTwo = new EditionBean.DataBean("1.更新了用户分享功能");
		EditionBean.DataBean mDataInfoThree = new EditionBean.DataBean("2.新增手动录入各项检测结果功能");
		EditionBean.DataBean mDataInfoFour = new EditionBean.DataBean("3.新增智能判断数据功能");

		EditionBean.DataBean mDataInfoFive = new EditionBean.DataBean("1.更细最新一次检测数据，新增体检设备");
		EditionBean.DataBean mDataInfoSix = new EditionBean.DataBean("2.单点登录功能上线");

		EditionBean.DataBean mDataInfoSeven = new EditionBean.DataBean("1.新增头像上传功能");
		EditionBean.DataBean mDataInfoEight = new EditionBean.DataBean("2.新增手动更细，退出登录功能");
		EditionBean.DataBean mDataInfoNine = new EditionBean.DataBean("3.完善心电详情界面");

		EditionBean.DataBean mDataInfoTen = new EditionBean.DataBean("1.首页页面UI优化");
		EditionBean.DataBean mDataInfoEleven = new EditionBean.DataBean("2.增加咨询内容");
		EditionBean.DataBean mDataInfoTwelve = new EditionBean.DataBean("3.新增健康学院（疾病知识）");
		EditionBean.DataBean mDataInfoThirteen = new EditionBean.DataBean("4.新增血压计，血脂仪硬件设备数据读取");
		EditionBean.DataBean mDataInfofourteen = new EditionBean.DataBean("5.新增体检指标语音解读（400条专家音频内容）");
		EditionBean.DataBean mDataInfoFifteen = new EditionBean.DataBean("6.新健康测评（糖尿病并发症检测）");
		EditionBean.DataBean mDataInfoSixteen = new EditionBean.DataBean("7.修改已知bug");

		EditionBean.DataBean mDataInfoSeventeen = new EditionBean.DataBean("1.修复资讯观看");
		EditionBean.DataBean mDataInfoEighteen = new EditionBean.DataBean("2.修复体检解读播放");

		EditionBean.DataBean mDataInfoNineteen = new EditionBean.DataBean("1.优化用户体验");
		EditionBean.DataBean mDataInfoTwenty = new EditionBean.DataBean("2.修复已知bug");
		EditionBean.DataBean mDataInfoTwentyAone = new EditionBean.DataBean("部分页面优化，体检更加流畅！");
		EditionBean.DataBean mDataInfoTwentyAtwo = new EditionBean.DataBean("问题修复及用户体验优化");

		EditionBean.DataBean mDataInfoTwentyAthree = new EditionBean.DataBean("1.修复了一些问题");
		EditionBean.DataBean mDataInfoTwentyAfour = new EditionBean.DataBean("2.优化产品性能");

		EditionBean.DataBean mDataInfoTwentyAfive = new EditionBean.DataBean("1.首页页面UI优化");
		EditionBean.DataBean mDataInfoTwentyAsix = new EditionBean.DataBean("2.增加消息通知功能");
		EditionBean.DataBean mDataInfoTwentyAseven = new EditionBean.DataBean("3.新增banner轮播图");
		EditionBean.DataBean mDataInfoTwentyAeight = new EditionBean.DataBean("4.新增资讯，文章分享功能，优化文章点赞显示");
		EditionBean.DataBean mDataInfoTwentyAnine = new EditionBean.DataBean("5.新增人脸登录注册功能");
		EditionBean.DataBean mDataInfoTwentyAten = new EditionBean.DataBean("6.已知bug修改");

		mListInfoOne.add(mDataInfoOne);
		mListInfoOne.add(mDataInfoTwo);
		mListInfoOne.add(mDataInfoThree);
		mListInfoOne.add(mDataInfoFour);

		mListInfoTwo.add(mDataInfoFive);
		mListInfoTwo.add(mDataInfoSix);

		mListInfoThree.add(mDataInfoSeven);
		mListInfoThree.add(mDataInfoEight);
		mListInfoThree.add(mDataInfoNine);

		mListInfoFour.add(mDataInfoTen);
		mListInfoFour.add(mDataInfoEleven);
		mListInfoFour.add(mDataInfoTwelve);
		mListInfoFour.add(mDataInfoThirteen);
		mListInfoFour.add(mDataInfofourteen);
		mListInfoFour.add(mDataInfoFifteen);
		mListInfoFour.add(mDataInfoSixteen);

		mListInfoFive.add(mDataInfoSeventeen);
		mListInfoFive.add(mDataInfoEighteen);

		mListInfoSix.add(mDataInfoNineteen);
		mListInfoSix.add(mDataInfoTwenty);

		// The seventh and eighth lists each carry a single unnumbered line rather than a numbered
		// series.
		mListInfoSeven.add(mDataInfoTwentyAone);
		mListInfoEight.add(mDataInfoTwentyAtwo);
		
		mListInfoNine.add(mDataInfoTwentyAthree);
		mListInfoNine.add(mDataInfoTwentyAfour);
		
		mListInfoTen.add(mDataInfoTwentyAfive);
		mListInfoTen.add(mDataInfoTwentyAsix);
		mListInfoTen.add(mDataInfoTwentyAseven);
		mListInfoTen.add(mDataInfoTwentyAeight);
		mListInfoTen.add(mDataInfoTwentyAnine);
		mListInfoTen.add(mDataInfoTwentyAten);

		// To add a release, build its DataBean list, create an EditionBean here, and add it to
		// mList before bean so it leads the list.
		EditionBean bean = new EditionBean("软件版本V 2.1.0", "2019.8.2更新", mListInfoTen);
		EditionBean bean2 = new EditionBean("软件版本V 2.0.5", "2019.7.3更新", mListInfoNine);
		EditionBean bean3 = new EditionBean("软件版本V 2.0.4", "2019.6.20更新", mListInfoEight);
		EditionBean bean4 = new EditionBean("软件版本V 2.0.3", "2019.6.18更新", mListInfoSeven);
		EditionBean bean5 = new EditionBean("软件版本V 2.0.2", "2019.6.12更新", mListInfoSix);
		EditionBean bean6 = new EditionBean("软件版本V 2.0.1", "2019.6.11更新", mListInfoFive);
		EditionBean bean7 = new EditionBean("软件版本V 2.0", "2019.6.5更新", mListInfoFour);
		EditionBean bean8 = new EditionBean("软件版本V 1.0.7", "2019.4.15更新", mListInfoThree);
		EditionBean bean9 = new EditionBean("软件版本V 1.0.6", "2019.3.29更新", mListInfoTwo);
		EditionBean bean10 = new EditionBean("软件版本V 1.0.5", "2019.3.11更新", mListInfoOne);


		mList.add(bean);
		mList.add(bean2);
		mList.add(bean3);
		mList.add(bean4);
		mList.add(bean5);
		mList.add(bean6);
		mList.add(bean7);
		mList.add(bean8);
		mList.add(bean9);
		mList.add(bean10);

		// The adapter receives the filled mList; context was already set in the constructor before
		// this method runs.
		EditionAdapter mAdapter = new EditionAdapter(context, mList);
		notesRecycler.setAdapter(mAdapter);

	}

	private void initView(View view) {
		notesRecycler = view.findViewById(R.id.edition_recycler);

		// A plain vertical LinearLayoutManager; the recycler has nothing to show until
		// initRecycler attaches the adapter.
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		notesRecycler.setLayoutManager(mLayoutManager);

	}

	/**
	 * Returns to the previous page with push_right_in and push_right_out; the back arrow and
	 * onKeyDown both end here.
	 */
	private void goBack() {
		mAif.showPrevious(mFromViewFlag, MAnimation.push_right_in,
				MAnimation.push_right_out);
	}

	/**
	 * Nothing to refresh on start, since the notes are built once in the constructor.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only Back, triggers goBack unless isFastClick returns true; returning true
		// consumes the event even when goBack is skipped.
		if (!HDUrl.isFastClick()) {
			goBack();
		}
		return true;
	}
}
