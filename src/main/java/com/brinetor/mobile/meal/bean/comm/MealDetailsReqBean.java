package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 余额使用明细请求
 */

public class MealDetailsReqBean extends BaseRequestBean {


    /**
     * 号码
     */
    public String num;

    /**
     * 所有业务分类(默认) = 0
     * <p>
     * 所有上网分类 = 1
     * <p>
     * 所有彩信分类 = 2
     * <p>
     * 所有通话分类 = 3
     * <p>
     * 所有短信分类 = 4
     * <p>
     * 所有其它分类 = 5
     */
    public int tp;

    /**
     * 通话子分类(默认)。
     * <p>
     * 1 主叫 可选 注：当type=3，option才有效
     * <p>
     * 2 被叫 可选 注：当type=3，option才有效
     * <p>
     * 3 漫游主叫 可选 注：当type=3，option才有效
     * <p>
     * 4 漫游被叫 可选 注：当type=3，option才有效
     * <p>
     * 5 跨省主叫 可选 注：当type=3，option才有效
     * <p>
     * 6 跨省被叫 可选 注：当type=3，option才有效
     * <p>
     * 7  其他子分类 可选 注：当type=3，option才有效
     * <p>
     * 8 所有通话分类 可选 注：默认
     */
    public int dtp;

    /**
     * String参数，月份，格式：2015-08
     */
    public String date;

    /**
     * String参数，页数，整数，如：2
     */
    public String pi;

    @Override
    public String getRequestTag() {
        return "/unify/detail_getJsonMealUseList.cst";
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        params.add("num", num);
        // tp and dtp are sent as ints, so an unset field goes out as 0 rather than being left out.
        params.add("tp", tp);
        params.add("dtp", dtp);
        params.add("date", date);
        // pi is a string page number and is passed through as given; no range is checked here.
        params.add("pi", pi);
        return params;
    }
}
