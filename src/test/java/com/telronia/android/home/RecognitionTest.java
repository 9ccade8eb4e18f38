/*
 * Drives ImageRecognitionActivity through a camera shot and a gallery pick by answering each
 * intent it starts for a result, in turn. The camera answer writes a JPEG where EXTRA_OUTPUT
 * points and the gallery answer returns a file Uri; either way the activity then asks for a crop,
 * which cropAndRecognise answers with a scaled bitmap before waiting for the new result list.
 * Native graphics mode makes eraseColor, compress and decode work on real pixels, so the expected
 * names follow from each photo's colour.
 */
package com.telronia.android.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.telronia.android.health.R;
import com.telronia.android.view.activity.ImageRecognitionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Photo recognition with real pixels: the test plays the camera, the gallery and the crop screen the activity calls. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionTest extends HomeRun
{
	ImageRecognitionActivity recognition;

	/** A photo of one colour written where the camera was told to, or into the gallery. */
	static void photo(File file, int colour) throws Exception
	{
		// The size does not have to match anything, because the crop answer rescales whatever was
		// written to 300x300.
		Bitmap b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
		{
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The file behind a file: or FileProvider (external storage root) Uri. */
	static File file(Uri uri)
	{
		return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment());
	}

	ShadowActivity.IntentForResult asked()
	{
		// Takes the oldest pending request, so successive calls walk the activity's requests in
		// order; with none pending it returns null.
		return shadowOf(recognition).getNextStartedActivityForResult();
	}

	/** The crop screen: returns the picture it was given as a 300x300 bitmap; then the upload's results are listed. */
	List<String> cropAndRecognise() throws Exception
	{
		ShadowActivity.IntentForResult crop = asked();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The bitmap handed back is decoded from the file the crop was pointed at, so it is the
		// one the camera or gallery step wrote.
		byte[] raw = Files.readAllBytes(file(crop.intent.getData()).toPath());
		Bitmap picked = BitmapFactory.decodeByteArray(raw, 0, raw.length);
		RecyclerView list = recognition.findViewById(R.id.photo_recog);
		// The old adapter is kept so the second call does not mistake the first photo's rows for
		// the new result.
		RecyclerView.Adapter<?> before = list.getAdapter();
		shadowOf(recognition).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(picked, 300, 300, true)));
		await(() -> list.getAdapter() != before && list.getChildCount() > 0);
		return column(list, R.id.photo_name);
	}

	@Test
	public void photosAreRecognisedByTheirContent() throws Exception
	{
		login();
		tab(4);
		tap(R.id.photo_paizhao);
		Intent open = started(ImageRecognitionActivity.class.getName());
		recognition = Robolectric.buildActivity(ImageRecognitionActivity.class, open).setup().get();

		recognition.findViewById(R.id.photograph).performClick();
		ShadowActivity.IntentForResult camera = asked();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		photo(file((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 0xFFD03020);
		// The camera's result carries no data; the picture exists only in the file written above.
		shadowOf(recognition).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("番茄", "苹果", "西瓜"), cropAndRecognise());

		File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/green.jpg");
		photo(gallery, 0xFF20B040);
		recognition.findViewById(R.id.album).performClick();
		shadowOf(recognition).receiveResult(asked().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
		assertEquals(Arrays.asList("西兰花", "黄瓜", "菠菜"), cropAndRecognise());
	}
}
