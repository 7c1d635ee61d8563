/*
 * Holds the product code, two base URLs and the relative request paths the SDK uses, grouped by
 * concern: configuration, registration and login, user, orders, reporting and support tickets.
 * Every field is public, static and not final, so any code can reassign one at runtime and every
 * later reader sees the change. Every path starts with "/sdk/" except monitorSavePath, which
 * starts with "/monitor/".
 */
package app.sdk2;

public class ApiEndpoints {

    public static String productCode = "ABCmultil";

    // 环境配置
    public static String baseUrl = "https://hw.example";
     public static String testBaseUrl = "https://hw-test.example";

    // 配置参数路径
    public static String ipPath = "/sdk/app/getIp";
    public static String initPath = "/sdk/app/init";
    public static String agreementPath = "/sdk/app/agreement";

    // 注册、登陆相关路径
    public static String tempRegisterPath = "/sdk/register/temp";
    public static String retrieveRegisterPath = "/sdk/register/retrieve";
    public static String sendCodePath = "/sdk/verification_code/send";
    public static String checkCodePath = "/sdk/verification_code/check";
    public static String loginPath = "/sdk/login/login";
    public static String thirdpartyLoginPath = "/sdk/login/thirdparty";
    public static String resetPasswordPath = "/sdk/login/resetPassword";

    // 用户相关路径
    public static String checkTokenPath = "/sdk/user/checkToken";
    public static String userInfoPath = "/sdk/user/getInfo";
    public static String bindThirdpartyPath = "/sdk/user/bindThirdparty";
    public static String closeUserPath = "/sdk/user/close";

    // 订单接口
    public static String placeOrderPath = "/sdk/order/place";
    public static String googleCheckPath = "/sdk/order/googleCheck";
    public static String orderListPath = "/sdk/order/list";
    public static String googleYzcPath = "/sdk/order/googleYzc";

    // 数据上报
    public static String monitorSavePath = "/monitor/save";

    // 客服接口
    public static String ticketListPath = "/sdk/ticket/list";
    public static String ticketCreatePath = "/sdk/ticket/create";
    public static String ticketReplyPath = "/sdk/ticket/reply";
    public static String ticketReplyListPath = "/sdk/ticket/replyList";
    public static String ticketConfirmPath = "/sdk/ticket/confirm";
    public static String ticketEvaluationPath = "/sdk/ticket/evaluation";
    public static String ticketImageUploadPath = "/sdk/ticket/imageUpload";

}
