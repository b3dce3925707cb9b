/*
 * Serializable job record with display text, markdown and button strings, an image url, a repeat
 * flag, a start and end time window and a state.
 */
package com.brinetor.mobile.job.model;

import java.io.Serializable;

public class Job implements Serializable {
    private static final long serialVersionUID = -8572440270639901314L;
    public String id ;
    public String title ;
    public String subTitle ;
    public String detailTitle ;
    public String md;
    public String btns ;
    public String imgUrl;
    public int isrepeat;
    public long startTime;
    public long endTime;
    /**
     * Instance constants, not static, so each serialized Job also carries them; they give names to
     * the state values 1 and 0.
     */
    public final int JOB_STATE_CAN_GET =1 ;
    public final int JOB_STATE_CAN_NOT_GET =0 ;
    public int state ;
}
