/*
 * A process-wide holder for a star level, an app-open flag, the last complaint time, a ping delay
 * and FTP average speeds. It is created eagerly, and each value is read and written through plain
 * unsynchronized getters and setters.
 */
package com.brinetor.mobile.ep.config;

public class Singleton {  
	
	/**
	 * Built at class load, so getInstance never returns null.
	 */
	private static Singleton instance = new Singleton();  
	
    /**
     * Starts at -1 until a caller sets it, while the numeric fields below start at 0.
     */
    private double starLevel = -1;
    
    private boolean appIsOpen = false;
    
    private long oldComplaintTime = 0;
    
    private int pingdelay = 0;
    
    private double ftpDownAvg = 0d;
    
    public double getFtpDownAvg() {
		return ftpDownAvg;
	}

	public void setFtpDownAvg(double ftpDownAvg) {
		this.ftpDownAvg = ftpDownAvg;
	}

	public double getFtpUpAvg() {
		return ftpUpAvg;
	}

	public void setFtpUpAvg(double ftpUpAvg) {
		this.ftpUpAvg = ftpUpAvg;
	}

	private double ftpUpAvg = 0d;

	/**
	 * Private, so the static instance is the only one.
	 */
	private Singleton() {

	}  
 
	public static Singleton getInstance() {  
	   return instance;
	}

	public double getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(double starLevel) {
		this.starLevel = starLevel;
	} 
	
	public boolean isAppIsOpen() {
		return appIsOpen;
	}

	public void setAppIsOpen(boolean appIsOpen) {
		this.appIsOpen = appIsOpen;
	}

	public long getOldComplaintTime() {
		return oldComplaintTime;
	}

	public void setOldComplaintTime(long oldComplaintTime) {
		this.oldComplaintTime = oldComplaintTime;
	}
	
	public int getPingdelay() {
		return pingdelay;
	}

	public void setPingdelay(int pingdelay) {
		this.pingdelay = pingdelay;
	}
}
