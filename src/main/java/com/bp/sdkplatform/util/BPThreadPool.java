/*
 * Runs background tasks on one shared pool of 20 threads, created at class load; extra tasks wait
 * in the queue.
 */
package com.bp.sdkplatform.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BPThreadPool {

	private static ExecutorService pool = null;
	
	static {
		pool = Executors.newFixedThreadPool(20);
	}
	
	public static void add(Runnable runnable) {
		pool.execute(runnable);
	}
}
