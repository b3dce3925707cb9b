/*
 * Supplies share text and links for a content type and share target by searching two parsed lists:
 * one read from a locally saved file, one from a bundled asset. Both are loaded once in the
 * constructor, so getShareContent, getContent and the lookup helpers work from that snapshot.
 * update only rewrites the saved file, which a later instance picks up. toShareContent and the
 * menu-id helpers share one ordering of share targets, codes 1 to 6 running from WEIXIN_CIRCLE to
 * WEIXIN.
 */
package com.brinetor.mobile.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.brinetor.mobile.wom.bean.comm.ShareMsgResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareContentUtils {
    private static final String TAG = ShareContentUtils.class.getSimpleName();
    private Context context;

    /**
     * Parsed from the saved file; getShareContent searches it first.
     */
    private ShareMsgResBean contentBean;
    /**
     * Parsed from the bundled asset; searched only when the saved content has no matching entry.
     */
    private ShareMsgResBean defaultBean;
    public static final String SHARE_MSG_FILE_STOREGE = "share_msg.txt";
    private static final String DEFAULT_SHARE_MSG      = "default_share_msg.txt";
    private static final String CQ_DEFAULT_SHARE_MSG      = "cq_default_share_msg.txt";
    public ShareContentUtils(Context context) {
        super();
        this.context = context;
        init();
    }


    /**
     * A read failure in either source still builds a bean, and that bean's isSuccess later decides
     * whether it is searched.
     */
    private void init(){
        String contentStr = getContentFromExternal();
        String defaultStr = getDefaultContentStream();
        MLog.d(TAG,"defaultShareStr:"+defaultStr);
        contentBean = new ShareMsgResBean(contentStr);
        defaultBean  =  new ShareMsgResBean(defaultStr);
    }



    /**
     * 从文件中读取内容
     * @return
     */
    private String getContentFromExternal(){
        String result = null;
        try {
            result = new String(FileStoregeUtils.read(context, SHARE_MSG_FILE_STOREGE));
        } catch (IOException e) {
            MLog.e(TAG,e.getLocalizedMessage(),e);
        }
        return  result;
    }

    /**
     * 更新文件缓存
     * @param s
     */
    public void update(String s){
        // Encodes with the platform default charset; contentBean is not rebuilt here, so this
        // instance keeps serving the content parsed at construction.
        try {
            FileStoregeUtils.write(context, SHARE_MSG_FILE_STOREGE, s.getBytes());
        } catch (IOException e) {
            MLog.e(TAG,e.getLocalizedMessage(),e);
        }
    }



    /**
     * 描述：获取到本地默认值的内容
     * @return
     */
    private String getDefaultContentStream(){
        AssetManager am = this.context.getAssets();
        InputStream is;
        try {
        	UserInfoSharedPreferences helper = new UserInfoSharedPreferences(context);
        	String sharefile= DEFAULT_SHARE_MSG;
        	// A user whose stored province code is Chongqing gets a separate asset file; every
        	// other province uses the common default.
        	if(ProvinceId.CHONGQING.equals(helper.getPc())){
        		sharefile=CQ_DEFAULT_SHARE_MSG;
        	}
            is = am.open(sharefile);
            int c;
            ByteArrayOutputStream baos =  new ByteArrayOutputStream();
            // Copies the asset one byte at a time, then decodes it with the platform default
            // charset; a missing asset returns "" instead of failing.
            while ((c = is.read()) != -1) {
                baos.write(c);
            }
            return baos.toString();
        } catch (IOException e) {
            MLog.e(TAG,e.getLocalizedMessage(),e);
            MLog.e(TAG,"没有设置分享的默认值");
            return "";
        }
    }


    /**
     * 描述：获取分享内容，通过类型和分享方式来获取
     * @return
     */
    public String getContent(int type,SHARE_MEDIA way){
        ShareContent sc = getShareContent(type,way);
        // Treats "no entry" and "entry with empty text" alike and returns "", so callers get a
        // non-null string.
        if(sc == null || StringUtils.isEmpty(sc.getContent())){
            return "";
        }else{
            return sc.getContent();
        }

    }

    /**
     * 描述：
     * <p>
     * <ul>
     * <li>如果本地读取到有内容直接返回</li>
     * <li>否则返回一个默认的内容</li>
     * </ul>
     * </p>
     *
     * @param type
     * @param way
     * @return
     */
    public ShareContent getShareContent(int type,SHARE_MEDIA way){
        ShareContent sc = null;
        // Saved content takes precedence: the default list is searched only when the saved bean
        // did not parse or held no entry for this type and target.
        if(contentBean.isSuccess()){
            sc = getShareContent(contentBean,type,way);
            if(sc != null){
                return sc;
            }
        }

        if(defaultBean.isSuccess()) {
            sc = getShareContent(defaultBean, type, way);
            if (sc != null) {
                // Entries taken from the default list leave with this fixed jump address,
                // replacing whatever the asset supplied.
                sc.setJumpUrl("http://www.share-host.example/zhushou/mobile.html");
                MLog.d("share_debug","scc="+sc.getJumpUrl());
                return sc;
            }
        }

        return null;
    }



    /**
     * Linear scan that returns the first entry whose type and target both match, so later
     * duplicates are not reached; returns null if none match.
     */
    private ShareContent getShareContent(ShareMsgResBean bean,int type,SHARE_MEDIA way){
        List<ShareContent> scs = bean.getShareContent();
        ShareContent sc;
        for(int i=0;i<scs.size();i++){
            sc = scs.get(i);
            if(sc.getType() == type && sc.getWay() == way ){
                return sc;
            }
        }
        return null;
    }


    public static ShareContent toShareContent(JSONObject jb) {
    	ShareContent sc = new ShareContent();
        int way = jb.optInt("way");
        // Way codes 1 to 6 map to targets. A missing "way" reads as 0 through optInt, and any
        // unlisted code leaves the target unset. Missing text fields become "" through optString.
        switch (way) {
		case 1:
			sc.setWay(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case 2:
			sc.setWay(SHARE_MEDIA.SINA);
			break;
		case 3:
			sc.setWay(SHARE_MEDIA.TENCENT);
			break;
		case 4:
			sc.setWay(SHARE_MEDIA.QZONE);
			break;
		case 5:
			sc.setWay(SHARE_MEDIA.QQ);
			break;
		case 6:
			sc.setWay(SHARE_MEDIA.WEIXIN);
			break;
		}
        sc.setType(jb.optInt("type"));
        sc.setContent(jb.optString("msg"));
        sc.setImgUrl(jb.optString("url"));
        sc.setJumpUrl(jb.optString("location"));
        return sc;

    }

	/**
	 * Indexes the array in toShareContent's code order minus one; for example QZONE (code 4) reads
	 * menuids[3]. A too-short array or a null target throws inside the try and gives null, and any
	 * other target also gives null.
	 */
	public String getMenuId(String[] menuids, SHARE_MEDIA weixin_circle) {
		try {
			switch (weixin_circle) {
			case WEIXIN_CIRCLE:
				return menuids[0];
			case SINA:
				return menuids[1];
			case TENCENT:
				return menuids[2];
			case QZONE:
				return menuids[3];
			case QQ:
				return menuids[4];
			case WEIXIN:
				return menuids[5];
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
	  /**
	   * Looks up keys "4" to "9", each equal to the target's way code plus three; for example QQ
	   * (code 5) reads key "8". Targets outside the six fall through to null.
	   */
	  public String getMenuIdForHotMap(Map<String,String> map, SHARE_MEDIA weixin_circle) {
          try {
              switch (weixin_circle) {
                  case WEIXIN_CIRCLE:
                      return map.get("4");
                  case SINA:
                      return  map.get("5");
                  case TENCENT:
                      return map.get("6");
                  case QZONE:
                      return map.get("7");
                  case QQ:
                      return map.get("8");
                  case WEIXIN:
                    return  map.get("9");
              }
          } catch (Exception e) {
              e.printStackTrace();
              return null;
          }
          return null;
      }



}
