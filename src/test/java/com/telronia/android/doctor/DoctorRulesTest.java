/*
 * Robolectric runs checking the rules around the doctor features. A video call is refused without
 * a consultation code, and chats stay separate for two patients on one device. A friend request
 * can be sent only once and must wait for the doctor's side. Each test enters through myDoctors,
 * follows the activities the app starts, and checks the outcome both on screen and in store().
 */
package com.telronia.android.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.telronia.android.health.R;
import com.telronia.android.im.ConversationActivity;
import com.telronia.android.view.activity.ConsultationActivity;
import com.telronia.android.view.activity.DoctorDetailstActivity;
import com.telronia.android.view.activity.MyDoctorActivty;
import com.telronia.android.view.activity.NewFriendActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import io.rong.callkit.RongCallActivity;
import io.rong.callkit.RongCallProxy;

public class DoctorRulesTest extends DoctorRun
{
	/** Without a consultation code the video plugin refuses: no call is placed and nothing is spent. */
	@Test
	public void videoCallIsRefusedWithoutCredit() throws Exception
	{
		MyDoctorActivty doctors = myDoctors("13800000001", "123456").get();
		click(row(doctors, R.id.mydoctor_recy, 0).findViewById(R.id.mydoctor_re));
		ConversationActivity chat = follow(doctors, ConversationActivity.class).get();
		plugin(chat, "视频通话");
		assertEquals("咨询码不足", toast());
		// The outcome is captured first and the proxy is hung up before asserting, so a call
		// placed by mistake is ended even when the assertion then fails.
		boolean calling = started(chat, RongCallActivity.class) != null;
		RongCallProxy.getInstance().remoteHangUp();
		assertFalse(calling);
		// Nothing is spent and no call record is written for user 1.
		assertEquals(0, store().user(1).credit);
		assertTrue(store().calls(1).isEmpty());
	}

	/** Messages are kept per user: another patient on the same phone opening a chat with the same doctor does not see them. */
	@Test
	public void eachUserSeesOnlyTheirOwnMessages() throws Exception
	{
		MyDoctorActivty doctors = myDoctors("13800000001", "123456").get();
		click(row(doctors, R.id.mydoctor_recy, 0).findViewById(R.id.mydoctor_re));
		ConversationActivity chat = follow(doctors, ConversationActivity.class).get();
		first(chat.getWindow().getDecorView(), EditText.class).setText("我是张三");
		click(withText(chat, "发送"));

		// The same app run logs in again as user 2, so any message kept from user 1's session
		// would still be reachable.
		doctors = myDoctors("13800000002", "654321").get();
		click(doctors, R.id.go_add);
		ConsultationActivity list = follow(doctors, ConsultationActivity.class).get();
		click(row(list, R.id.doctor_recy, 0).findViewById(R.id.doctor_re));
		DoctorDetailstActivity details = follow(list, DoctorDetailstActivity.class).get();
		click(details, R.id.go_connect);
		chat = follow(details, ConversationActivity.class).get();
		// Row 0 of the consultation list is the same doctor user 1 chatted with, so both patients
		// open a chat with one doctor.
		assertEquals("王明", text(chat, R.id.friend_name));
		// User 1's message must not appear in user 2's chat.
		assertNull(withText(chat, "我是张三"));
	}

	/** A sent request waits for the doctor: it cannot be sent twice nor accepted by me; it counts once the doctor accepts. */
	@Test
	public void friendRequestWaitsForTheDoctor() throws Exception
	{
		ActivityController<MyDoctorActivty> c = myDoctors("13800000002", "654321");
		MyDoctorActivty doctors = c.get();
		click(doctors, R.id.go_add);
		ConsultationActivity list = follow(doctors, ConsultationActivity.class).get();
		// Row 1 is a doctor user 2 is not yet linked with; opening a chat with that doctor is
		// answered with a toast instead.
		click(row(list, R.id.doctor_recy, 1).findViewById(R.id.doctor_re));
		DoctorDetailstActivity details = follow(list, DoctorDetailstActivity.class).get();
		click(details, R.id.go_connect);
		assertEquals("该医生暂不在线", toast());
		click(details, R.id.add_friend_de);
		confirm();
		// The second request is confirmed like the first but is answered with the "already sent"
		// toast.
		click(details, R.id.add_friend_de);
		confirm();
		assertEquals("已发送过好友请求，请等待医生同意", toast());

		click(doctors, R.id.add_friend_img_lin);
		NewFriendActivity requests = follow(doctors, NewFriendActivity.class).get();
		View request = row(requests, R.id.new_friend, 0);
		// The pending request is listed as "请求中", and tapping it gives the same refusal, so the
		// patient cannot accept their own request.
		assertEquals("请求中", text(request, R.id.newdoctor_szks));
		click(request.findViewById(R.id.newdoctor_szks));
		assertEquals("已发送过好友请求，请等待医生同意", toast());
		// Neither the repeat request nor the tap changes the stored state; it stays "1".
		assertEquals("1", store().friendState(2, "2"));

		// The doctor's side accepts through the store. The screen then goes through a return to
		// the foreground and lists that doctor.
		assertTrue(store().doctorAccepts(2, "2"));
		c.pause().stop().restart().start().resume();
		settle();
		assertEquals(1, rows(doctors, R.id.mydoctor_recy));
	}
}
