/*
 * Static helpers for an Android health app. They cover asset and JPEG image loading, downsampling
 * and saving; local-time date formatting and age arithmetic; zipping a directory tree into one
 * archive and extracting it flat; and parsing update and login JSON into UpdatesObj and
 * YCLoginObj. They also cover SharedPreferences-backed login, device and test flags, MD5-based
 * daily sign strings, package queries, and one shared progress dialog. The zip and unzip methods
 * share static stream fields, a byte counter and one 512-byte buffer, so they expect one call at a
 * time. Each preference setter and getter pair works on the same file name and key, with
 * "userInfo", "isLogin" and one "*_config" file per feature.
 */
package com.telronia.android.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telronia.android.beans.LoginUserBean;
import com.telronia.android.beans.UserData;
import com.telronia.android.health.R;
import com.telronia.android.json.obj.UpdatesObj;
import com.telronia.android.json.obj.YCLoginObj;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
	private static Handler handler = new Handler();
	/**
	 * The one progress dialog shared by every caller of showDialog. It is created lazily, reused
	 * while its owner activity is unchanged, and set back to null on dismiss so the next show
	 * builds a fresh one.
	 */
	private static ProgressDialog dialog;
	
	/**
	 * Opens fileName relative to the assets root and decodes it in one pass. Returns null when the
	 * asset is missing, and the stream is closed in finally with close errors ignored.
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName)
	{  
	    InputStream is = null;
	    try {  
            is = context.getResources().getAssets().open(fileName);   
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {  
            e.printStackTrace();  
            return null;
        }finally{
            if(is != null){
            	try {
            		is.close();
				} catch (Exception e) {
				}
            }
        }  
	}
	
	/**
	 * Builds a Calendar in the device default time zone, so every field formatTime reads is local
	 * wall-clock time rather than UTC.
	 */
	public static Calendar formatDateDefault(long mTime){
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTime(new Date(mTime));
		return calendar;
	}
	
	/**
	 * Formats a timestamp as "yyyy-MM-dd HH:mm:ss".
	 * 
	 * @param mTime
	 * @return
	 */
	public static String formatTime(long mTime) {
		try {
			// Pads each field by hand: single digits get a leading "0", and the year is appended
			// unpadded. Any exception during formatting makes the method return an empty string
			// instead of throwing.
			StringBuffer sb = new StringBuffer();
			Calendar calendar = formatDateDefault(mTime);
			
			sb.append(calendar.get(Calendar.YEAR) + "-");
			
			// Calendar.MONTH runs 0 to 11, so adding one gives the printed 1 to 12.
			int month = calendar.get(Calendar.MONTH) + 1;
			if (month > 12) {
				month = 1;
			}
			if (month < 10) {
				sb.append("0" + month + "-");
			} else {
				sb.append(month + "-");
			}
			
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			if (day < 10) {
				sb.append("0" + day + " ");
			} else {
				sb.append(day + " ");
			}
			
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			if (hour < 10) {
				sb.append("0");
				sb.append(hour);
			} else {
				sb.append(hour);
			}
			
			sb.append(":");
			
			int minute = calendar.get(Calendar.MINUTE);
			if (minute < 10) {
				sb.append("0");
				sb.append(minute);
			} else {
				sb.append(minute);
			}

			sb.append(":");
			
			int second = calendar.get(Calendar.SECOND);
			if (second < 10) {
				sb.append("0");
				sb.append(second);
			} else {
				sb.append(second);
			}

			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * Creates any missing parent folders and the file, then writes the bitmap as JPEG at quality
	 * 60, replacing earlier content. Returns false as soon as creation, compression, flush or
	 * close throws, and true only after close succeeds.
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, String _file) {
		FileOutputStream fout = null;
		try {
			File file = new File(_file);
			if(!file.exists()){
				File filep = file.getParentFile();
				if(!filep.exists()){
					filep.mkdirs();
				}
				file.createNewFile();
			}			
			fout = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fout);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			fout.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		try {
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	} 
	
	/**
	 * Downsamples the image at path and writes it back over the same file as a JPEG at quality 60.
	 * A missing path or a directory returns at once without touching anything.
	 */
	public static void compressPicture(String path,int width,int height){
		 FileOutputStream out = null;
		 Bitmap bitmap = null;
		try{
			File f = new File(path);
			if(!f.exists() || f.isDirectory()){
				return;
			}
			// read only the bounds first to pick a sample size
			BitmapFactory.Options opts = new BitmapFactory.Options();
		    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
		    // allocates no pixels. This lets the sample size be chosen before the real decode.
		    opts.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(path, opts);
		   
		    opts.inSampleSize = calculateInSampleSize(opts,width, height);
		    opts.inJustDecodeBounds = false;
		    // The second pass decodes at the reduced size. If decoding fails the method returns
		    // before the output stream exists, so the original file is left intact.
		    bitmap = BitmapFactory.decodeFile(path, opts);
		    if (bitmap == null) {
		    	return;
		    }
		    
		    // Opening a FileOutputStream truncates the file. It is opened only after the bitmap is
		    // fully decoded in memory, because the source and target are the same file.
		    out = new FileOutputStream(f);  
		    if(bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)) {
		    	out.flush();   
		    }
		    
			
		}catch(Exception e){
			e.printStackTrace();	
			
		}finally{
			// Recycling in finally frees the pixel memory on every path, including after a write
			// failure.
			if(bitmap != null){
				bitmap.recycle();
			}
			if(out != null){
				try {
					out.close();
				} catch (Exception fe) {
				}
			}
		}
	}

	/**
	 * Picks the smaller of the two rounded size ratios, so the decoded image stays at least about
	 * the requested size in both dimensions. For 3000x1000 with a request of 800x600, heightRatio
	 * is round(1000/600)=2 and widthRatio is round(3000/800)=4, giving 2. The result can be 0, for
	 * example for 100x1000 against 800x600, and BitmapFactory treats any value of 1 or less as 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
											 int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// only downsample when the image is larger than requested
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * Returns the app directory for the given type on external storage, creating it if needed.
	 * @return
	 */
	public static String getProPath(String type){
		// The returned path ends with a separator, so callers can append a file name directly;
		// type "img" gives the external storage root plus "/telronia/img/". Failures from mkdirs
		// are ignored and the path is returned either way.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "telronia" + File.separator + type + File.separator;
		File file = new File(path);
		if(!file.exists() || file.isFile()){
			try {
				file.mkdirs();
			} catch (Exception e) {
			}
		}
		return path;
	}
	
	/**
	 * Today's date in the default locale and time zone, with a fresh formatter per call.
	 */
	public static String getTime(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date());
	}
	
	/**
	 * Shared state for handleDir and the unzip methods: the last read count, the current input
	 * stream and entry, the current output stream and one 512-byte copy buffer. Every call
	 * overwrites them.
	 */
	private static int readedBytes;
	private static ZipInputStream zipIn;
	private static ZipEntry zipEntry;
	private static ZipOutputStream zipOut;
	private static byte[] buf = new byte[512];
	
	/**
	 * Writes the tree under zipPath into targerPath + "history.zip". targerPath must end with a
	 * separator, or the name is glued onto the last folder name. If any step throws, the stream is
	 * closed and the partial archive is deleted, so no half-written zip remains.
	 */
	public static void doHistoryZip(String zipPath, String targerPath){
		File inputFile = new File(zipPath);
    	File outputFile = new File(targerPath);
    	if(!outputFile.exists() || outputFile.isFile()){
			try {
				outputFile.mkdirs();
			} catch (Exception e) {
			}
    	}
		String nameString = targerPath + "history.zip";
		zipOut = null;
		try {
			zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(nameString)));
			handleDir(inputFile, zipOut);
			zipOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (zipOut != null) {
				try {
					zipOut.close();
				} catch (IOException ce) {
				}
			}
			new File(nameString).delete();
			
		}
	}
	
	/**
	 * Same flow as doHistoryZip, writing the archive as "databases.zip" in targerPath. Failures
	 * are likewise printed and the partial file removed.
	 */
	public static void doDatabasesZip(String zipPath, String targerPath){
		File inputFile = new File(zipPath);
    	File outputFile = new File(targerPath);
    	if(!outputFile.exists() || outputFile.isFile()){
			try {
				outputFile.mkdirs();
			} catch (Exception e) {
			}
    	}
		String nameString = targerPath + "databases.zip";
		zipOut = null;
		try {
			zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(nameString)));
			handleDir(inputFile, zipOut);
			zipOut.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (zipOut != null) {
				try {
					zipOut.close();
				} catch (IOException ce) {
				}
			}
			new File(nameString).delete();
			
		}
	}
	
	/**
	 * Walks dir recursively and stores each regular file under the name of its immediate parent
	 * folder only. For example ".../x/db/a.db" becomes "db/a.db", so nested paths collapse to one
	 * level. If dir is not a readable directory, listFiles yields null and the resulting exception
	 * reaches the caller, which then deletes the partial archive.
	 */
	private static void handleDir(File dir, ZipOutputStream zipOut)  
	        throws Exception   
	    {  
	        FileInputStream fileInputStream;  
	        File[] files = dir.listFiles();  
	        // an empty directory is stored as a directory entry
	        if (files.length == 0)   
	        {  
	        	// An empty folder becomes a single entry named after its full path plus "/", since
	        	// a zip entry ending in "/" is read back as a directory.
	        	zipOut.putNextEntry(new ZipEntry(dir.toString()+"/"));   
	            zipOut.closeEntry();   
	        }   
	        else  
	        {
	            for (File file : files)   
	            {  
	                if (file.isDirectory())   
	                {  
	                    handleDir(file, zipOut);  
	                }   
	                else {  
	                      
	                    // The input stream is closed in finally even when a write fails.
	                    // closeEntry runs only after the copy has succeeded.
	                    fileInputStream = new FileInputStream(file);  
	                    try {
	                    String currentName = dir.getName();              
	                    zipOut.putNextEntry(new ZipEntry(currentName + "/" + file.getName().toString()));   
	                    // read returns -1 at end of stream, so the loop stops at the first
	                    // non-positive count and writes only the bytes actually read.
	                    while ((readedBytes = fileInputStream.read(buf)) > 0)   
	                    {  
	                        zipOut.write(buf, 0, readedBytes);  
	                    }   
	                    } finally {
	                    	fileInputStream.close();
	                    }
	                    zipOut.closeEntry();  
	                }   
	            }  
	        }  
	    } 
	
	/**
	 * @param inputFileName zip file to extract
	 * @param destDirPath directory the files are written to
	 */
	public static void unDatabasesZip(String inputFileName, String destDirPath) {
		// Extracts every file entry directly into destDir using only the last name component, so
		// "db/a.db" lands at destDir/a.db. destDir is made with mkdir, so its parent must already
		// exist. The first exception is printed and stops extraction, and the zip stream is closed
		// in finally.
		File destDir = new File(destDirPath);
		try {
			zipIn = new ZipInputStream(new BufferedInputStream( new FileInputStream(inputFileName)));
			while ((zipEntry = zipIn.getNextEntry()) != null) {   
				File entryFile = new File(zipEntry.getName());   
		        if (zipEntry.isDirectory()) {   
		            entryFile.mkdirs();   
		        } else {   
		            File fileParentDir = entryFile.getParentFile();   
		            if (!fileParentDir.exists()) { 
		                fileParentDir.mkdirs();                              
		            }   
		            if(!destDir.exists()){
		            	destDir.mkdir();
		            }
		            FileOutputStream out = new FileOutputStream(destDir + "/" + entryFile.getName());
		            // Copies one entry. zipIn.read returns -1 at the end of the current entry, not
		            // the end of the archive, so the loop writes exactly that entry's bytes.
		            while ((readedBytes = zipIn.read(buf)) > 0) {   
		            	out.write(buf, 0, readedBytes);   
		            }   
		            out.close();   
		        }   
		        zipIn.closeEntry();   
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (IOException ce) {
				}
			}
		}
		
	}
	/**
	 * @param inputFileName zip file to extract
	 * @param destDirPath directory the files are written to
	 */
	public static void unHistoryZip(String inputFileName, String destDirPath) {
		// Same extraction as unDatabasesZip. File entries are flattened into destDir by last name
		// component, and an entry name that repeats across folders overwrites the earlier file.
		File destDir = new File(destDirPath);
		try {
			zipIn = new ZipInputStream(new BufferedInputStream( new FileInputStream(inputFileName)));
			while ((zipEntry = zipIn.getNextEntry()) != null) {   
				File entryFile = new File(zipEntry.getName());   
		        if (zipEntry.isDirectory()) {   
		            entryFile.mkdirs();   
		        } else {   
		            File fileParentDir = entryFile.getParentFile();   
		            if (!fileParentDir.exists()) { 
		                fileParentDir.mkdirs();                              
		            }   
		            if(!destDir.exists()){
		            	destDir.mkdir();
		            }
		            FileOutputStream out = new FileOutputStream(destDir + "/" + entryFile.getName());
		            while ((readedBytes = zipIn.read(buf)) > 0) {   
		            	out.write(buf, 0, readedBytes);   
		            }   
		            out.close();   
		        }   
		        zipIn.closeEntry();   
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (IOException ce) {
				}
			}
		}
		
	}

	/**
	 * Parses the update check response.
	 * 
	 * @param msg
	 * @return
	 */
	public static UpdatesObj getUpdatesJson(String msg) {
		// Parses the update-check reply. The "result" value is read as text and parsed again as
		// JSON, and "dialog" must be a JSON object. A missing key or wrong type raises
		// JSONException, which is caught, so the returned object is never null but may have only
		// the fields set before the failure.
		UpdatesObj uo = new UpdatesObj();
		try {
			JSONObject jsonO = new JSONObject(msg);
			String strResult = jsonO.getString("result");
			JSONObject objResult = new JSONObject(strResult);
			uo.setCode(objResult.getInt("code"));
			uo.setActTime(objResult.getLong("actTime"));

			JSONObject objDialog = (JSONObject) objResult.get("dialog");
			uo.setTitle(objDialog.getString("title"));
			uo.setMessage(objDialog.getString("message"));
			uo.setOkText(objDialog.getString("okText"));
			uo.setCancelText(objDialog.getString("cancelText"));
			uo.setUrl(objDialog.getString("url"));
			uo.setFlag(objDialog.getInt("flag"));
			uo.setCancelable(objDialog.getBoolean("cancelable"));
			uo.setKeyBackCancel(objDialog.getBoolean("keyBackCancel"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uo;
	}
	/**Saves the login sessionId**/
	public static void setLoginSessionId(Context con, String loginSessionId) {
		// Stores into the "userInfo" file with commit, which writes synchronously before
		// returning. The getter falls back to "" when the key is unset.
		SharedPreferences sp = con.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("sessionId", loginSessionId);
		edit.commit();
	}
	/**Returns the login sessionId**/
	public static String getLoginSessionId(Context con) {
		SharedPreferences sp = con.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		return sp.getString("sessionId", "");
	}
	
	/**Saves the login username**/
	public static void setLoginUsername(Context con, String loginUsername) {
		SharedPreferences sp = con.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("username", loginUsername);
		edit.commit();
	}
	
	/**Returns the login username**/
	public static String getLoginUsername(Context con) {
		SharedPreferences sp = con.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		return sp.getString("username", "");
	}
	
	/**Saves the login password**/
	public static void setLoginPassword(Context con, String loginPassword) {
		SharedPreferences sp = con.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("password", loginPassword);
		edit.commit();
	}
	
	/**Returns the login password**/
	public static String getLoginPassword(Context con) {
		SharedPreferences sp = con.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		return sp.getString("password", "");
	}
	/**
	 * Returns whether a login password is stored.
	 * @param con
	 * @return 
	 */
	public static boolean getUsername(Context con){
		// True only when getLoginPassword finds a non-empty value; null and "" both give false.
		String str = getLoginPassword(con);
		if(!TextUtils.isEmpty(str)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Parses the login response.
	 * 
	 * @param msg
	 * @return
	 */
	public static YCLoginObj getLoginJson(String msg) {
		// Fills status, errorCode and sessionId first, then reads personInfo only when status is
		// true. Missing keys end parsing through the caught JSONException, leaving a partly filled
		// object. The (String) casts throw an uncaught ClassCastException if a value is a JSON
		// null or a number.
		YCLoginObj uo = new YCLoginObj();
		try {
			JSONObject jsonO = new JSONObject(msg);
			boolean status = jsonO.getBoolean("status");
			uo.setStatus(status);
			uo.setErrorCode((String) jsonO.get("errorCode"));
			uo.setSessionId((String) jsonO.get("sessionId"));
			if (status) {
				JSONObject obj = (JSONObject) jsonO.get("personInfo");
				uo.setName((String) obj.get("name"));
				uo.setGender((String) obj.get("gender"));
				uo.setAge((String) obj.get("age"));
				uo.setPicture((String) obj.get("picture"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uo;
	}
	
	
	/**
	 * Returns whether an active network is available.
	 * @param context
	 * @return
	 */
	public static boolean checkNet(Context context){
		// getActiveNetworkInfo returns null when there is no default network, so that case reports
		// false.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}
	
	/**
	 * The flag only records that an existing regular file was found and delete was called.
	 * Directories and missing paths return false.
	 */
	public static boolean deleteFile(String fileName){
		boolean flag = false;
		File file = new File(fileName);
		if (file.isFile() && file.exists()){
			file.delete();
			flag = true;
		}
		return flag;
	}
	
	/**
     * Parses a date in "yyyy-MM-dd" format.
     * 
     * @param strDate
     * @return
     * @throws java.text.ParseException
     */
    public static Date parse(String strDate) throws ParseException{
        // A null input returns null instead of throwing. Text that does not match the pattern
        // throws ParseException to the caller.
        if(strDate == null)
        return null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.parse(strDate);
    }


    /**
     * 
     * @param birthDay
     *             2002-11-19
     * @return 9
     * @throws Exception
     */
    public static int getAge(Date birthDay) throws Exception {
        // Subtracts birth year from current year, then takes one off when this year's birthday is
        // still ahead. That happens when the current month is earlier, or in the same month with
        // an earlier day. A null date returns 0, and a birth date after now throws
        // IllegalArgumentException.
        if(birthDay == null)
        return 0;
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
        throw new IllegalArgumentException(
        "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dateNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dateBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
            // monthNow==monthBirth
            if (dateNow < dateBirth) {
            age--;
            }
            } else {
            // monthNow<monthBirth
            age--;
            }
        }

        return age;
    }
    /**
     * Reads the "isLogin" file. Missing strings come back as null, islogin as false and loginType
     * as 0.
     */
    static public LoginUserBean getLoginUser(Context con) {
		LoginUserBean loginUser = new LoginUserBean();
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		sp.edit();
		loginUser.setLogin(sp.getBoolean("islogin", false));
		loginUser.setCard(sp.getString("icCard", null));
		loginUser.setIdcardactived(sp.getString("idcardactived", null));
		loginUser.setUserID(sp.getString("userid", null));
		loginUser.setPhone(sp.getString("phone", null));
		loginUser.setLoginType(sp.getInt("loginType", 0));
		loginUser.setPwd(sp.getString("pwd", null));
		return loginUser;
	}

	/**
	 * Writes every login field in one editor and one commit, and returns whether the commit
	 * reached storage. SharedPreferences treats putString with null as removing the key, so a null
	 * argument later reads back as the getter's default.
	 */
	public static boolean setLoginUser(Context con, boolean isLogin,
			String phone, String icCard, String userid, int loginType,
			String idcardactived, String pwd, String emid) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("islogin", isLogin);
		edit.putString("icCard", icCard);
		edit.putString("pwd", pwd);
		edit.putString("userid", userid);
		edit.putString("phone", phone);
		edit.putInt("loginType", loginType);
		edit.putString("idcardactived", idcardactived);
		edit.putString("emid", emid);
		return edit.commit();
	}
	public static boolean setEmid(Context con,  String emid) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("emid", emid);
		return edit.commit();
	}
	/**
	 * Height lives in the same "isLogin" file; getHight returns 0.1 when it was never stored.
	 */
	public static boolean setHight(Context con,  float hight) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putFloat("hight", hight);
		return edit.commit();
	}
	static public String getIDCardactived(Context con) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		sp.edit();
		return sp.getString("idcardactived", null);
	}

	static public String getUserID(Context con) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		sp.edit();
		return sp.getString("userid", null);
	}
	/**
	 * Unlike the other string getters on this file, an unset emid returns "" rather than null.
	 */
	static public String getEmid(Context con) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		sp.edit();
		return sp.getString("emid", "");
	}
	static public float getHight(Context con) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		sp.edit();
		return sp.getFloat("hight", (float) 0.1);
	}
	/**
	 * An unset login type reads as 0, which the selector methods below treat as the card type.
	 */
	public static int getLoginType(Context con) {
		SharedPreferences sp = con.getSharedPreferences("isLogin",
				Context.MODE_PRIVATE);
		sp.edit();
		return sp.getInt("loginType", 0);
	}	
	
    /**
     * Returns the MD5 hash of the string as lowercase hex without leading zeros.
     * 
     * @param str
     * @return
     */
    public static String getMD5(String str) {
        // str.getBytes uses the platform default charset. A null str throws inside the try, so the
        // method prints the trace and returns null.
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            BigInteger bi = new BigInteger(1, digest);
            // BigInteger with signum 1 keeps the digest positive, and toString(16) prints no
            // leading zero nibbles.
            return bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCurrDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
    }

    /**
     * Secret mixed into getSign, hashed once before the date is appended.
     */
    private static String prefix = "YOUR_SIGN_SALT";

    /**
     * The result changes at each local calendar day, because the date is appended as yyyyMMdd
     * after MD5(prefix) and the whole string is hashed again. Both sides must use the same date
     * pattern and day.
     */
    public static String getSign() {
        return getMD5(getMD5(prefix) + getCurrDate());
    }
    
    /**
     * Same two-step hashing as getSign, but with a different constant and a yyyy-MM-dd date, so
     * the two strings never coincide by format.
     */
    public static String getMsign() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str_date = sdf.format(date);
    	return getMD5(getMD5("YOUR_MSIGN_SALT") + str_date);
    }
    
    /**
     * Puts the date before the hashed constant, the reverse of getSign. getMD5Code uses the same
     * order with md5Decode and only differs when a digest begins with a zero hex digit, which
     * getMD5 drops and md5Decode keeps.
     */
    public static String getVCode() {
         Date date = new Date();
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
         String str_date = sdf.format(date);
         return getMD5(str_date + getMD5("YOUR_VCODE_SALT"));
    }
    
    /**
     * Shows a short toast.
     * @param context
     * @param str
     */
    public static void makeToast(Context context, String str){
    	// The text is applied with setText on the toast returned by SingleToast.getInstance and
    	// shown for Toast.LENGTH_SHORT.
    	Toast toast = SingleToast.getInstance(context);
		View mView = LayoutInflater.from(context).inflate(R.layout.view_toast_small, null);
	    TextView mTvHint = (TextView) mView.findViewById(R.id.textView);
	    mTvHint.setText(str);
		toast.setText(str);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
    }
    
    /**
	 * Returns the value identifying the logged-in user for the current login type.
	 * @param c
	 * @return
	 */
	public static String getSelectLoginTypeForSelectSQLNumber(Context c){
		// Returns the stored identifier matching the current login type: card for 0, idcardactived
		// for 1 and 4, phone for 2. It pairs with getSelectLoginTypeForSelectSQLWhere, which names
		// the column. A logged-out user or any other type gets the fixed string "130132", and a
		// stored value may itself be null.
		LoginUserBean lub = Tools.getLoginUser(c);
		Log.e("tb", "LoginUserBean---" + lub);
		int currLoginType = Tools.getLoginType(c);
		Log.e("tb", "LoginType--" + currLoginType);
		
		/*
		0 card 
		1 idcardactived 
		2 phone
		4 openId
		*/
		if(lub.isLogin()){
			switch (currLoginType) {
			case 0:
				return lub.getCard();
			case 1:
				return lub.getIdcardactived();
			case 2:
				return lub.getPhone();
			case 4:
				return lub.getIdcardactived();	
			}
		}

		
		return "130132"; 
	}
	
	/**
	 * Returns the column name for the current login type.
	 * @param c
	 * @return
	 */
	public static String getSelectLoginTypeForSelectSQLWhere(Context c){

		// Maps the same login types to column names with the same switch as the method above, and
		// returns "" for any other type. It does not check isLogin, so a logged-out user still
		// gets a column name while the value method returns the fixed string.
		int currLoginType = Tools.getLoginType(c);
		
		/*
		0 card 
		1 idcardactived 
		2 phone
		4 openId
		*/
			switch (currLoginType) {
			case 0:
				return "card";
			case 1:
				return "idcardactived";
			case 2:
				return "phone";
			case 4:
				return "idcardactived";	
			}
			
			return ""; 
	}
	/**
	 * Each flag has its own preferences file and key constant. The editor is kept in a static
	 * field, but only this call uses it. getBeginTest reads false when the flag was never saved.
	 */
	public static void saveBeginTest(Context context, boolean beginTest) {
		ed_BeginTest = context.getSharedPreferences("begin_config", Context.MODE_PRIVATE).edit();
		ed_BeginTest.putBoolean(BEGIN_TEST, beginTest).commit();
	}
	
	public static boolean getBeginTest(Context context) {
		return context.getSharedPreferences("begin_config", Context.MODE_PRIVATE).getBoolean(BEGIN_TEST, false);
	}
	
	public static void saveGoingTest(Context context, boolean going) {
		et_GoingTest = context.getSharedPreferences("going_config", Context.MODE_PRIVATE).edit();
		et_GoingTest.putBoolean(GOING_TEST, going).commit();
	}
	
	public static boolean getGoingTest(Context context) {
		return context.getSharedPreferences("going_config", Context.MODE_PRIVATE).getBoolean(GOING_TEST, false);
	}
	
	/**
	 * Name and MAC are saved together in one commit to "device_config".
	 */
	public static void saveDevice(Context context, String name, String device_mac) {
		et_Device = context.getSharedPreferences("device_config", Context.MODE_PRIVATE).edit();
		et_Device.putString(DEVICE_NAME, name);
		et_Device.putString(DEVICE_MAC, device_mac);
		et_Device.commit();
	}
	
	public static String getDevice(Context context) {
		SharedPreferences sp = context.getSharedPreferences("device_config", Context.MODE_PRIVATE);
		// Joins name and MAC with a comma, so nothing saved gives ",". A name that contains a
		// comma makes splitting the result ambiguous.
		return sp.getString(DEVICE_NAME, "") + "," + sp.getString(DEVICE_MAC, "");
	}
	
	public static void saveGlu(Context context, boolean glu) {
		et_Glu = context.getSharedPreferences("glu_config", Context.MODE_PRIVATE).edit();
		et_Glu.putBoolean(DEVICE_GLU, glu);
		et_Glu.commit();
	}
	
	public static boolean getGlu(Context context) {
		return context.getSharedPreferences("glu_config", Context.MODE_PRIVATE).getBoolean(DEVICE_GLU, false);
	}
	
	/**
	 * The ratio is kept as text from String.valueOf, because SharedPreferences has no double type.
	 */
	public static void saveRatio(Context context, double ratio, String time) {
		et_Ratio = context.getSharedPreferences("ratio_config", Context.MODE_PRIVATE).edit();
		et_Ratio.putString(RATIO_GLU, String.valueOf(ratio));
		et_Ratio.putString(RATIO_TIME, time);
		et_Ratio.commit();
	}
	
	public static UserData getRatio(Context context) {
		UserData udb = new UserData();
		SharedPreferences sp = context.getSharedPreferences("ratio_config", Context.MODE_PRIVATE);
		udb.setTime(sp.getString(RATIO_TIME, ""));
		// An empty or unset value becomes 0. Any other text is parsed with Double.parseDouble,
		// which throws NumberFormatException on non-numeric text.
		udb.setRatio(sp.getString(RATIO_GLU, "").equals("") ? 0 : Double.parseDouble(sp.getString(RATIO_GLU, "0")));
		return udb;
	}
	public static void saveUUID(Context context, String uuid) {
		et_Uuid = context.getSharedPreferences("uuid_config", Context.MODE_PRIVATE).edit();
		et_Uuid.putString(TYPE_UUID, uuid);
		et_Uuid.commit();
	}
	
	public static String getUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("uuid_config", Context.MODE_PRIVATE);
		return sp.getString(TYPE_UUID, "");
	}
	public static void saveStartMonitor(Context context, String time) {
		et_StartMonitor = context.getSharedPreferences("monitor_config", Context.MODE_PRIVATE).edit();
		et_StartMonitor.putString(START_MONITOR, time);
		et_StartMonitor.commit();
	}
	
	public static String getStartMonitor(Context context) {
		SharedPreferences sp = context.getSharedPreferences("monitor_config", Context.MODE_PRIVATE);
		return sp.getString(START_MONITOR, "");
	}
	public static void saveStatus(Context context, boolean on) {
		et_status = context.getSharedPreferences("status_config", Context.MODE_PRIVATE).edit();
		et_status.putBoolean(DEVICE_STATUS, on);
		et_status.commit();
	}
	
	public static boolean getStatus(Context context) {
		return context.getSharedPreferences("status_config", Context.MODE_PRIVATE).getBoolean(DEVICE_STATUS, false);
	}
	/**Returns the app's version code**/
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}
	/**
	 * Returns the package info of this app.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		// Looks up this app's own package. Any failure is printed and null is returned.
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
	/**
	 * Returns whether a package is installed.
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// Collects the name of every package the PackageManager lists and checks membership in
		// that list. A null list from the manager gives false.
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if(pinfo != null) {
			for(int i = 0; i < pinfo.size(); i++) {
				pName.add(pinfo.get(i).packageName);
			}
		}
		return pName.contains(packageName);
	}
	
	/**Converts a UNIX timestamp in seconds to "yyyy-MM-dd HH:mm:ss"**/
	public static String getStrTime(String cc_time) {
		// cc_time holds whole seconds and is scaled to milliseconds before formatting in the local
		// zone; "1500" formats as 1500 seconds past the epoch. Non-numeric text throws
		// NumberFormatException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time * 1000L));
	}

	/**
	 * Inverse of getStrTime: it parses local wall-clock text and divides milliseconds by 1000,
	 * truncating. getTime1(getStrTime("1500")) gives back "1500". Unparseable text returns null.
	 */
	public static String getTime1(String user_time){
	    String re_time = null;
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date d ;
	    try {
	        d = sdf.parse(user_time);
	        long l = d.getTime();
	        re_time = String.valueOf(l / 1000);
	    } catch (ParseException e) {
	    }
	    return re_time;
	}
	
	/**Shows or dismisses the loading dialog**/
	public static void showDialog(final boolean show, final Activity activity){
		// Posts to the UI thread, so callers on any thread can use it. A new dialog is built when
		// none exists or when the cached one belongs to another activity, because a dialog is tied
		// to the activity that created it. Otherwise the existing one is shown again.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(show){
					if(dialog == null || dialog.getOwnerActivity() != activity){
							dialog = ProgressDialog.show(activity, null, "\u52a0\u8f7d\u4e2d...");
					}else{
						dialog.show();
					}						
				}else{
					if(dialog != null){
						dialog.dismiss();	
						dialog = null;
					}
				}
			}});
		}
	
	/**Computes the age from a "yyyy-MM-dd" birth date, counting the current year once the birthday has passed**/
	public static int getAgeFromBirthTime(String birthTime) { 
        // Splits on "-", so input must have at least three numeric parts, or it throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        String[] date = birthTime.trim().split("-"); 
        int year = Integer.parseInt(date[0]); 
        int month = Integer.parseInt(date[1]); 
        int day = Integer.parseInt(date[2]); 
        Calendar cal = Calendar.getInstance(); 
        int yearNow = cal.get(Calendar.YEAR); 
        // Calendar.MONTH is 0-based
        int monthNow = cal.get(Calendar.MONTH)+1; 
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); 
        // Counts a year whose birthday has passed as a full year. For a year difference of 3, an
        // earlier or equal month with the day reached gives 4, while an earlier day or later month
        // keeps 3. This is one more than getAge returns for the same birth date once the birthday
        // has passed. A future birth year returns 0.
        int age = yearNow - year; 
        if(age < 0){	
        	age=0;
        	return age;
        }else if (age == 0) { 
            if (monthNow < month) { 
            	age=0;
            	return age;
            } else if (monthNow == month) { 
                if (dayOfMonthNow < day) { 
                	age=0;
                	return age;
                } else if (dayOfMonthNow >= day) { 
                	age=1;	
                }
            } else if (monthNow > month) { 
            	age=1;
            }
        } else if (age > 0) { 
            if (monthNow == month) { 
                if (dayOfMonthNow >= day) { 
                	age=age+1;
                }
            } else if (monthNow > month) { 
            	age=age+1;
            }
        }
        return age; 
    }
	/**
	 * Returns the app's version name.
	 * @return
	 */
	public static String getVerName(Context context) {
		// Returns "" when the package lookup fails. Flag 0 asks only for the basic package fields.
		String verName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
            verName = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}
	
	
	/**
	 * Converts each char to a byte by keeping its low 8 bits, so only inputs below U+0100 hash the
	 * same as their single-byte encoding. Output is always 32 lowercase hex characters because
	 * values under 16 get a leading "0". If MD5 is unavailable it returns "".
	 */
	public static String string2MD5(String inStr){
		MessageDigest md5 = null;
		try{
			md5 = MessageDigest.getInstance("MD5");
		}catch (Exception e){
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}
		char[] charArray = inStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++){
			byteArray[i] = (byte) charArray[i];

		}
		byte[] md5Bytes = md5.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++){
			int val = md5Bytes[i] & 0xff;
			if (val < 16){
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();

	}
	
	
/**
   * Returns the MD5 hash of the UTF-8 bytes as 32 lowercase hex characters.
    * @param plainText
    * @return
    */
	 public static String md5Decode(String plainText) {
		  // MessageDigest algorithm names are matched without regard to case, so "md5" resolves to
		  // MD5. Encoding with UTF-8 makes the digest independent of the platform charset.
		  byte[] secretBytes = null;
		  try {
		   secretBytes = MessageDigest.getInstance("md5").digest(
		   plainText.getBytes(
		      "UTF-8"
		    )
		   );
		  } catch (NoSuchAlgorithmException e) {
		   throw new RuntimeException("NoSuchAlgorithmException", e);
		  } catch (UnsupportedEncodingException e) {
		   throw new RuntimeException("UnsupportedEncodingException", e);
		  }
		  StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
		  for (byte secretByte : secretBytes) {
		   int token = 0xff & secretByte;
		   if (token < 16) {
		    md5code.append("0");
		   }
		   md5code.append(Integer.toHexString(token));
		  }
		  return md5code.toString();
		 }

	 
	 /**
	  * MD5 of the yyyy-MM-dd date followed by the padded MD5 of the constant. It matches
	  * getVCode's value except when a digest begins with a zero hex digit.
	  */
	 public static String getMD5Code() {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String str_date = sdf.format(date);
        	return     md5Decode(str_date+md5Decode("YOUR_VCODE_SALT"));
	 }
	 /**Device brand**/
	 public static String getBrand(){
		 return Build.BRAND;
	 }
	 /**Device model**/
	 public static String getModel(){
		 return Build.MODEL;
	 }
	 
	 /**
	  * Key names, each used inside the matching feature's own preferences file by the save and get
	  * pairs above.
	  */
	 public static final String TYPE_UUID = "uuid";
	 public static final String BEGIN_TEST = "begin_test";
	 public static final String GOING_TEST = "going_test";
	 public static final String DEVICE_NAME = "device_name";
	 public static final String DEVICE_MAC = "device_mac";
	 public static final String DEVICE_GLU = "device_glu";
	 public static final String RATIO_GLU = "ratio_glu";
	 public static final String RATIO_TIME = "ratio_time";
	 public static final String START_MONITOR = "start_monitor";
	 public static final String DEVICE_STATUS = "device_status";
	 
	 /**
	  * Each save call replaces its field with a fresh editor and commits it straight away; no
	  * other code in this class reads these fields.
	  */
	 private static SharedPreferences.Editor ed_BeginTest;
	 private static SharedPreferences.Editor et_GoingTest;
	 private static SharedPreferences.Editor et_Device;
	 private static SharedPreferences.Editor et_Glu;
	 private static SharedPreferences.Editor et_Ratio;
	 private static SharedPreferences.Editor et_Uuid;
	 private static SharedPreferences.Editor et_StartMonitor;
	 private static SharedPreferences.Editor et_status;
}
