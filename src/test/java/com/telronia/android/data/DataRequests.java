package com.telronia.android.data;

import static org.junit.Assert.assertEquals;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Readings that reach the stand-in server from elsewhere (a device, another phone) before the user looks at them. */
final class DataRequests
{
	private DataRequests()
	{
	}

	/** Posts one reading of 张三 to the stand-in: path and name=value fields. */
	static void measure(String path, String... fields) throws Exception
	{
		FormBody.Builder form = new FormBody.Builder().add("userId", "1");
		for (String f : fields)
			form.add(f.substring(0, f.indexOf('=')), f.substring(f.indexOf('=') + 1));
		Request request = new Request.Builder().url("https://cem.health.example/" + path).post(form.build()).build();
		try (Response r = new OkHttpClient().newCall(request).execute())
		{
			assertEquals(true, r.body().string().contains("\"code\":200"));
		}
	}
}
