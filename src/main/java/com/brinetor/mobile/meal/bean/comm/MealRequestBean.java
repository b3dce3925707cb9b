/*
 * Builds the request for the "/unify/meal_myMeal.cst" endpoint from the shared getPubParams
 * parameters plus the number given to setNum.
 */
package com.brinetor.mobile.meal.bean.comm;

import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.RequestParameters;

/**
 * 余额信息请求
 */

public class MealRequestBean extends BaseRequestBean {

    private final String funcation = "/unify/meal_myMeal.cst";

    @Override
    public String getRequestTag() {
        return funcation;
    }

    public MealRequestBean() {
        super();
    }

    @Override
    public RequestParameters getParams() {
        RequestParameters params = getPubParams();
        // The number is read when getParams is called, so setNum has to come first; otherwise add
        // receives null.
        params.add("num", getNum());
        return params;
    }

    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
