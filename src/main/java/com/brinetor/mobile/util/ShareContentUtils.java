/*
 * Resolves share texts stored under the keys "user" and "type_<n>". Stored values come from the
 * private file share_msg.txt, which update rewrites from server responses, and defaults come from
 * the asset default_share_msg.txt. Both are parsed once in the constructor, and each lookup checks
 * the stored object first and falls back to the defaults.
 */
package com.brinetor.mobile.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.rensalia.power.mobileservice.log.MLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentUtils {
	private static final String TAG = ShareContentUtils.class.getSimpleName();
	
	private Context	 context;
	private JSONObject contentJson = null;
	private JSONObject defaultJson = null;
	public static final String SHARE_MSG_FILE_STOREGE = "share_msg.txt";
	private static final String DEFAULT_SHARE_MSG = "default_share_msg.txt";
	
	public ShareContentUtils(Context context){
		this.context = context;
		
		init();
	}


	private void init()
	{	
		String contentStr = getContentFromExternal();
		String defaultStr = getContentFromAssets();
		// Both parses share one try, so a malformed stored file also leaves defaultJson unparsed
		// and null.
		try
		{
			if (!TextUtils.isEmpty(contentStr))
				contentJson = new JSONObject(contentStr);
			
			if (!TextUtils.isEmpty(defaultStr))
				defaultJson = new JSONObject(defaultStr);
			
		}
		catch (JSONException e)
		{
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
	}


	private String getContentFromExternal(){
		
		String str = null;
		
		try
		{
			// A missing file yields null here, which init treats as no stored content; the bytes
			// decode with the platform default charset.
			str = new String(FileStoregeUtils.read(context, SHARE_MSG_FILE_STOREGE));
		}
		catch (IOException e)
		{
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
		
		return str;
		
	}
	
	/**
	 * Only responses with "success": true are applied. For
	 * {"success":true,"user":"u","list":[{"type":2,"msg":"hi"}]} the stored object gains user=u
	 * and type_2=hi, and the whole object is rewritten to the file. A missing "list" throws after
	 * the user value was set in memory, so that change is not saved.
	 */
	public void update(String jsonString){
		try{
			JSONObject saveJson = new JSONObject(jsonString);
			
			if (saveJson.optBoolean("success", false))
			{
				updateUser(saveJson);
				updateContent(saveJson);
				if (contentJson != null)
				{
					final String content = contentJson.toString();
					MLog.d(TAG, content);
					FileStoregeUtils.write(context, SHARE_MSG_FILE_STOREGE, content.getBytes());
				}
			}
			
			
		}
		catch (JSONException e)
		{
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
		catch (IOException e)
		{
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	private void updateUser(JSONObject json) throws JSONException
	{
		String result = json.optString("user", null);
		if (result != null)
		{
			updateValue("user", result);
		}
	}

	private void updateContent(JSONObject json) throws JSONException
	{
		// Entries without "type" map to type_0 because optInt defaults to 0, and a missing "msg"
		// stores an empty string.
		JSONArray cArray = json.getJSONArray("list");
		for (int i = 0; i < cArray.length(); i++)
		{
			JSONObject o = cArray.getJSONObject(i);
			int t = o.optInt("type");
			String m = o.optString("msg");
			updateValue("type_" + t, m);
		}
		
	}

	private void updateValue(String key, String msg) throws JSONException
	{
		if (contentJson == null)
			contentJson = new JSONObject();
		
		// put replaces any earlier value under the same key.
		contentJson.put(key, msg);
	}
	
	private String getContentFromAssets(){
		
		byte[] bytes = getAsset(DEFAULT_SHARE_MSG);
		return bytes == null ? null : new String(bytes);
	}
	
	/**
	 * Returns null when the asset cannot be opened, which leaves defaultJson null.
	 */
	private byte[] getAsset(String fileName)
	{
		byte[] buffer = null;
		try
		{
			AssetManager mngr = context.getAssets();
			InputStream is = mngr.open(fileName);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			// Read in blocks of 3072 bytes until the end of the asset.
			int length = 1024 * 3;
			buffer = new byte[length];
			while ((length = is.read(buffer)) != -1)
				bo.write(buffer, 0, length);
			buffer = bo.toByteArray();
			bo.close();
			is.close();
		}
		catch (IOException e)
		{
			MLog.e(TAG, e.getLocalizedMessage(), e);
			MLog.e(TAG, "没有设置分享的默认值");
		}
		
		return buffer;
	}
	
	
	public String getContent(int i){
		
		String key = "type_" + i;
		return getValue(key);
	}

	/**
	 * Returns null only when the key is absent from the stored content and defaultJson is null; if
	 * defaultJson exists but lacks the key, optString yields an empty string.
	 */
	private String getValue(String key)
	{
		String s = null;
		if (contentJson != null)
			s = contentJson.optString(key, null);
		
		if (s == null && defaultJson != null)
			s = defaultJson.optString(key);
		
		return s;
	}
	
	public String getUser(){
		return getValue("user");
	}

}
