/*
 * Reads two counts from the reply, "cn" into pCount and "gn" into gConut. Each is 0 when its key
 * is absent or not numeric, and exceptions are written to the Android log.
 */
package jalvalor.bean;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

/**
 * 获取礼品数量返回bean
 */
public class GiftCountResBean extends BaseResponseBean {

    public int pCount; // 点数
    public int gConut; // 礼品数量

    public GiftCountResBean(String message) {
        super(message);
        
        try {
            JSONObject json = getJson();
            pCount = json.optInt("cn");
            gConut = json.optInt("gn");
        } catch (Exception e) {
            Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }

}
