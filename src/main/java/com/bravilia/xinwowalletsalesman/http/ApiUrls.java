/*
 * Holds the server endpoint paths and the base URL they are joined to. Each path begins with a
 * slash and ends with "/?", and HttpClient.buildUrl joins getBaseUrl() with one of them before the
 * common query parameters are added. The base URL comes from a lazily created singleton. It is the
 * staging host when the "server" meta-data value is "test" and the production host otherwise. In
 * both cases it is replaced by the api.base.url system property when that property is set.
 */
package com.bravilia.xinwowalletsalesman.http;

import android.text.TextUtils;

import com.bravilia.xinwowalletsalesman.push.ChannelUtil;

public final class ApiUrls {
    /**
     * These fields are public static and not final, so any code can reassign a path at runtime and
     * every later request built from it changes with it.
     */
    public static String loginRegisterPath = "/business_user/login_register/?";
    public static String logoutPath = "/business_user/logout/?";
    public static String uploadGoodsPath = "/upload_image/upload_goods/?";
    public static String modifyGoodsPath = "/upload_image/modify_goods/?";
    public static String sendImageV2Path = "/upload_image/business_send_image_v2/?";
    public static String sendPinPath = "/business_user/send_pin/?";
    public static String basicInfoPath = "/business_user/get_basic_info/?";
    public static String setBankInfoPath = "/business_user/set_bank_info/?";
    public static String setNonBankInfoPath = "/business_user/set_non_bank_info/?";
    public static String userRewardListPath = "/business_user/get_user_reward_list_v2/?";
    public static String rewardDetailPath = "/business_user/get_reward_detail/?";
    public static String rewardInfoPath = "/business_user/get_reward_info_v2/?";
    public static String commissionSettlePath = "/business_user/commision_settle_v3/?"; //开始结算
    public static String squareListPath = "/activity/get_square_list/?"; //广场
    public static String createDownloadUrlPath = "/business_user/create_business_download_url/?";
    public static String addPushBaiduInfoPath = "/business_user/add_push_baidu_info/?";

    /**
     * The version suffixes such as _v2 are part of the path itself, so each suffix names a
     * separate server route.
     */
    public static String sessionListPath = "/message/business_get_session_list_v2/?";
    public static String systemSessionListPath = "/message/get_system_session_list_v2/?";
    public static String commonStatPath = "/business_user/get_common_stat/?";

    public static String brandsPath = "/shop/get_brands/?";
    public static String shopUsersPath = "/shop/get_shop_users/?";
    public static String inquiryListPath = "/shop/get_inquiry_list_v2/?"; //询单
    public static String setUserCategoryPath = "/business_user/set_user_category/?";
    public static String allBrandsPath = "/shop/get_all_brands/?";
    public static String shopGoodsListPath = "/shop/get_shop_goods_list/?";
    public static String goodsDetailPath = "/shop/get_goods_detail/?";
    public static String removeGoodsPath = "/shop/remove_goods/?";
    public static String checkAndroidUpgradePath = "/system/check_android_upgrade/?";
    public static String systemConfigPath = "/system/get_system_config/?";
    public static String reportIssuePath = "/system/report_issue/?";
    public static String commentInfoPath = "/goods/get_comment_info/?";
    public static String salesCreateCommentPath = "/goods/sales_create_goods_comment/?";
    public static String orderDetailPath = "/business_order/detail/?";
    public static String lotteryByOrderNumberPath = "/business_order/get_lottery_by_order_number/?";
    public static String salesPayedSentListPath = "/business_order/sales_payed_and_sent_list/?";
    public static String shopPayedListPath = "/business_order/shop_payed_list/?";
    public static String shopPreOrderListPath = "/business_order/get_shop_pre_order_list/?";
    public static String checkUserShopOrderPath = "/business_order/check_user_shop_order/?";
    public static String sendImageOrderPath = "/upload_image/business_send_image_order/?";
    public static String modifyImageOrderPath = "/upload_image/business_modify_image_order/?";
    public static String uploadPortraitPath = "/upload_image/business_upload_portrait/?";
    public static String inviteBusinessHistoryPath = "/business_user/get_user_invite_business_history/?";
    public static String baojiaWebPagePath = "/system/get_baojia_web_page/?";
    public static String startUpInfoPath = "/activity/get_start_up_info/?";
    public static String issueInfoPath = "/system/get_issue_info/?";
    public static String sessionInfosV2Path = "/message/get_session_infos_v2/?";
    public static String sendTextPath = "/message/business_send_text/?"; //发文本
    public static String sendGoodsPath = "/message/business_send_goods/?"; //发商品
    public static String getMailPath = "/message/business_get_mail_v2/?";
    
    public static String sendPostionPath = "/message/business_send_postion_v2/?";
    public static String shopInfoForSalesPath = "/shop/get_shop_info_for_sales/?";
    public static String categoryListPath = "/shop/get_category_list/?";
    public static String accountListPath = "/business_user/get_account_list/?";
    
    /**
     * Resolved once in the constructor; getBaseUrl recomputes it only when it is null or empty.
     */
    private String baseUrl = null;

    /**
     * Created on the first getInstance call and then reused by every later call.
     */
    private static ApiUrls instance = null;
    ApiUrls() {
        // getMetaData is called here with a null context, unlike in HttpClient where the caller's
        // context is passed.
        if ("test".equals(ChannelUtil.getMetaData(null, "server"))) {
            baseUrl = "https://staging.backend.example";
        } else {
            baseUrl = "https://backend.example";
        }
        // The system property takes precedence over both hosts; when it is not set, the host
        // chosen above stays.
        baseUrl = System.getProperty("api.base.url", baseUrl);
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * Repeats the constructor's host selection when baseUrl is null or empty, and stores the
     * outcome for later calls.
     */
    public final String getBaseUrl() {
        if (TextUtils.isEmpty(baseUrl)) {
            if ("test".equals(ChannelUtil.getMetaData(null, "server"))) {
                baseUrl = "https://staging.backend.example";
            } else {
                baseUrl = "https://backend.example";
            }
            baseUrl = System.getProperty("api.base.url", baseUrl);
        }
        return baseUrl;
    }
}
