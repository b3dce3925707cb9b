/*
 * Parses the user's gift list. After the base class takes the raw reply, msg comes from
 * getMessage, and each object in the "data" array becomes one GiftData, appended in reply order.
 * Errors are logged, so a bad reply yields an empty or partial list rather than an exception.
 */
package jalvalor.bean;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的礼品列表返回bean
 */
public class MyGiftsListResBean extends BaseResponseBean implements
        Serializable {
    private static final long serialVersionUID = 1L;
    
    public String msg; // 暂无非实物奖品、礼品,及可查看其他类别兑换
    /**
     * The list holds the GiftData from com.brinetor.mobile.points.bean, not the GiftData class in this
     * package.
     */
    public List<com.brinetor.mobile.points.bean.GiftData> dataList = new ArrayList<com.brinetor.mobile.points.bean.GiftData>();

    public MyGiftsListResBean(String message) {
        super(message);
        try {
            JSONObject json = getJson();
            msg = getMessage();
            // getJSONArray throws if "data" is missing or is not an array. Control then lands in
            // the catch with msg already set and dataList empty.
            JSONArray array = json.getJSONArray("data");
            
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = array.optJSONObject(i);
                    // The first non-object entry ends the loop, so no entry after it is added.
                    if (j == null)
                        break;

                    com.brinetor.mobile.points.bean.GiftData d = new com.brinetor.mobile.points.bean.GiftData();
                    d.name = j.optString("name");
                    d.obt = j.optInt("obt");
                    d.time = j.optString("time");
                    d.id = j.optString("id");
                    d.imgUrl = j.optString("img");
                    d.type = j.optInt("tp");
                    d.fn = j.optString("fn");
                    d.excid = j.optString("excid");
                    // The scratch-card result uses keys that start with "s": "stype" goes to
                    // winType, "sid" to winId, "sname" to awardName and "spts" to winPoints.
                    d.winType = j.optInt("stype");
                    d.winId = j.optString("sid");
                    d.awardName = j.optString("sname");
                    d.winPoints = j.optString("spts");
                    d.exi = j.optString("exi");
                    // The use state arrives under the key "iu".
                    d.state = j.optInt("iu");
                    
                    dataList.add(d);
                }
            }
        } catch (Exception e) {
            MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }

}
