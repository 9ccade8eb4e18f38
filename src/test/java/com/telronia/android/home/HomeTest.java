/*
 * Robolectric runs through the home dashboard, the news, health school and voice interpretation
 * lists, home search, messages, banners and paging. Readings and store changes are made before or
 * between steps. Screens are driven through HomeRun's login, tab, row, pullUp and searchHome, and
 * pages are identified by pageId. Results are read from views and from private fields of views
 * through reflection. Counts, likes and read flags are also checked in store(), so each test
 * confirms the server-side effect as well as the display.
 */
package com.telronia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telronia.android.health.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

public class HomeTest extends HomeRun
{
	/**
	 * Prefix of the image and audio URLs that the content refers to.
	 */
	static final String SITE = "http://cem.health-platform.example/uploads/";

	/** The dashboard shows the logged-in user's profile, latest readings, this month's counts, messages, banners and ticker. */
	@Test
	public void dashboardShowsTheUsersState() throws Exception
	{
		// Three readings are posted before login, so the dashboard loads with them. The month
		// total is 3, and one glucose reading is 1 of 3 = 33.3%.
		measured("insertXueTang.do", "gl", "6.2", "attr", "空腹");
		measured("insertXueYa.do", "highpressure", "120", "lowpressure", "80", "pulserate", "70");
		measured("insertXueYang.do", "spo2", "97", "pulserate", "72");
		login();
		assertEquals(1, pageId());
		assertEquals("张三", text(R.id.main_tv_userName));
		// Age is the current year minus 1980; in a year 2030 that shows "年龄 50岁".
		assertEquals("年龄 " + (Calendar.getInstance().get(Calendar.YEAR) - 1980) + "岁", text(R.id.main_tv_year).trim());
		assertEquals("身高 172cm", text(R.id.main_tv_height).trim());
		assertEquals(SITE + "gen/avatar1.png", picture(view(R.id.main_iv_avatarImg)));
		assertEquals("6.2", text(R.id.view_glu_data));
		assertEquals("120/80", text(R.id.nibp_h) + "/" + text(R.id.nibp_l));
		assertEquals("97", text(R.id.spo2_xybhd));
		assertEquals("70.5", text(R.id.body_weight));
		assertEquals("3次", text(R.id.all_number));
		assertEquals("1次 33.3%", text(R.id.glu_frequency) + " " + text(R.id.glu_percentage));
		// The month circle keeps each kind's share in a private field read by reflection: glucose
		// ("pre") 33.3, ECG 0.
		assertEquals(33.3f, (Float) get(view(R.id.month_circle), "pre"), 0.01f);
		assertEquals(0f, (Float) get(view(R.id.month_circle), "ecg"), 0.01f);
		assertEquals(R.drawable.un_message, picture(view(R.id.iv_message)));
		// The banner's first child is its pager. Its pages are compared as a set, so their order
		// and any repeated pages make no difference.
		ViewGroup pager = (ViewGroup) ((ViewGroup) view(R.id.banner)).getChildAt(0);
		HashSet<Object> shown = new HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++)
			shown.add(picture(pager.getChildAt(i).findViewById(R.id.banner_image)));
		assertEquals(new HashSet<Object>(Arrays.asList(SITE + "gen/banner1.png", SITE + "gen/banner2.png")), shown);
		// The ticker's titles are read from its private mDatas list.
		assertEquals(Arrays.asList("系统维护通知", "免费体检活动"), get(view(R.id.tv_banner), "mDatas"));
	}

	/** A word from home finds news and health school items; a news result opens page 74, a health school one page 75. */
	@Test
	public void homeSearchOpensNewsAndHealthSchoolResults() throws Exception
	{
		login();
		// "血压" matches one news item and one health school item, listed in that order in one list.
		searchHome("血压");
		assertEquals(Arrays.asList("春季高血压患者的日常管理", "正确测量血压的方法"), column(R.id.home_search_list, R.id.health_title));
		row(R.id.home_search_list, 0, R.id.health_school_re);
		assertEquals(74, pageId());
		assertEquals("春季高血压患者的日常管理", text(R.id.tv_bar_title));
		tap(R.id.iv_bar_left);
		row(R.id.home_search_list, 1, R.id.health_school_re);
		assertEquals(75, pageId());
		assertEquals("正确测量血压的方法", text(R.id.tv_bar_title));
		// Opening the health school item leaves its view count in the store at "301".
		assertEquals("301", store().content("health", "1", "health_count"));
	}

	/** Logged out, a home search opens the login page, as the home page's other actions do. */
	@Test
	public void loggedOutSearchOpensLogin() throws Exception
	{
		// No login: launch only, so the search must be redirected.
		launch();
		searchHome("血压");
		assertEquals(5, pageId());
	}

	/** News tab, search page 72, article page 74 (its web page), like counted on the server, share. */
	@Test
	public void newsArticleIsFoundReadLikedAndShared() throws Exception
	{
		login();
		tab(1);
		assertEquals(Arrays.asList("春季高血压患者的日常管理", "糖尿病饮食的五个误区", "如何读懂血脂化验单"), column(R.id.main_info_recycler, R.id.title_cascde));
		tap(R.id.tv_bar_right_search);
		assertEquals(72, pageId());
		type(R.id.search_edit, "糖尿病");
		tap(R.id.search);
		assertEquals(Arrays.asList("糖尿病饮食的五个误区"), column(R.id.search_recycler, R.id.title_cascde));
		row(R.id.search_recycler, 0, R.id.info_casc_re);
		assertEquals(74, pageId());
		assertEquals("糖尿病饮食的五个误区", text(R.id.tv_bar_title));
		// The view count shown for article 2 is 87.
		assertEquals("87人看过", text(R.id.see_number));
		// The reading page loads with open=0, while the shared link ends with open=1.
		assertEquals("https://manage.health-portal.example/yky/message.html?yky_userid=1&ykyzx_id=2&open=0",
				shadowOf((WebView) view(R.id.info_web)).getLastLoadedUrl());
		tap(R.id.like_info);
		// One like shows 6 on the page and in the store.
		assertEquals("6", text(R.id.like_number));
		assertEquals("6", store().content("articles", "2", "zx_dzcount"));
		// Drains the intents queued so far, so the lookup after sharing sees only the share's.
		started(null);
		tap(R.id.iv_share);
		// The share starts asynchronously, so the test waits until an intent is queued.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The share goes through a chooser; the SEND intent itself is carried in EXTRA_INTENT.
		Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("糖尿病饮食的五个误区", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("yky/message.html?yky_userid=1&ykyzx_id=2&open=1"));
	}

	/** Health school tab, search page 73, detail page 75, share. */
	@Test
	public void healthSchoolItemIsFoundReadAndShared() throws Exception
	{
		login();
		tab(3);
		assertEquals(Arrays.asList("正确测量血压的方法", "指尖血糖检测步骤", "体温计的使用与消毒"), column(R.id.health_school_recycler, R.id.health_title));
		tap(R.id.tv_bar_right_search);
		assertEquals(73, pageId());
		type(R.id.search_edit, "血糖");
		tap(R.id.search);
		assertEquals(Arrays.asList("指尖血糖检测步骤"), column(R.id.search_recycler, R.id.health_title));
		row(R.id.search_recycler, 0, R.id.health_school_re);
		assertEquals(75, pageId());
		assertEquals("151人看过", text(R.id.see_number));
		assertEquals("https://manage.health-portal.example/yky/health.html?ykyhealth_id=2&open=0",
				shadowOf((WebView) view(R.id.info_web)).getLastLoadedUrl());
		started(null);
		tap(R.id.iv_share);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("指尖血糖检测步骤", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("yky/health.html?&ykyhealth_id=2&open=1"));
	}

	/** Voice interpretations (page 71) and their search (page 81) play, and each play is counted on the server. */
	@Test
	public void voiceInterpretationsPlayAndAreCounted() throws Exception
	{
		// ShadowMediaPlayer only plays sources it has media info for, so both talks are registered
		// with a 60000 ms duration before anything plays.
		for (String talk : new String[] {"talk1", "talk2"})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SITE + "gen/" + talk + ".wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		login();
		tap(R.id.main_tv_safety);
		assertEquals(71, pageId());
		assertEquals(Arrays.asList("55人看过", "31人看过"), column(R.id.main_info_recycler, R.id.see_people));
		row(R.id.main_info_recycler, 0, R.id.voice_play_bg);
		// The page's private mediaPlayer field is read to check that playback really started.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) get(page(), "mediaPlayer")).getState());
		// Playing talk 1 takes its count from 55 to 56, and the list shows the new number without
		// reloading by hand.
		assertEquals("56", store().content("talks", "1", "tjjd_count"));
		assertEquals(Arrays.asList("56人看过", "31人看过"), column(R.id.main_info_recycler, R.id.see_people));
		tap(R.id.tv_bar_right_search);
		assertEquals(81, pageId());
		type(R.id.search_edit, "尿");
		tap(R.id.search);
		assertEquals(Arrays.asList("尿常规报告解读"), column(R.id.search_recycler, R.id.unscramble_title));
		row(R.id.search_recycler, 0, R.id.voice_play_bg);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) get(page(), "mediaPlayer")).getState());
		// The searched talk's count goes from 31 to 32.
		assertEquals("32", store().content("talks", "2", "tjjd_count"));
	}

	/** The message page lists the messages, reading marks them read on the server, and the home icon changes. */
	@Test
	public void readingMessagesClearsTheHomeIcon() throws Exception
	{
		login();
		assertEquals(R.drawable.un_message, picture(view(R.id.iv_message)));
		tap(R.id.iv_message);
		assertEquals(63, pageId());
		assertEquals(Arrays.asList("系统维护通知", "免费体检活动", "欢迎使用"), column(R.id.rv_message, R.id.tv_msg_name));
		// Opening the page marks all three messages of user 1 as read in the store.
		assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), store().user(1).readMessages);
		tap(R.id.iv_bar_left);
		// Leaving the home tab and coming back makes it show the message icon again, now as read.
		tab(1);
		tab(0);
		assertEquals(R.drawable.read_message, picture(view(R.id.iv_message)));
	}

	/** Page 61 from a home banner loads the banner's link; from Me 动态血压 it shows its own guide. */
	@Test
	public void chestPageOpensFromBannerAndFromMe() throws Exception
	{
		login();
		ViewPager pager = (ViewPager) ((ViewGroup) view(R.id.banner)).getChildAt(0);
		// The pager cycles through two banners, so the item shown maps to banner item % 2 + 1:
		// item 3 is banner 2, item 4 is banner 1.
		int shown = pager.getCurrentItem() % 2 + 1;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				pager.getChildAt(i).performClick();
		settle();
		assertEquals(61, pageId());
		assertEquals(store().content("banners", String.valueOf(shown), "banner_url"), shadowOf((WebView) view(R.id.wv_myWebView)).getLastLoadedUrl());
		tap(R.id.iv_bar_left);
		tab(4);
		tap(R.id.main_tv_dynamicpressure);
		assertEquals(61, pageId());
		assertEquals("动态血压", text(R.id.tv_bar_title));
		// Opened from Me, the page shows its own HTML through loadDataWithBaseURL instead of
		// loading a link.
		assertTrue(shadowOf((WebView) view(R.id.wv_myWebView)).getLastLoadDataWithBaseURL().data.contains("什么是动态血压"));
	}

	/** The Me tab shows the profile when the server's answer leaves out the face status. */
	@Test
	public void meTabWithoutFaceStatus() throws Exception
	{
		login();
		// The face status is cleared after login, so only the Me tab's own load sees an answer
		// without it.
		store().user(1).faceStatus = null;
		tab(4);
		assertEquals("张三", text(R.id.user_name));
	}

	/** Lists load the next page when pulled up, until the server has no more; loaded rows open their own item. */
	@Test
	public void listsPageUntilTheServerHasNoMore() throws Exception
	{
		// With pages of two, the three news items take two pulls. The first brings the third row
		// and the second finds nothing more.
		store().setPageSize(2);
		login();
		tab(1);
		assertEquals(2, list(R.id.main_info_recycler).getAdapter().getItemCount());
		pullUp(R.id.main_info_recycler, R.id.info_more_refresh);
		pullUp(R.id.main_info_recycler, R.id.info_more_refresh);
		assertEquals(Arrays.asList("春季高血压患者的日常管理", "糖尿病饮食的五个误区", "如何读懂血脂化验单"), column(R.id.main_info_recycler, R.id.title_cascde));
		assertTrue(texts(view(R.id.info_more_refresh)).contains("没有更多数据了"));
		// The row loaded by the pull must open its own article, not an earlier one.
		row(R.id.main_info_recycler, 2, R.id.info_casc_re);
		assertEquals("如何读懂血脂化验单", text(R.id.tv_bar_title));
		tap(R.id.iv_bar_left);
		tab(0);
		tap(R.id.iv_message);
		// Messages page the same way: 2, then 3, then a "no more messages" toast.
		assertEquals(2, list(R.id.rv_message).getAdapter().getItemCount());
		pullUp(R.id.rv_message, R.id.refreshLayout);
		pullUp(R.id.rv_message, R.id.refreshLayout);
		assertEquals(Arrays.asList("系统维护通知", "免费体检活动", "欢迎使用"), column(R.id.rv_message, R.id.tv_msg_name));
		assertEquals("没有更多消息了", toast());
	}

	/** Home search: news results come before health school ones; no match shows the empty result; cancel brings the dashboard back. */
	@Test
	public void homeSearchEmptyResultAndCancel() throws Exception
	{
		login();
		// "血" matches two news items and two health school items; news are listed first.
		searchHome("血");
		assertEquals(Arrays.asList("春季高血压患者的日常管理", "如何读懂血脂化验单", "正确测量血压的方法", "指尖血糖检测步骤"),
				column(R.id.home_search_list, R.id.health_title));
		searchHome("没有这个词");
		assertEquals("暂无搜索数据", toast());
		// No match leaves the list empty and shows a toast.
		assertEquals(0, list(R.id.home_search_list).getAdapter().getItemCount());
		tap(R.id.search_home_cancel);
		assertEquals(View.VISIBLE, view(R.id.home_display).getVisibility());
		assertEquals(View.GONE, view(R.id.home_search_list).getVisibility());
		// Cancel restores the dashboard and also clears the search box.
		assertEquals("", text(R.id.search_home));
	}

	/** The message icon follows the server's read flag; an article is liked once per user. */
	@Test
	public void readAndLikeFlagsFollowTheServer() throws Exception
	{
		login();
		tap(R.id.iv_message);
		tap(R.id.iv_bar_left);
		// A message published after all were read makes the home icon show unread again.
		store().publishMessage("新功能上线", "拍照识别食物热量。");
		tab(1);
		tab(0);
		assertEquals(R.drawable.un_message, picture(view(R.id.iv_message)));
		tab(1);
		row(R.id.main_info_recycler, 0, R.id.info_casc_re);
		tap(R.id.like_info);
		// The second like is refused with a toast; article 1's count stays 9 on the server and on
		// the page.
		tap(R.id.like_info);
		assertEquals("您已经点过赞了", toast());
		assertEquals("9", store().content("articles", "1", "zx_dzcount"));
		assertEquals("9", text(R.id.like_number));
	}

	/** Each kind of this month's readings is counted on its own row: a urine test counts as urine, not as urine microalbumin. */
	@Test
	public void monthlyCountsKeepEachKindApart() throws Exception
	{
		// Only a urine test is posted, so the total is 1 and urine takes 1 of 1 = 100.0%.
		// Microalbumin shows 0 count and 0.0%.
		measured("insertNiaoChangGui.do", "ph", "6.5", "sg", "1.02");
		login();
		assertEquals("1次", text(R.id.all_number));
		assertEquals("1次 100.0%", text(R.id.urine_frequency) + " " + text(R.id.urine_percentage));
		assertEquals("0次 0.0%", text(R.id.ut_frequency) + " " + text(R.id.ut_percentage));
		assertEquals(100f, (Float) get(view(R.id.month_circle), "urine"), 0.01f);
	}
}
