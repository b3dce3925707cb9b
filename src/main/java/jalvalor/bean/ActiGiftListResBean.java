/*
 * Parses the gift-list reply in the constructor. The base class takes the raw message, then num,
 * msg and one ActiGiftData per entry of the "data" array are copied out. Any exception is logged
 * rather than thrown, so fields filled before the failure keep their values.
 */
package jalvalor.bean;

import com.brinetor.mobile.points.bean.ActiGiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动礼品列表返回bean
 */
public class ActiGiftListResBean extends BaseResponseBean implements
        Serializable {

    private static final long serialVersionUID = 1L;
    public int num; // 当前页商品数量
    public String msg; // 暂无非实物奖品、礼品,及可查看其他类别兑换
    public List<ActiGiftData> dataList = new ArrayList<ActiGiftData>();

    public ActiGiftListResBean(String message) {
        super(message);
        try {
            JSONObject json = getJson();
            msg = getMessage();
            num = json.optInt("num");
            // getJSONArray throws when "data" is missing or is not an array, so the catch is
            // reached with num and msg already set and dataList empty.
            JSONArray array = json.getJSONArray("data");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = array.optJSONObject(i);
                    // Parsing stops at the first entry that is not an object, so only the leading
                    // run of object entries reaches dataList.
                    if (j == null)
                        break;

                    ActiGiftData gift = new ActiGiftData();
                    gift.id = j.optString("id");
                    gift.name = j.optString("name");
                    gift.points = j.optString("pt");
                    gift.countdown = j.optLong("cd");
                    gift.img = j.optString("img");
                    gift.type = j.optInt("tp");
                    gift.excid = j.optString("excid");
                    gift.stime = j.optString("stime");
                    dataList.add(gift);
                }
            }
        } catch (Exception e) {
            MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }
}
