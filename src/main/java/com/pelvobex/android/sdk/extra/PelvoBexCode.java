/*
 * Defines the integer codes that SDK listener callbacks and code broadcasts carry, grouped as
 * success, failure, logout, update, ads, login type, initialization, binding and payment type.
 * They are plain int constants, so callers compare them with ==. MenuReceiver reads a broadcast's
 * APPAAME_CODE extra and compares it with LOGINSUCCESS and SWITCHACCOUNT, while
 * ActivityHelper.sendBroadcastWithBundle stamps ERROR. BINDSUCCESS and SWITCHACCOUNT share the
 * value 36, so a received 36 matches both of them.
 */
package com.pelvobex.android.sdk.extra;

/**
 * SDK以监听器方式回调时使用的code码。
 * 你可以根据不同的code，作出相应的业务逻辑处理。
 *
 */
public class PelvoBexCode
{
	//-------------------------------------成功码-------------------------------------
	/** 成功 */
	public static final int SUCCESS = 0;
	/** 返回游戏界面 */
	public static final int BACKTOGAME = 33;
	/** 返回菜单界面 */
	public static final int BACKTOMENU = 26;
	/** 数据迁移 导出 */
	public static final int DataMigrationOut = 47;
	/** 数据迁移 回退 */
	public static final int DataMigrationBack = 48;
	
	//-------------------------------------错误码：1和3-------------------------------------
	/** 失败 */
	public static final int FAIL = 1;
	/** 错误 */
	public static final int ERROR = 3;
	
	//------------------------------------注销码 ：6--------------------------------
	/** 注销成功 */
	public static final int LOGOUTSUCCESS=6;
	//-------------------------------------升级码：7和10-------------------------------------
	/** 强制同步下载 */
	public static final int UPDATEVERSION_FORCE_DOWNING = 7;
	/** 当前SDcard存储卡不可用 */
	public static final int UPDATEVERSION_UNMOUNTED_SDCARD = 10;
	
	// 广告码
	/** 关闭广告窗口 */
	public static final int ADS_WINDOW_CLOSE = 11;
	/** 关闭广告条 */
	public static final int ADS_BANNER_CLOSE = 12;
	
	
	//登录码，登陆方式相关----------------------------
	/**登陆成功：35 */
	public final static int LOGINSUCCESS=35;
	//登录方式码
	/** 主动用FaceBook登录方式*/
	public final static int LOGINTYPE_FaceBook=17;
	/** 用第三方登录方式 */
	public final static int LOGINTYPE_THIRDPARTY=18;
	public final static int LOGINTYPE_REGISTER=19;
	/** 用游客登录方式 */
	public final static int LOGINTYPE_GUEST=20;
	/** 绑定登录方式 */
	public final static int LOGINTYPE_BIND=21;
	
	/** 未登录，注销失败  */
	public final static int LOGOUTFAIL_NOTLOGIN=38;   		
	
	//游戏SDK初始化
	/** 初始化成功 --游客*/
	public final static int INITCOMPLETE_GUEST=45;   
	/** 初始化成功 */
	public final static int INITCOMPLETE=39;   
	/** 绑定成功 */
	public final static int BINDSUCCESS=36;  
	
	//已经绑定过，提示错误信息
	public final static int HAS_BINDED=37;   			
	//切换账号成功
	public final static int SWITCHACCOUNT=36;       
	
	//支付方式
	public final static int PAYTYPE_SKYPAY=43;  
	/**
	 * The payment-type codes are not a contiguous run (27, 30, 43, 44), so no range check can tell
	 * whether a value is a payment type; compare against each constant instead.
	 */
	public final static int PAYTYPE_PPCREDIT=44;
	public final static int PAYTYPE_SECURE=30;  
	public final static int PAYTYPE_WAP=27;  
}
