package com.brinetor.mobile.wom.bean.comm;

import com.brinetor.mobile.utils.ShareContentUtils;
import com.umeng.share.bean.ShareContent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享内容-返回：各分享类型、分享方式的文案(lst)，及找回服务密码的短信指令(spwd)
 */
public class ShareMsgResBean extends BaseResponseBean {

    private String spwd;
    private List<ShareContent> shareContent = new ArrayList<ShareContent>();

    public ShareMsgResBean(String jsonStr) {
        super(jsonStr);
        JSONObject json = getJson();
        spwd = json.optString("spwd");
        JSONArray array = json.optJSONArray("lst");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jb = array.optJSONObject(i);
                if (jb != null) {
                    shareContent.add(ShareContentUtils.toShareContent(jb));
                }
            }
        }
    }

    public String getSpwd() {
        return spwd;
    }

    public List<ShareContent> getShareContent() {
        return shareContent;
    }
}
