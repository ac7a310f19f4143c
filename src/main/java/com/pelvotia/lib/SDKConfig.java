/*
 * Holds setup values for an SDK as a mutable bean: a class name fixed at construction, plus app
 * key, app id, channel id, two flags and extra string pairs, all set through setters with no
 * checks. Unset strings stay null and flags stay false.
 */
package com.pelvotia.lib;

import java.util.HashMap;

public class SDKConfig {	
	protected String mClassName;
	
	protected String mAppKey;		
	protected String mAppid;	
	protected boolean mDebugOption;
	protected boolean mExceptionReportEnabled;	
	
	protected String mChannelId;
	
	/**
	 * Stays null until the first addOtherInfo call creates it.
	 */
	protected HashMap<String, String> mOtherInfo;
		
	/**
	 * Only the class name is set here; every other field keeps its Java default until its setter
	 * runs.
	 */
	public SDKConfig(String className){
		mClassName = className;
	}
	
	public String getClassName(){
		return mClassName;
	}

	public void setAppKey(String appKey){
		mAppKey = appKey;
	}
	
	public String getAppKey(){
		return mAppKey;
	}
	
	public void setAppid(String appid){
		mAppid = appid;
	}
	
	public String getAppid(){
		return mAppid;
	}
	
	public void setDebugOption(boolean debugOption){
		mDebugOption = debugOption;
	}
	
	public boolean getDebugOption(){
		return mDebugOption;
	}
	
	public void setExceptionReportEnabled(boolean exceptionReportEnabled){
		mExceptionReportEnabled = exceptionReportEnabled;
	}
	
	public boolean getExceptionReportEnabled(){
		return mExceptionReportEnabled;
	}
	
	public void setChannelId(String channelId){
		mChannelId = channelId;
	}
	
	public String getChannelId(){
		return mChannelId;
	}
		
	/**
	 * Creates the map lazily on first use; a repeated key replaces its earlier value, and HashMap
	 * accepts null keys and values.
	 */
	public void addOtherInfo(String key, String info){
		if(mOtherInfo == null){
			mOtherInfo = new HashMap<String, String>();
		}
		mOtherInfo.put(key, info);
	}
}
