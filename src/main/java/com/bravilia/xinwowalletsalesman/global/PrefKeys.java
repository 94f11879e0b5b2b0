/*
 * Holds the app's shared string constants: mostly short lower-case key names, some upper-case
 * dotted action names, and two untyped counters. Every field is public, static and non-final, so
 * any code may reassign one and later readers see the change. Loading the class evaluates
 * tempUserIconPath, which calls StoragePaths.getInstance(), so the first touch of any field here
 * also builds that path. Some keys share a value: businessCardKey and businessCardAltKey are both
 * "business_card", and qrImageKey and qrImageAltKey are both "qr_image", so either name addresses
 * the same entry wherever they are used as keys.
 */
package com.bravilia.xinwowalletsalesman.global;

import com.bravilia.xinwowalletsalesman.util.StoragePaths;

import java.io.File;

public final class PrefKeys {
	
	/**
	 * Starts at 0; like sharedFlag below, it is a plain static that any code may change.
	 */
	public static int sharedCount;
	
	public static boolean sharedFlag;
	
	/** 销售姓名 */
	public static String nameKey = "name";
	
	/** 手机充值 */
	public static String phoneRechargeKey = "phone_recharge";
	
	/** 奖励金额 */
	public static String awardMoneyKey = "award_money";
	
	/** 名片 */
	public static String businessCardKey = "business_card";

	/**
	 * Bare one-word values, unlike the prefixed keys around them, so lookups match any entry named
	 * exactly code or id.
	 */
	public static String codeKey = "code";
	
	public static String idKey = "id";
	
	/** 银行卡 */
	public static String bankNumberKey = "bank_number";
	
	/** 支付宝账号 */
	public static String zhifubaoAccountKey = "zhifubao_account";
	
	/** push */
	public static String pushKey = "push";

	/**
	 * The value repeats the field's name in snake case, digits included.
	 */
	public static String firstUser215Key = "first_user_215";
	
	/** 是否第一次登陆 */
	public static String firstLoginKey = "first_login";
	
	/** 用户身份 */
	public static String identityKey = "identity";

	public static String payFlagKey = "pay_flag";
	
	/** 销售手机号 */
	public static String telephoneKey = "telephone";

	/** 广告时间 */
	public static String adTimeKey = "ad_time";
	
	/** 是否有广告  */
	public static String adFlagKey = "ad_flag";
	
	/** 销售中心 */
	public static String salesCenterKey = "sales_center";
	
	/** 销售奖励 */
	public static String salesAwardKey = "sales_award";
	
	/** 开店 */
	public static String salesShopKey = "sales_shop";
	
	/** 客服 */
	public static String salesCustomerServiceKey = "sales_customer_service";
	
	/** 投诉线路 */
	public static String salesComplainKey = "sales_complain";
	
	/** 打开链接 */
	public static String openUrlKey = "open_url";
	
	/** 所选银行名称 */
	public static String bankNameKey = "bank_name";
	
	/** 预留手机号 */
	public static String bankPhoneKey = "bank_phone"; 
	
	/** 预合作商家判断 */
	public static String preCooperationKey = "pre_cooperation";
	
	/** 剩余尝试次数 */
	public static String leftTryTimesKey = "left_try_times";
	
	/** 店铺信息是否有被修改 */
	public static String lastModifyInfoKey = "last_modify_info";
	
	/** 推广者姓名 */
	public static String promoteNameKey="promote_name";
	
	/** 推广者手机号 */
	public static String promotePhoneKey="promote_phone";
	
	/** 推广者微信 */
	public static String promoteWeixinKey="promote_weixin";
	
	/** 商家logo */
	public static String logoKey="logo";
	
	/** 推广者性别 */
	public static String promoteGenderKey="promote_gender";

	/** 销售中心是否有店铺 */
	public static String hasShopKey="has_shop";
	
	/** 销售员头像 */
	public static String  portraitKey = "portrait";
	
	/** 销售员头像临时保存路径 */
	public static String tempUserIconPath = StoragePaths.getInstance().downloadDir
			+ File.separator + "temp_user_icon.jpg";
	
	/** 审核状态 */
	public static String rejectKey = "reject";

	/** 销售所属的上级经理名字 */
	public static String upperSalesKey = "upper_sales";

	/** 品牌名称 */
	public static String brandNameKey = "brand_name";
	
	/** 品牌ID */
	public static String brandIdKey = "brand_id";
	
	/** 门店名称 */
	public static String shopNameKey = "shop_name";
	
	/** 门店地址 */
	public static String shopAddressKey = "shop_address";
	
	/** 门店id */
	public static String shopIdKey = "shop_id";
	
	/** 业务包url */
	public static String businessPacketUrlKey = "business_packet_url";
	
	/** title */
	public static String titleKey = "title";

	/** 供货商权限 */
	public static String cooperativeKey = "cooperative";
	
	/** 供货商员工权限 */
	public static String roleKey = "role";
	
	/** 二维码图片 */
	public static String qrImageKey = "qr_image";

	/** 二维码字符串 */
	public static String qrStringKey = "qr_string";
	
	/** 推广安卓下载地址 */
	public static String androidUrlKey = "android_url";
	
	/** 推广ios下载地址 */
	public static String iphoneUrlKey = "iphone_url";
	
	/** 名片 */
	public static String businessCardAltKey = "business_card";
	
	/** 频道 */
	public static String channelIdKey = "channel_id";
	
	/** 赠券比例 */
	public static String giveCouponPercentKey = "give_coupon_percent";
	
	/** 合作门店 */
	public static String cooperationKey = "cooperation";
	
	/** 门店分类 */
	public static String categoryKey = "category";
	
	/** 用户状态 */
	public static String userStateKey = "user_state";
	
	/** 登录账号(登录时保存的 user_id) */
	public static String accountKey = "user_id";
	
	/** 登录类型(登录时保存的 type) */
	public static String sessionKey = "type";
	
	/** 备注 */
	public static String remarkTextKey = "remark_text";
	
	/** 提醒通知的数字 */
	public static String notificationNumKey = "notification_num";
	
	/** 消息通知的数字 */
	public static String messagesNumKey = "messages_num";
	
	/** 客户 已取消*/
	public static String canceledKey = "canceled";
	/** 客户 已预约付款*/
	public static String subscribePayedKey = "subscribe_payed";
	/** 客户 已付款 */
	public static String payedKey = "payed";
	/**客户 未付款 */
	public static String unpayedKey = "unpayed";
	/** 客户 退货 */
	public static String goodsBackKey = "goods_back";
	/**客户 总数 */
	public static String totalKey = "total";
	/**商家数量*/
	public static String numKey = "num";
	/**红包是否新增小红点通知 */
	public static String newRedNotifyKey = "new_red_notify";
	/**金额**/
	public static String moneyKey = "money";
	
	/** 分享客户红包 */
	public static String redpacketCustomerKey = "redpacket_customer";
	
	/** 金额审核中 */
	public static String verifingMoneyKey = "verifing_money";
	
	/** apk下载描述 */
	public static String apkDescriptionKey = "apk_description";
	
	/** apk是否强制升级 */
	public static String isForceUpdateKey = "is_force_update";
	
	/** apk升级版本号 */
	public static String updateVersionKey = "update_version";
	
	/** apk下载地址  */
	public static String apkUrlKey = "apk_url";
	
	/** 显示的版本号 */
	public static String updateShowVersionKey = "update_show_version";

	/**
	 * Short generic values; any other constant holding the same text would address the same entry.
	 */
	public static String urlKey = "url";

	public static String messageKey = "message";

	/** 推送消息状态改变种类键 */
	public static String orderStateChangedAction = "COM.BRAVILIA.PUSH.ORDER_STSATE_CHANGED";;
	
	/**
	 * These action values all begin with COM.BRAVILIA.PUSH. and differ only in their suffix, so
	 * matching on the full string tells them apart; orderStateChangedAction above uses the same
	 * prefix.
	 */
	public static String awardAction = "COM.BRAVILIA.PUSH.AWARD";

	public static String rejectAction = "COM.BRAVILIA.PUSH.REJECT";
	
	public static String operationAction = "COM.BRAVILIA.PUSH.OPERATION";
	
	/**
	 * NEW.ORDER is also a prefix of NEW.ORDER.FINISH, so these two need exact comparison, not a
	 * starts-with test.
	 */
	public static String newOrderAction = "COM.BRAVILIA.PUSH.NEW.ORDER";
	
	public static String newOrderFinishAction = "COM.BRAVILIA.PUSH.NEW.ORDER.FINISH";
	
	public static String noticeAction = "COM.BRAVILIA.PUSH.NOTICE_ACTION";

	/**
	 * Three keys whose values start with the digits 100; readers must use the literal text,
	 * spelling included, to find the same entry.
	 */
	public static String taskStateKey  = "100TaskState";
	
	public static String taskNumberKey = "100TaskNumber";
	
	public static String taskDialogKey = "100TadkDialog";
	
	/** 二维码图片 */
	public static String qrImageAltKey = "qr_image";
	
	/** 邀请销售 */
	public static String inviteSalesclerkKey = "invite_salesclerk";
	
	/** 邀请客户 */
	public static String inviteCustomerKey = "invite_customer";
	
	/** 广播 */
	public static String braviliaBroadcastKey = "bravilia_broadcast";
	
	/** 报价 */
	public  static String quotedPriceKey = "quoted_price";
	
	/** 客服 */
	public static String customerServiceKey = "customer_service";
	
	/** 活动 */
	public static String activityKey = "activity";
	
	/** empty String */
	public static String emptyString = "";
	
	/**
	 * These two share the COM.BRAVILIA. prefix but not the PUSH segment used by the actions above.
	 */
	public static String talkAction = "COM.BRAVILIA.TALK";
	
	public static String closeAction = "COM.BRAVILIA.CLOSE";


}
