/*
 * Drives the profile page, page 21, through its widgets and checks what reaches the stub server's
 * store and the local iccard table. Each test logs in with logIn, which restarts the app
 * afterwards, then reaches the profile from the Me tab. edit fills the fields in a fixed order and
 * saves. The avatar tests make JPEGs with picture and hand them back as the results of the pick,
 * capture and crop intents the page starts. They then recognise the shown image by sampling grey
 * levels with grey, checkerboard and ramp.
 */
package com.telronia.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.telronia.android.MainActivity;
import com.telronia.android.health.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;

import stub.device.SimulatedHealthBox;

/** Editing the profile on page 21 and changing the avatar. */
public class ProfileTest extends ProfileRun
{
	/**
	 * Each test gets a new folder for its generated pictures, removed afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Page 21: name, gender, height, birthday (and phone when it is empty), then save. */
	void edit(String name, int gender, int height, LocalDate birthday, String phone)
	{
		type(R.id.userinfo_ed_name, name);
		// The gender row opens a dialog, and choose taps the choice id passed as gender.
		tap(R.id.userinfo_tv_gender);
		choose(gender);
		pickHeight(height);
		// The month passed here is 1-based, as LocalDate gives it; pickBirthday turns it into the
		// DatePicker's 0-based month.
		pickBirthday(birthday.getYear(), birthday.getMonthValue(), birthday.getDayOfMonth());
		// When phone is null the field is left alone, so a user who already has a phone keeps it.
		if (phone != null)
			type(R.id.userinfo_tv_phone, phone);
		tap(R.id.userinfo_tv_save);
	}

	@Test
	public void editsProfileAndReadsItBackAfterRestart() throws Exception
	{
		// User 2's phone is blanked, so the second round types a phone into an empty field, while
		// the first round passes null and expects the existing phone.
		store().user(2).phone = "";
		String[][] users = {{"13800000001", "123456"}, {"310104198506150023", "654321"}};
		// Columns: name, gender choice id, label shown on the page, code the server stores, height
		// in cm, birthday, phone to type or null, phone expected afterwards. For example, row 0
		// stores gender "2" and keeps "13800000001".
		Object[][] edits = {{"王五", R.id.gender_woman, "女", "2", 180, LocalDate.of(1990, 3, 5), null, "13800000001"},
				{"赵六", R.id.gender_man, "男", "1", 165, LocalDate.of(2000, 12, 31), "13900000009", "13900000009"}};
		for (int i = 0; i < 2; i++)
		{
			Object[] e = edits[i];
			logIn(users[i][0], users[i][1]);
			openProfile();
			edit((String) e[0], (Integer) e[1], (Integer) e[4], (LocalDate) e[5], (String) e[6]);
			await(() -> pageId() == 1);
			assertEquals("修改成功", toast());
			// Round i logs in as store user i + 1.
			stub.server.Store.User u = store().user(i + 1);
			String[] saved = {u.name, u.gender, u.height, u.birthday, u.phone};
			// Height is stored as a decimal string, so 180 must read "180.0", and the birthday in
			// ISO form, "1990-03-05".
			String[] expected = {(String) e[0], (String) e[3], e[4] + ".0", e[5].toString(), (String) e[7]};
			assertEquals(String.join(",", expected), String.join(",", saved));
			// The same five values must also be in the logged-in user's local iccard row.
			assertEquals(String.join(",", expected), local("name") + "," + local("gender") + "," + local("height") + ","
					+ local("birthday") + "," + local("phone"));
			// The restart makes the page read the values back instead of showing what was typed.
			start();
			openProfile();
			// The page shows the age in whole years, so a birthday still to come this year counts
			// one year fewer.
			int age = Period.between((LocalDate) e[5], LocalDate.now()).getYears();
			// Height comes back with a "cm" suffix, e.g. "165.0cm".
			assertEquals(e[0] + "," + e[2] + "," + e[4] + ".0cm," + age + "," + e[7], text(R.id.userinfo_ed_name) + ","
					+ text(R.id.userinfo_tv_gender) + "," + text(R.id.userinfo_tv_height) + "," + text(R.id.userinfo_tv_old) + ","
					+ text(R.id.userinfo_tv_phone));
		}
	}

	@Test
	public void saveRefusesEmptyNameAndMalformedIdNumber() throws Exception
	{
		// User 1's idcard starts empty, so the ID field starts empty.
		store().user(1).idcard = "";
		logIn("13800000001", "123456");
		openProfile();
		// A single space counts as an empty name.
		type(R.id.userinfo_ed_name, " ");
		tap(R.id.userinfo_tv_save);
		await(() -> "姓名不能为空".equals(toast()));
		type(R.id.userinfo_ed_name, "张三丰");
		type(R.id.userinfo_ed_ID, "110101198001010011");
		tap(R.id.userinfo_tv_save);
		await(() -> "身份证号码无效".equals(toast()));
		// Both refusals leave the page open, and neither the store nor the local row changes: the
		// name stays "张三" and the idcard stays empty.
		assertEquals(21, pageId());
		assertEquals("张三,", store().user(1).name + "," + store().user(1).idcard);
		assertEquals("张三", local("name"));
	}

	@Test
	public void bodyScaleOpensIncompleteProfile() throws Exception
	{
		// A height of "0" leaves user 2's profile incomplete.
		store().user(2).height = "0";
		logIn("13800000002", "654321");
		SimulatedHealthBox box = new SimulatedHealthBox(SimulatedHealthBox.NAME, "00:11:22:33:44:55");
		box.measureBody(52.5, 500);
		shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		box.install(activity);
		try
		{
			tap(R.id.data_fetch);
			// data_fetch shows a device list in a dialog, and its first row is the simulated box.
			android.support.v7.widget.RecyclerView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
			list.getChildAt(0).performClick();
			await(() -> pageId() == 21);
		}
		finally
		{
			// Uninstalling in finally removes the simulated box even when await fails.
			box.uninstall();
		}
		assertEquals("请您完善信息", toast());
		// The measurement is not kept: records(2, 8) stays empty.
		assertTrue(store().records(2, 8).isEmpty());
		pickHeight(158);
		tap(R.id.userinfo_tv_save);
		await(() -> "158.0".equals(store().user(2).height));
		settle();
		// After the save the app starts MainActivity again with the extra faceStart set to "1".
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("1", restart.getStringExtra("faceStart"));
	}

	/** Grey level at (x, y) of 120 × 120 of the picture. */
	static int grey(Bitmap b, int x, int y)
	{
		// Coordinates are given on a 120 × 120 grid and scaled to the bitmap, so x = 25 reads
		// pixel 50 of a 240-wide bitmap. Green is enough because the pictures are grey.
		return Color.green(b.getPixel(x * b.getWidth() / 120, y * b.getHeight() / 120));
	}

	/** The checkerboard (pattern 2): a light square right of a dark one and above another dark one. */
	static boolean checkerboard(Bitmap b)
	{
		// With 20-pixel squares, (5, 5) is dark at 0, (25, 5) light at 200 and (25, 25) dark
		// again; a margin of 60 absorbs JPEG error.
		return grey(b, 25, 5) - grey(b, 5, 5) > 60 && grey(b, 25, 5) - grey(b, 25, 25) > 60;
	}

	/** The horizontal ramp (pattern 0): dark left, light right. */
	static boolean ramp(Bitmap b)
	{
		// The ramp gives 20 at x = 10 and 220 at x = 110, and equal values down column 25, which
		// rules out the checkerboard. Null is allowed because await polls before the image is
		// loaded.
		return b != null && grey(b, 110, 60) - grey(b, 10, 60) > 60 && Math.abs(grey(b, 25, 5) - grey(b, 25, 25)) < 20;
	}

	static Bitmap shown(ImageView v)
	{
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	/** Answers the crop the page asked for with the picture, as the crop screen returns it. */
	void crop(File picture)
	{
		// The page starts this crop after the pick or the capture; the crop result carries the
		// bitmap in "data".
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
	}

	@Test
	public void changesAvatarFromAlbumAndCamera() throws Exception
	{
		logIn("13800000001", "123456");
		openProfile();
		tap(R.id.add_avatar);
		choose(R.id.pickPhotoBtn);
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File album = picture(dir.getRoot(), "album.jpg", 2, 0);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		crop(album);
		// The upload is done once the store holds a picpath; settle lets the toast appear.
		await(() -> !store().user(1).picpath.isEmpty());
		settle();
		assertEquals("头像上传成功", toast());
		assertTrue(checkerboard(shown((ImageView) view(R.id.userinfo_iv_head))));
		assertEquals(store().user(1).picpath, local("imgpath"));

		String first = store().user(1).picpath;
		tap(R.id.userinfo_iv_head);
		choose(R.id.takePhotoBtn);
		Intent capture = shadowOf(activity).getNextStartedActivity();
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is expected to write to the EXTRA_OUTPUT uri, so the ramp is placed at that
		// file name in external storage, and a null result intent follows.
		File photo = new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment());
		Files.copy(picture(dir.getRoot(), "camera.jpg", 0, 0).toPath(), photo.toPath());
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		crop(photo);
		// A new picpath shows that the second upload reached the server.
		await(() -> !store().user(1).picpath.equals(first));
		start();
		meTab();
		// After a restart the Me tab must load the new avatar, the ramp and not the checkerboard;
		// loading is asynchronous, so it is awaited.
		await(() -> ramp(shown((ImageView) view(R.id.user_head))));
	}

	@Test
	public void cancelledPhotoUploadsNothing() throws Exception
	{
		logIn("13800000001", "123456");
		openProfile();
		tap(R.id.add_avatar);
		choose(R.id.takePhotoBtn);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// A cancelled capture or pick starts no crop.
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(R.id.add_avatar);
		choose(R.id.pickPhotoBtn);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap(R.id.add_avatar);
		choose(R.id.pickPhotoBtn);
		File album = picture(dir.getRoot(), "album.jpg", 2, 0);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		// Cancelling the crop after a successful pick still uploads nothing, so picpath stays
		// empty.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		settle();
		assertEquals("", store().user(1).picpath);
	}
}
