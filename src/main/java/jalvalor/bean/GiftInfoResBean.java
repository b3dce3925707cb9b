/*
 * Parses a gift-detail reply into flat fields. The constructor reads scalar keys and collects
 * image URLs from the "img" array. Short keys are renamed, for example "ps" to delivery, "pid" to
 * giftId and "addr" to rqCodeImgUrl. Every read sits in one try block, so an exception stops the
 * remaining fields from being filled and is only logged.
 */
package jalvalor.bean;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求奖品信息(我的礼品、兑换礼品详情)返回bean
 */
public class GiftInfoResBean extends BaseResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String delivery; // 领取流程
    public String name; // 奖品名称
    public String giftId;   // 礼品id
    public String giftDescr;    // 礼品描述
    public String exchangePoints;   // 礼品兑换点数
    public int remainderCount;  // 礼品剩余数量
    public List<String> imgList = new ArrayList<String>(); // 礼品图片
    public String obt;  // 判断收货地址否可以修改
    public String phoneNum; // 用户手机号
    public int state;   // 奖品使用状态
    public String fn;   // 唯一的标签号
    public long countdown;   // 当前时间点到过期时间点的倒计时
    public String cmsg;     // 中奖记录的标题
    public String rqCodeImgUrl;     // 二维码链接
    public String exchangeTime;     // 兑换时间
    public String useTime;  // 可使用时间
    public String tt; // 使用注意事项
    /**
     * The constructor never reads excid or giftType from the JSON, so they stay null and 0 until
     * the caller assigns them.
     */
    public String excid; // 兑换ID，由请求方填入
    public int giftType; // 兑换类型，由请求方填入
    
    public GiftInfoResBean(String message) {
        super(message);
        
        try {
            JSONObject json = getJson();
            delivery = json.optString("ps");
            name = json.optString("name");
            giftId = json.optString("pid");
            giftDescr = json.optString("pd");
            exchangePoints = json.optString("pp");
            remainderCount = json.optInt("no");
            // optJSONArray returns null when "img" is absent, and in that case imgList simply
            // stays empty.
            JSONArray array = json.optJSONArray("img");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = array.optJSONObject(i);
                    // Each image entry must be an object holding a "pa" key. The first non-object
                    // entry ends the loop.
                    if (j == null)
                        break;
                    
                    imgList.add(j.optString("pa"));
                }
            }
            obt = json.optString("obt");
            phoneNum = json.optString("ph");
            state = json.optInt("st");
            fn = json.optString("fn");
            // "cd" is read as a long and is 0 when absent.
            countdown = json.optLong("cd");
            cmsg = json.optString("cmsg");
            rqCodeImgUrl = json.optString("addr");
            exchangeTime = json.optString("time");
            useTime = json.optString("utime");
            tt = json.optString("tt");
        } catch (Exception e) {
            Log.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }
}
