/*
 * End-to-end Robolectric runs through the doctor features: chatting and a paid video call, the
 * conversation list, finding a doctor and sending a friend request, accepting a doctor's request,
 * and buying consultation codes. Each test logs in through myDoctors and moves between screens
 * with follow, which builds the next activity from the Intent the current one queued. State is set
 * up and checked through store() and RongCallProxy. BillingForTests decides whether a payment
 * succeeds and is reset to unpaid after every test.
 */
package com.telronia.android.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telronia.android.health.R;
import com.telronia.android.im.ConversationActivity;
import com.telronia.android.im.ConversationListActivity;
import com.telronia.android.im.PaySuccessActivity;
import com.telronia.android.view.activity.ConsultationActivity;
import com.telronia.android.view.activity.DoctorDetailstActivity;
import com.telronia.android.view.activity.DoctorSearchActivity;
import com.telronia.android.view.activity.MyDoctorActivty;
import com.telronia.android.view.activity.NewFriendActivity;
import com.telronia.android.view.activity.ToBuyActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.callkit.RongCallActivity;
import io.rong.callkit.RongCallProxy;
import io.rong.imkit.RongIM;
import stub.billing.BillingForTests;

import java.util.Collections;

public class DoctorJobsTest extends DoctorRun
{
	/**
	 * Runs after each test, so a test that turns payment on cannot make a later test's purchase
	 * succeed.
	 */
	@After
	public void unpaid()
	{
		BillingForTests.answerPaid(false);
	}

	/** Token, RongIM connect, conversation with my doctor; a video call spends one code and records its time; with none left
	 * neither the plugin nor a tap on the call's summary places another. */
	@Test
	public void chatsWithMyDoctorAndPaysVideoCallWithCredit() throws Exception
	{
		// User 1 starts with exactly one code, so the first call spends it and the second attempt
		// finds none.
		store().user(1).credit = 1;
		MyDoctorActivty doctors = myDoctors("13800000001", "123456").get();
		assertEquals(1, rows(doctors, R.id.mydoctor_recy));
		click(row(doctors, R.id.mydoctor_recy, 0).findViewById(R.id.mydoctor_re));
		// The controller is kept, not just the activity, because the chat is paused, stopped and
		// restarted by hand around the call screen.
		ActivityController<ConversationActivity> open = follow(doctors, ConversationActivity.class);
		ConversationActivity chat = open.get();
		assertEquals("王明", text(chat, R.id.friend_name));

		first(chat.getWindow().getDecorView(), EditText.class).setText("医生您好，最近血糖偏高");
		click(withText(chat, "发送"));
		assertNotNull(withText(chat, "医生您好，最近血糖偏高"));

		plugin(chat, "视频通话");
		// The chat is paused before the call screen is built and stopped after it is set up, in
		// the order the system would use when one activity covers another.
		open.pause();
		ActivityController<RongCallActivity> call = follow(chat, RongCallActivity.class);
		open.stop();
		// The simulated remote answer is what puts the call into progress; the assertion that
		// follows expects the code to be spent by then, taking credit from 1 to 0.
		RongCallProxy.getInstance().remoteAccept();
		settle();
		assertNotNull(withText(call.get(), "通话中"));
		assertEquals(0, store().user(1).credit);
		RongCallProxy.getInstance().remoteHangUp();
		// A remote hang-up is expected to finish the call screen by itself.
		assertTrue(call.get().isFinishing());
		// Returning from the call repeats the system's order: the call pauses, the chat restarts
		// and resumes, and only then is the call stopped and destroyed.
		call.pause();
		open.restart().start().resume();
		call.stop().destroy();
		settle();
		// The store is expected to hold two call records for user 1 here, and the second one
		// (index 1) must name doctor "1".
		assertEquals(2, store().calls(1).size());
		assertEquals("1", store().calls(1).get(1).get("doctor").getAsString());

		plugin(chat, "视频通话");
		assertEquals("咨询码不足", toast());
		// Picks the call's summary line in the chat, a text view starting with "视频通话 " followed by
		// more text, so the plugin label itself does not match.
		click(find(chat.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("视频通话 ")));
		assertEquals("咨询码不足请购买", toast());
		// started drains queued intents until it finds one for the call screen, so null means no
		// call was queued by either tap.
		assertNull(started(chat, RongCallActivity.class));
		// A remote accept and hang-up with no call placed must not add a record: the count stays
		// at 2.
		RongCallProxy.getInstance().remoteAccept();
		RongCallProxy.getInstance().remoteHangUp();
		settle();
		assertEquals(2, store().calls(1).size());
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** 我的消息, opened by its Intent: the conversation is listed under the doctor's name from the app's user-info provider, and a tap opens it. */
	@Test
	public void conversationListNamesTheDoctorAndOpensTheChat() throws Exception
	{
		MyDoctorActivty doctors = myDoctors("13800000001", "123456").get();
		click(row(doctors, R.id.mydoctor_recy, 0).findViewById(R.id.mydoctor_re));
		follow(doctors, ConversationActivity.class);
		// Built directly rather than followed, so the list screen does not depend on an Intent
		// queued by the chat.
		ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		settle();
		// The name is read through RongIM's user-info lookup first, so a wrong row title can be
		// told apart from a missing provider.
		assertEquals("王明", RongIM.getInstance().getUserInfo("doctorid1").getName());
		ListView rows = first(list.getWindow().getDecorView(), ListView.class);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		// The row is a single TextView; the part before the first line break is the title, which
		// must be the doctor's name.
		assertEquals("王明", ((TextView) row).getText().toString().split("\n")[0]);
		rows.performItemClick(row, 0, 0);
		// The conversation to open is carried as the targetId query parameter of the Intent's
		// data.
		assertEquals("doctorid1", started(list, ConversationActivity.class).getData().getQueryParameter("targetId"));
		assertEquals(Collections.emptyList(), plainRequests());
	}

	/** List, search, details, friend request that waits on the doctor's side. */
	@Test
	public void findsADoctorAndSendsAFriendRequest() throws Exception
	{
		MyDoctorActivty doctors = myDoctors("13800000002", "654321").get();
		click(doctors, R.id.go_add);
		ConsultationActivity list = follow(doctors, ConsultationActivity.class).get();
		// User 2 sees two doctors; searching "高血压" narrows them to one.
		assertEquals(2, rows(list, R.id.doctor_recy));
		click(list, R.id.tv_bar_right_search);
		DoctorSearchActivity search = follow(list, DoctorSearchActivity.class).get();
		((EditText) search.findViewById(R.id.search_doctor)).setText("高血压");
		click(search, R.id.search);
		assertEquals(1, rows(search, R.id.doctor_recy));
		click(row(search, R.id.doctor_recy, 0).findViewById(R.id.doctor_re));

		DoctorDetailstActivity details = follow(search, DoctorDetailstActivity.class).get();
		assertEquals("陈芳", text(details, R.id.doctor_name));
		assertEquals("示例社区卫生服务中心", text(details, R.id.doctor_position));
		// User 2 owns no codes, so the detail page shows a count of 0.
		assertEquals("我的咨询码 (0)", text(details, R.id.consultation_code));
		click(details, R.id.add_friend_de);
		confirm();
		assertEquals("已发送添加好友请求", toast());
		// The store keeps a per-user state for each doctor; after the request, user 2's state for
		// doctor "2" reads "1".
		assertEquals("1", store().friendState(2, "2"));
	}

	/** The doctor's request is accepted (a second tap on 已同意 sends nothing) and the doctor joins my doctors. */
	@Test
	public void acceptsADoctorsRequest() throws Exception
	{
		ActivityController<MyDoctorActivty> c = myDoctors("13800000001", "123456");
		MyDoctorActivty doctors = c.get();
		// One request is waiting for user 1 at the start; after accepting it the counter is
		// hidden.
		assertEquals("1", text(doctors, R.id.add_friend_num));
		click(doctors, R.id.add_friend_img_lin);
		NewFriendActivity requests = follow(doctors, NewFriendActivity.class).get();
		View request = row(requests, R.id.new_friend, 0);
		assertEquals("陈芳", text(request, R.id.newdoctor_name));
		click(request.findViewById(R.id.newdoctor_szks));
		assertEquals("添加成功", toast());
		assertEquals("已同意", text(row(requests, R.id.new_friend, 0), R.id.newdoctor_szks));
		// The toast count is taken before the second tap. If that tap shows anything, the failure
		// message includes the toast's text.
		int toasts = ShadowToast.shownToastCount();
		click(row(requests, R.id.new_friend, 0).findViewById(R.id.newdoctor_szks));
		assertEquals("a second tap on 已同意 answered " + toast(), toasts, ShadowToast.shownToastCount());
		// After acceptance, user 1's state for doctor "2" reads "3".
		assertEquals("3", store().friendState(1, "2"));

		click(requests, R.id.iv_bar_left);
		// Walking the controller through stop and restart mimics coming back to the screen. The
		// doctor list then has two rows.
		c.pause().stop().restart().start().resume();
		settle();
		assertEquals(2, rows(doctors, R.id.mydoctor_recy));
		assertEquals(View.GONE, doctors.findViewById(R.id.add_friend_num).getVisibility());
	}

	/** Price and order shown; unpaid adds no credit; paid (set by the test) adds it and shows the order. */
	@Test
	public void buysConsultationCredit() throws Exception
	{
		MyDoctorActivty doctors = myDoctors("13800000002", "654321").get();
		click(doctors, R.id.go_add);
		ConsultationActivity list = follow(doctors, ConsultationActivity.class).get();
		click(row(list, R.id.doctor_recy, 0).findViewById(R.id.doctor_re));
		DoctorDetailstActivity details = follow(list, DoctorDetailstActivity.class).get();
		click(details, R.id.to_shopping);
		ToBuyActivity buy = follow(details, ToBuyActivity.class).get();
		// The unit price, 19.90; two codes make 2 × 19.90 = 39.80, which the order page shows
		// later.
		assertEquals("咨询码单价：¥19.90", text(buy, R.id.buy_price));

		((EditText) buy.findViewById(R.id.buy_number)).setText("");
		click(buy, R.id.buy_pay);
		// An empty quantity is refused with a toast before any order is stored.
		assertEquals("请输入购买数量", toast());
		assertTrue(store().orders(2).isEmpty());

		((EditText) buy.findViewById(R.id.buy_number)).setText("2");
		click(buy, R.id.buy_pay);
		// Payment finishes asynchronously, so the test waits for the status text instead of
		// asserting right after the tap.
		await(() -> text(buy, R.id.buy_status).contains("咨询码未增加"));
		assertEquals("支付未完成，咨询码未增加", toast());
		assertEquals(0, store().user(2).credit);
		// The refused payment still leaves an order, the first (index 0), marked unpaid.
		assertEquals("unpaid", store().orders(2).get(0).get("status").getAsString());
		assertNull(started(buy, PaySuccessActivity.class));

		BillingForTests.answerPaid(true);
		click(buy, R.id.buy_pay);
		// With payment answered as paid, credit goes from 0 to the 2 bought; the second order
		// (index 1) holds the trade number shown on the success page.
		await(() -> store().user(2).credit == 2);
		settle();
		PaySuccessActivity done = follow(buy, PaySuccessActivity.class).get();
		String tradeNo = store().orders(2).get(1).get("tradeno").getAsString();
		assertTrue(text(done, R.id.pay_order).contains(tradeNo));
		assertTrue(text(done, R.id.pay_order).contains("¥39.80"));
		assertEquals("paid", store().orders(2).get(1).get("status").getAsString());
	}
}
