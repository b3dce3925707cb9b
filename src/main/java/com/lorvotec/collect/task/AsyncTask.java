package com.lorvotec.collect.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform AsyncTask with the collect executors: DUAL_THREAD_EXECUTOR runs at most two tasks
 * at once (the download and upload workers), COSTOME_THREAD_EXECUTOR gives every task a thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends
		android.os.AsyncTask<Params, Progress, Result> {

	public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);

	public static final ExecutorService COSTOME_THREAD_EXECUTOR = Executors.newCachedThreadPool();
}
