/*
 * Holds the exchange result. The constructor copies fn, type, the scratch-card id and name, won
 * points, current points and exchange count out of the reply JSON. JSON keys differ from field
 * names: "pts" fills winPoints, "nowpts" fills nowPoints and "nownum" fills nowNum. Absent keys
 * give empty strings or 0, and any exception is only logged.
 */
package jalvalor.bean;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

/**
 * 直接兑换非实物礼品返回bean
 */
public class ExchangeGiftResBean extends BaseResponseBean {
    public String fn;       // 唯一标签号
    public int type;        // 1:普通类型，2:刮刮卡类型
    public String id;       // 刮刮卡唯一标识号
    public String name;     // 刮刮卡名称
    public String winPoints;    // 刮刮卡刮出来奖品点数
    public String nowPoints;    // 当前积分
    public String nowNum;       // 当前兑换次数
    
    public ExchangeGiftResBean(String message) {
        super(message);
        try {
            JSONObject json = getJson();
            fn = json.optString("fn");
            type = json.optInt("type");
            id = json.optString("id");
            name = json.optString("name");
            winPoints = json.optString("pts");
            nowPoints = json.optString("nowpts");
            nowNum = json.optString("nownum");
        } catch (Exception e) {
            MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }
}
