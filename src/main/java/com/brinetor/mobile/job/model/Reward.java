/*
 * Outcome of a reward request: a success flag and a message.
 */
package com.brinetor.mobile.job.model;

public class Reward {
    public boolean isSuccess;
    public String msg;
}
