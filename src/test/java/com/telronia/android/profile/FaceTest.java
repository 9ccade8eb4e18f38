/*
 * Covers log in by face and face registration while the face SDK's licence is refused, so each
 * test calls the activity's own faceLogin or registerFace with an image file. Faces come from
 * picture(): the same pattern matches across shades, another pattern does not. Stored faces, face
 * status and ID numbers are set and read on the test server through store(). faceLogIn checks the
 * refusal, hands the file on and waits until the page finishes or reports failure.
 */
package com.telronia.android.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.telronia.android.MainActivity;
import com.telronia.android.com.baidu.api.fl.DetectLoginActivity;
import com.telronia.android.com.baidu.api.fl.RegActivity;
import com.telronia.android.health.R;
import com.telronia.android.tools.Tools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** Face log in and face registration: the face SDK's licence is refused; the steps behind it get the face image. */
public class FaceTest extends ProfileRun
{
	/**
	 * A fresh folder for the image files of each test, removed after it.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	File face(String name, int pattern, int shade) throws Exception
	{
		return picture(dir.getRoot(), name, pattern, shade);
	}

	/** From the login page's face_login: the licence refused on screen, then the face handed on logs in as its user. */
	DetectLoginActivity faceLogIn(File face) throws Exception
	{
		// Both the status line and a toast report the refused licence before the face is used.
		tap(R.id.face_login);
		DetectLoginActivity d = started(DetectLoginActivity.class, activity);
		assertEquals("人脸识别授权失败，暂时无法使用人脸识别", status(d));
		assertEquals("人脸识别授权失败", toast());
		d.faceLogin(face);
		// Success finishes the activity; failure leaves it open with a 人脸登录失败 status.
		await(() -> d.isFinishing() || status(d).startsWith("人脸登录失败"));
		return d;
	}

	@Test
	public void logsInByFace() throws Exception
	{
		// 张三 is stored with pattern 0, 李四 with pattern 1; login photos use the same pattern at
		// shade 30, which still matches.
		store().user(1).face = Files.readAllBytes(face("zhang.jpg", 0, 0).toPath());
		store().user(2).face = Files.readAllBytes(face("li.jpg", 1, 0).toPath());
		start();
		meTab();
		String[][] cases = {{"1", "张三"}, {"2", "李四"}};
		for (int i = 0; i < 2; i++)
		{
			// The second round logs out first, so the face alone must log 李四 in.
			if (i > 0)
				logOut();
			DetectLoginActivity d = faceLogIn(face("photo" + i + ".jpg", i, 30));
			assertEquals(cases[i][0], Tools.getUserID(d));
			// Finishing starts MainActivity, which the test adopts to read the profile name.
			activity = started(MainActivity.class, d);
			meTab();
			assertEquals(cases[i][1], text(R.id.user_name));
		}
	}

	@Test
	public void faceOfNoOneIsRefused() throws Exception
	{
		start();
		open(5);
		// With no stored face, login fails at once.
		DetectLoginActivity d = faceLogIn(face("a.jpg", 0, 0));
		assertEquals("人脸登录失败：没有已登记的人脸", status(d));
		store().user(1).face = Files.readAllBytes(face("zhang.jpg", 0, 0).toPath());
		// Pattern 2 matches neither stored face: the page stays, starts nothing, and no one is
		// logged in.
		d.faceLogin(face("other.jpg", 2, 0));
		await(() -> status(d).contains("不匹配"));
		assertFalse(d.isFinishing());
		assertNull(shadowOf(d).getNextStartedActivity());
		assertFalse(Tools.getLoginUser(d).isLogin());
	}

	@Test
	public void registersFaceFromProfile() throws Exception
	{
		String[][] users = {{"13800000001", "123456", "1"}, {"13800000002", "654321", "2"}};
		for (int i = 0; i < 2; i++)
		{
			logIn(users[i][0], users[i][1]);
			openProfile();
			assertEquals("注册人脸后直接登录", text(R.id.face_register));
			tap(R.id.face_register);
			RegActivity reg = started(RegActivity.class, activity);
			assertEquals("人脸识别授权失败，暂时无法使用人脸识别", status(reg));
			File face = face("reg" + i + ".jpg", i, 0);
			// Registration stores the image bytes unchanged and sets face status 1 for the
			// signed-in user.
			reg.registerFace(face);
			await(() -> status(reg).equals("人脸已录入，可直接人脸登录"));
			assertEquals("1", store().user(i + 1).faceStatus);
			assertArrayEquals(Files.readAllBytes(face.toPath()), store().user(i + 1).face);
			// face_start closes the page without starting anything.
			reg.findViewById(R.id.face_start).performClick();
			assertTrue(reg.isFinishing());
			assertNull(shadowOf(reg).getNextStartedActivity());
			// MainActivity is paused and resumed as when RegActivity closes; the profile then
			// shows the new face text in both places.
			main.pause().resume();
			tap(R.id.iv_bar_left_userinof);
			settle();
			assertEquals("人脸已录入，可直接人脸登录", text(R.id.face_main_text));
			tap(R.id.user_center_page);
			assertEquals("人脸已录入，可直接人脸登录", text(R.id.face_register));
		}
	}

	@Test
	public void faceRegistrationNeedsIdNumber() throws Exception
	{
		// An empty ID number blocks registration with a toast; saving one returns to page 1 and
		// reaches the server, after which registration starts.
		store().user(2).idcard = "";
		logIn("13800000002", "654321");
		openProfile();
		assertEquals("", text(R.id.userinfo_ed_ID));
		tap(R.id.face_register);
		assertEquals("请完善身份证号并保存", toast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		type(R.id.userinfo_ed_ID, "310104198506150023");
		tap(R.id.userinfo_tv_save);
		await(() -> pageId() == 1);
		assertEquals("310104198506150023", store().user(2).idcard);
		tap(R.id.user_center_page);
		tap(R.id.face_register);
		started(RegActivity.class, activity);
	}
}
