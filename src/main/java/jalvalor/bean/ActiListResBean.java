/*
 * Turns the activity-list reply into ActiData objects. The constructor reads msg from the base
 * message, then maps each object in the "list" array field by field, for example "st" to state and
 * "memo" to note. Failures are logged, not thrown, so callers get whatever was parsed before the
 * error.
 */
package jalvalor.bean;

import com.brinetor.mobile.points.bean.ActiData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 活动列表返回bean
 */
public class ActiListResBean extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ActiData> dataList = new ArrayList<ActiData>();
    /**
     * Starts as an empty string, but the constructor replaces it with getMessage's result as soon
     * as parsing begins.
     */
    public String msg = "";    // 暂无可兑换的活动

    public ActiListResBean(String message) {
        super(message);
        try {
            JSONObject json = getJson();
            msg = getMessage();
            JSONArray array = json.getJSONArray("list");

            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = array.optJSONObject(i);
                    // A non-object entry ends the loop, so no entry after it is read.
                    if (j == null)
                        break;

                    ActiData acti = new ActiData();
                    acti.name = j.optString("name");
                    acti.addr = j.optString("addr");
                    acti.actiid = j.optString("actiid");
                    acti.state = j.optInt("st");
                    acti.startTime = j.optString("stime");
                    acti.note = j.optString("memo");
                    dataList.add(acti);
                }
            }
        } catch (Exception e) {
            MLog.e("BaseResponseBean", e.getLocalizedMessage(), e);
        }
    }
}
