/*
 * Maps a JSON string onto the given class with a fresh Gson.
 */
package com.telronia.android.tools;

import com.google.gson.Gson;

public class JsonUtil {
	
	/**将json字符串转成JavaBean对象
	*/
	public static <T> T jsonToBean(String json,Class<T> clazz) {  
		return new Gson().fromJson(json, clazz);
	}  

}
