/*
 * Holds the app's server endpoint URLs as string constants, each built by appending a controller
 * path to one of a few base hosts: NEW_TEST, NEW_TEST1, IP_UPDATA, IP_UPDATA_179, or IP, which
 * itself extends IP_UPDATA. Every field is a constant expression made of literals and other such
 * fields. That is why the many fields written as UrlConfig.X can appear above the base they read.
 * If any base were changed to a non-constant value, those earlier fields would read it as null
 * during class initialization and produce URLs starting with "null".
 */
package com.telronia.android.tools;

/**地址*/
public class UrlConfig {


    //登录
    public static final String LOGIN = "https://cem.health-platform.example/LoginController/loginByPassword.do";

    //获取用户信息
    public static final String USER_INFO = UrlConfig.NEW_TEST + "UserController/selectUserById.do";
    //更新用户信息
    public static final String UPDATE_USERINFO = UrlConfig.NEW_TEST + "UserController/updateUserById.do";



    //登录校验
    public static final String ZG_LOGIN = UrlConfig.IP_UPDATA + "user_data_api/check_userlogin_zg";
    //修改密码
    public static final String CHANGE_PWD = UrlConfig.IP + "oldUpdateNewPsd";
    //修改密码
    public static final String UPDATEPSD = UrlConfig.IP + "updatePsd";
    //上传头像
    public static final String UPDATE_HEADIMAGE = UrlConfig.IP + "file_upload";




    //取得验证码
    public static final String GETCODE = UrlConfig.NEW_TEST + "LoginController/sendCode.do";
    //注册
    public static final String REGISTER = UrlConfig.NEW_TEST + "LoginController/registerUser.do";
    //重置密码发验证码
    public static final String ISGETCODE = UrlConfig.NEW_TEST + "LoginController/forgetPassword.do";
    //重置新密码接口
    public static final String NEW_CHANGE_PWD = UrlConfig.NEW_TEST + "LoginController/updatePassword.do";
    //提交用户姓名和身份证号，验证身份是否可以通过
    public static final String IDCARD_WHETHER = UrlConfig.NEW_TEST + "LoginController/registerUserByIdCard.do";
    //提交信息完成注册
    public static final String IDCARD_REGIST = UrlConfig.NEW_TEST + "LoginController/registerUserIdCard.do";
    //刷脸用户登录
    public static final String FACE_LOGIN = UrlConfig.NEW_TEST + "EmLoginController/checkUserId.do";
    //刷脸用户注册
    public static final String FACE_REGISTER = UrlConfig.NEW_TEST + "EmLoginController/selectUserByCard.do";
    //更改刷脸注册状态
    public static final String FACE_REG_STATUS = UrlConfig.NEW_TEST + "EmLoginController/updateUserFace.do";



    //图像识别
    public static final String IMAGE_DISTINGUISH = UrlConfig.NEW_TEST + "AiTest/advancedGeneral.do";


    /** ------------------好友和消息相关页面------------ */

    //融云新消息通知/需要融云token
    public static final String SEND_MESSAGE = UrlConfig.NEW_TEST + "UseriterationController/sendmessage.do";
    //新朋友
    public static final String NEW_FRAIEND = UrlConfig.NEW_TEST + "UseriterationController/NewAddDoctorList.do";
    //新消息列表
    public static final String MY_INFORMATION = UrlConfig.NEW_TEST + "UseriterationController/MessageList.do";
    //所有好友
    public static final String DOCTOR_ALL = UrlConfig.NEW_TEST + "UseriterationController/AllDoctor.do";
    //同意加好友接口
    public static final String AGREE_DOCTOR = UrlConfig.NEW_TEST + "UseriterationController/Agreedoctor.do";
    //获取医生信息接口
    public static final String DOCTOR_INFO = UrlConfig.NEW_TEST + "UseriterationController/Doctorinfo.do";
    //加好友接口
    public static final String ADD_DOCTOR = UrlConfig.NEW_TEST + "UseriterationController/Adddoctor.do";
    //获取融云用user_id和头像昵称参数
    public static final String RONG_USER_INFO = UrlConfig.NEW_TEST + "UseriterationController/getUserInfo.do";
    //我的接口联系人
    public static final String MY_DOCTOR = UrlConfig.NEW_TEST + "UseriterationController/MyDoctor.do";
    //咨询联系时间
    public static final String CONNECT_TIME = UrlConfig.NEW_TEST + "UseriterationController/message_tx_time.do";
    //咨询联系点击减法
    public static final String REDUCE_CODE = UrlConfig.NEW_TEST + "UseriterationController/user_code_number_reduce.do";
    //咨询联系点击加法
    public static final String ADVIDORY_CODE = UrlConfig.NEW_TEST + "UseriterationController/user_code_number.do";
    //一账号一医生
    public static final String BIND_INVITATION_CODE = UrlConfig.NEW_TEST + "UserController/userBindEm.do";
    //根据id获取邀请码
    public static final String GET_INVITATION_CODE = UrlConfig.NEW_TEST + "UserController/selectUserBind.do";
    /** ------------------商城------------ */
    //首页-资讯
    public static final String HOME_INFORMATION = UrlConfig.NEW_TEST1 + "YkyConroller/YkyZx.do";
    //首页-搜索
    public static final String HOME_SEARCH = UrlConfig.NEW_TEST1 + "MessageController/selectAllZxAndHealthByName.do";
    //健康学堂
    public static final String HEALTH_SCHOOL = UrlConfig.NEW_TEST1 + "YkyConroller/YkyHealth.do";
    //健康学堂详情
    public static final String HEALTH_SCHOOL_DERAILS = UrlConfig.NEW_TEST1 + "YkyConroller/YkyHealthDetailed.do";
    //健康学堂详情网页版
    public static final String HEALTH_SCHOOL_DERAILS_WEB = UrlConfig.NEW_TEST1 + "yky/health.html?";
    //资讯详情
    public static final String INFO_DERAILS = UrlConfig.NEW_TEST1 + "YkyConroller/YkyZxDetailed.do";
    //资讯详情网页版
    public static final String INFO_DERAILS_WEB = UrlConfig.NEW_TEST1 + "yky/message.html?";
    //资讯点赞
    public static final String INFO_LIKE = UrlConfig.NEW_TEST1 + "YkyConroller/YkyZxUpDz.do";
    //资讯评论
    public static final String TEXT_UNSCRAMBLE = UrlConfig.NEW_TEST1 + "YkyConroller/YkyTj.do";
    //咨询码价格
    public static final String GOODS_PRICE = UrlConfig.NEW_TEST + "UseriterationController/AdvisoryCodePrice.do";
    //获取商品信息
    public static final String GOODS_INFO = UrlConfig.NEW_TEST + "PayController/Order.do";









    //首页-头部病例和最新数据接口post请求
    public static final String LATEST_MONITORING_DATA = UrlConfig.NEW_TEST + "EmDataController/findYKYUserData.do";
    //首页-头部 历史数据和预警数据
    public static final String HIS_DATA = UrlConfig.NEW_TEST + "EmDataController/findYKYData.do";
    //首页-预警
    public static final String STATISTICS = UrlConfig.NEW_TEST + "EmDataController/userStatisticalTotal.do";
    //获取短信验证码
    public static final String FIND_CODE = UrlConfig.IP + "find_code";


    public static final String IP = UrlConfig.IP_UPDATA + "user_data_api/";
    /**
     * Every base ends in a slash and every appended path starts without one; keep both sides that
     * way or the joins break. LOGIN writes this host out literally instead of using NEW_TEST, so
     * editing this value leaves LOGIN on the old host.
     */
    public static final String NEW_TEST = "https://cem.health-platform.example/";
    //新接口正式版
    public static final String NEW_TEST1 = "https://manage.health-platform.example/";
    //参数接口服务
    //血压
    private static final String UPLOAD_NIBP_NEW = NEW_TEST + "EmUploadDataController/";
    /**
     * Each measurement below has a PARAMS_ URL on a vendor host (IP_UPDATA with HKAppAPI/ for
     * blood pressure, ECG, glucose, oxygen and urine) and an UPLOAD_ URL on NEW_TEST. The two
     * differ in host as well as path, so swapping them changes which server receives the data.
     */
    public static final String PARAMS_NIBP = UrlConfig.IP_UPDATA + "HKAppAPI/addBloodpressure2";
    /**
     * Resolves to NEW_TEST + "EmUploadDataController/UploadBpData.do". The blood pressure,
     * glucose, oxygen, urine, fat, temperature and body prefixes all hold this same controller
     * path.
     */
    public static final String UPLOAD_NIBP = UPLOAD_NIBP_NEW + "UploadBpData.do";
    //心电
    private static final String UPLOAD_ECG_NEW = NEW_TEST + "EmEcgUploadController";
    public static final String PARAMS_ECG = UrlConfig.IP_UPDATA + "HKAppAPI/addHeart2";
    public static final String UPLOAD_ECG = UPLOAD_ECG_NEW;
    //血糖
    private static final String UPLOAD_GLU_NEW = NEW_TEST + "EmUploadDataController/";
    public static final String PARAMS_GLU = UrlConfig.IP_UPDATA + "HKAppAPI/addGluce";
    /**
     * UPLOAD_GLU ends in UploadGlData.do, while UPLOAD_BODY ends in the different action
     * UploadDtGlData.do on the same controller.
     */
    public static final String UPLOAD_GLU = UPLOAD_GLU_NEW + "UploadGlData.do";

    //血氧
    private static final String UPLOAD_SPO_NEW = NEW_TEST + "EmUploadDataController/";
    public static final String PARAMS_SPO2 = UrlConfig.IP_UPDATA + "HKAppAPI/addOxygen2";
    /**
     * The PARAMS_ name carries a 2 that the UPLOAD_ name lacks; search both spellings when
     * renaming.
     */
    public static final String UPLOAD_SPO = UPLOAD_SPO_NEW + "UploadOxData.do";
    //尿液
    private static final String UPLOAD_URINE_NEW = NEW_TEST + "EmUploadDataController/";
    /**
     * The action suffixes vary (addUrine1 here, addBloodpressure2, addHeart2 and addOxygen2 above,
     * plain addGluce). They are part of the server path, so copy them exactly.
     */
    public static final String PARAMS_URINE = UrlConfig.IP_UPDATA + "HKAppAPI/addUrine1";
    public static final String UPLOAD_URINE = UPLOAD_URINE_NEW + "UploadUrData.do";
    //脂肪
    private static final String UPLOAD_BF_NEW = NEW_TEST + "EmUploadDataController/";
    public static final String PARAMS_BFD = UrlConfig.IP_UPDATA_179 + "CholTransmit";
    public static final String UPLOAD_BF = UPLOAD_BF_NEW + "UploadChData.do";
    //体温
    private static final String UPLOAD_TEMP_NEW = NEW_TEST + "EmUploadDataController/";
    public static final String PARAMS_TEMP = UrlConfig.IP_UPDATA_179 + "TempTransmit";
    public static final String UPLOAD_TEMP = UPLOAD_TEMP_NEW + "UploadTeData.do";
    //获取地理位置
    public static final String GET_ADDRESS = NEW_TEST + "LoginController/LongitudeAndLatitude.do";
    //体重身高
    private static final String UPLOAD_BODY_NEW = NEW_TEST + "EmUploadDataController/";
    /**
     * PARAMS_BODY breaks the vendor-host pattern: it points at NEW_TEST's
     * EmUploadDataController/UploadBoData.do, the same server as UPLOAD_BODY.
     */
    public static final String PARAMS_BODY = UPLOAD_BODY_NEW + "UploadBoData.do";
    public static final String UPLOAD_BODY = UPLOAD_BODY_NEW + "UploadDtGlData.do";
    //接受信审力度图片
    public static final String PICTURE_UPLOAD = NEW_TEST + "UserController/file_upload.do";

    //版本更新
    public static final String UPDATE = NEW_TEST + "EmDataController/AppVersion.do";
    //上传埋点信息
    public static final String BURIED_POINT = NEW_TEST1 + "YkyConroller/YkyTjUpMd.do";


    /**
     * 正式补充
     */
    //新接口
    public static final String IP_MAPI = "https://mapi.health-platform.example/";
    //上传血压，血糖，心电，血氧，尿液和用户接口用这个
    public static final String IP_UPDATA = "https://mapi.device-vendor.example/";
    //上传体温，脂肪用这个
    public static final String IP_UPDATA_179 = "https://ftmapi.device-vendor.example/";
}
