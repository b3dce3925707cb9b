/*
 * Holds a scratch result. The constructor copies fn, type, id, name and pts from the reply JSON.
 * Absent keys give empty strings or 0, and any exception is logged instead of thrown.
 */
package jalvalor.bean;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import org.json.JSONObject;

/**
 * 刮刮卡刮奖返回bean
 */
public class ScratchCardResBean extends BaseResponseBean {
    public String fn;
    public int type;
    public String id;
    public String name;
    public String pts;
    
    public ScratchCardResBean(String message) {
        super(message);
        try {
            JSONObject json = getJson();
            fn = json.optString("fn");
            type = json.optInt("type");
            id = json.optString("id");
            name = json.optString("name");
            pts = json.optString("pts");
        } catch (Exception e) {
            MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }
}
