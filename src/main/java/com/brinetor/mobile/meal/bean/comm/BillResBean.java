/*
 * Turns a bill-detail response into a list of BillInfoBean entries, one for each element of the
 * "p" array, each carrying fn, in and ob. The list is built in the constructor, and getList
 * returns that same instance rather than a copy.
 */
package com.brinetor.mobile.meal.bean.comm;

import android.util.Log;

import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停机详单响应
 */

public class BillResBean extends BaseResponseBean {

    public BillResBean(String body) {
        super(body);

        try {
            JSONObject bs = getJson();

            // optJSONArray returns null when "p" is absent or is not an array, so the list stays
            // empty instead of the parse failing.
            JSONArray arrays = bs.optJSONArray("p");
            if (arrays != null) {
                for (int i = 0; i < arrays.length(); ++i) {
                    // getJSONObject throws if an element is not an object; the catch then ends the
                    // loop, and entries parsed before it stay in the list.
                    JSONObject jsonObj = arrays.getJSONObject(i);

                    BillInfoBean bill = new BillInfoBean();
                    bill.setFn(jsonObj.optString("fn"));
                    bill.setIn(jsonObj.optInt("in"));
                    bill.setOb(jsonObj.optString("ob"));

                    getList().add(bill);
                }
            }
        } catch (JSONException e) {
            Log.e(BaseResponseBean.class.getSimpleName(), e.getLocalizedMessage(), e);
        }

    }

    /**
     * This initializer runs after super(body) returns but before the rest of the constructor body,
     * so getList() is already non-null inside the loop.
     */
    private List<BillInfoBean> list = new ArrayList<>();

    /**
     * 详单信息
     */
    public class BillInfoBean {

        private String fn;
        private int in;
        private String ob;

        public String getFn() {
            return fn;
        }

        public void setFn(String fn) {
            this.fn = fn;
        }

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public String getOb() {
            return ob;
        }

        public void setOb(String ob) {
            this.ob = ob;
        }
    }

    public List<BillInfoBean> getList() {
        return list;
    }

    public void setList(List<BillInfoBean> list) {
        this.list = list;
    }
}
