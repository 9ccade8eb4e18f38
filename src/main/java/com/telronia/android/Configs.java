/*
 * Holds app-wide constants and a few static helpers: intent extra keys, a request URL, timing
 * values, request codes, view position and message codes, and result codes. getProPath builds the
 * app's data directory path on external storage and tries to create it. formatEcgAnalysis and
 * formatEcgState turn numeric ECG tags and state codes into string resources through a Context.
 * Values repeat across groups: CARD_NO and VIEW_POSITION_MAIN are both 1, and VIEW_USER_INFO and
 * VIEW_ID_USER_INFO_PAGE share 34. A code therefore only has meaning within the group it is
 * compared in.
 */
package com.telronia.android;

import android.content.Context;
import android.os.Environment;

import com.telronia.android.health.R;

import java.io.File;

public class Configs {
    /**
     * 是否允许日志输出
     */
    public static final boolean isDebug = false;
    /**
     * Each key's value is its own name; sender and receiver must both use these constants for the
     * extra to be found.
     */
    public static final String Extra_EcgFilePath = "Extra_EcgFilePath";
    public static final String Extra_EcgType = "Extra_EcgType";

    /**下载文件名*/
    public static final String DOWNLOAD_FILE_NAME = "download";

    /**request http url*/
    public static final String HTTP_URL = "http://www.health-portal.example/api/HealthApi.php?";

    /**点击过快的时间戳*/
    public static final int CLICK_TIME = 2;
    /**倒计时时长*/
    public static final int COUNTDOWN_TIME = 30*1000;
    /**倒计时的单位*/
    public static final int COUNTDOWN_UNIT = 1*1000;

    /**
     * These request codes are 14 through 18 and 22, and no value repeats within this group.
     */
    public final static int REQUEST_CODE_LOGIN = 14;
    public final static int REQUEST_CODE_ECG_SERVICES = 15;
    public static final int REQUEST_CODE_UPLOAD = 16;
    public static final int REQUEST_DOWNLOAD_DATA = 17;
    public static final int REQUEST_DOWNLOAD_APK = 18;
    public final static int REQUEST_CODE_ERROR = 22;

    /**view 静态个未定义值*/
    public final static int VIEW_FLAG_NONE = -1;
    /**view 主页ID*/
    public final static int VIEW_POSITION_MAIN = 1;
    /**view viewTest容器ID*/
    public final static int VIEW_POSITION_CONTAINER = 2;
    /**view 更多(功能列表)页ID*/
    public final static int VIEW_POSITION_MORE = 3;
    /**view 自测历史页ID*/
    public final static int VIEW_POSITION_HISTORY = 4;
    /**view 登录ID*/
    public final static int VIEW_POSITION_LOGIN = 5;
    /**view 注册ID*/
    public final static int VIEW_POSITION_REGISTER = 6;
    /**view 阅读管理服务ID*/
    public final static int VIEW_POSITION_READ = 7;
    /**view 单个管理服务阅读页ID*/
    public final static int VIEW_POSITION_READPAGE = 8;
    /**view 阅读能力选择页*/
    public final static int VIEW_POSITION_SELECT = 9;
    /**view  体质 对比页ID*/
    public final static int VIEW_POSITION_CONTRAST = 10;
    /**view  健康学堂页ID*/
    public final static int VIEW_POSITION_COLLEGE= 11;
    /**view  健康知识页ID*/
    public final static int VIEW_POSITION_KNOWLEDGE = 12;
    /**view  单次心电测量ID*/
    public final static int VIEW_POSITION_STATIC_ECG = 13;
    /**view  心电管理服务ID*/
    public final static int VIEW_POSITION_ECG_SERVICES = 14;

    /**管理服务阅读页面弹出需要返回的标记 灰色背景化*/
    public final static int VIEW_POSITION_QUOTE_ONE = 22;
    /**管理服务阅读页面弹出需要返回的标记 病历字样灰色*/
    public final static int VIEW_POSITION_QUOTE_TWO = 23;
    /**管理服务阅读页面弹出需要返回的标记 人名灰色*/
    public final static int VIEW_POSITION_QUOTE_THREE = 24;
    /**管理服务阅读页面弹出需要返回的标记 性别*/
    public final static int VIEW_POSITION_QUOTE_FOUR = 25;
    /**管理服务阅读页面弹出需要返回的标记 没有数据打开控件时必备因素*/
    public final static int VIEW_POSITION_QUOTE_FIVE = 27;
    /** 心电检测完成交互 可同时切换到多个位置 */
    public static final int VIEW_POSITION_TAB_ECG = 26;
    /**view  心电   ID 数据类型 */
    public final static int DATA_TYPE_MONITOR = 1;
    /**
     * Together with DATA_TYPE_MONITOR above, the ECG data kinds are 0, 1 and 2, with -1 meaning
     * none.
     */
    public final static int DATA_TYPE_STATIC = 2;
    public final static int DATA_TYPE_SIMPLE = 0;
    public final static int DATA_TYPE_NONE= -1;
    /**view  单次心电测量页面 嵌套 管理服务*/
    public final static int VIEW_POSITION_ONCE = 30;
    /**登录注册结果需要返回到用户页*/
    public final static int REG_OK = 31;
    public final static int REG_ERR = 32;
    public final static int REG_ELSE = 33;
    /**健康学堂需要返回用户信息页*/
    public final static int VIEW_USER_INFO = 34;
    /**这是从健康学堂页返回用户页面的 使用代码*/
    public final static int VIEW_ID_USER_INFO_PAGE = 34;
    /**这是从用户Ui 返回到忘记密码换一个页面的跳转标记*/
    public final static int VIEW_FORGET_PWD = 35;
    /**view  单次心电测量页面 嵌套 会员邀请*/
    public final static int VIEW_INVITATION = 36;
    /**view  单次心电测量页面 嵌套 安全中心*/
    public final static int VIEW_SAFETY = 37;
    /**view  单次心电测量页面 嵌套 有插卡的 会员卡绑定用户信息*/
    public final static int VIEW_SLOT_CARD_USERINFO = 38;
    /**view  单次心电测量页面 嵌套 没有绑定会员卡信息的登录*/
    public final static int VIEW_POSITION_ZG_LOGIN = 39;
    /**view  test*/
    public final static int VIEW_POSITION_TEST = 40;
    /**view  test2*/
    public final static int VIEW_POSITION_TEST2 = 41;


    //找回密码页面
    public static final int VIEW_RESET_PASSWORD = 42;

    /*------------------------------健康评测---------------------------------------------------------*/
    public final static int VIEW_CHEST = 61;
    /**
     * 动态血糖测量
     */
    public final static int VIEW_DYNAMIC_SUGAR = 57;

    /**
     * VIEW_DYNAMIC_SUGAR and its three follow-ups take 57 to 60, while VIEW_CHEST, declared before
     * them, takes 61.
     */
    public final static int VIEW_DYNAMIC_SUGAR_BEGIN = 58;

    public final static int VIEW_DYNAMIC_SUGAR_VIEW = 59;

    public final static int VIEW_DYNAMIC_SUGAR_LIST = 60;

    /**
     *  会员卡绑定
     */
    public final static int CARD_NUM = 80;
    /**
     * 个性化推送消息
     */
    public static final int VIEW_MESSAGE = 63;
    /**
     * The assessment codes 61 to 63 and CARD_NUM at 80 are declared out of numeric order, so check
     * the existing values before choosing a new one.
     */
    public final static int VIEW_POSITION_HEALTH_ASSESSMENT = 62;

    /*----------------------------------------------------------------------------------*/
    /**健康可视化窗口*/
    public final static int VIEW_POSITION_HEALTH_BOX = 99;
    /**报告页*/
    public final static int VIEW_POSITION_REPORT =20;
    /**错误识别*/
    public final static int VIEW_POSITION_EXPLANATION =19;

    public final static int VIEW_POSITION_USER =21;

    /**
     * Every value from 69 up to 99 is already taken by the view and data codes in this class
     * (USER_INSTRUCATION at 69 through VIEW_POSITION_HEALTH_BOX at 99). A new code placed in that
     * range would collide with one of them.
     */
    public final static int INFO_SEARCH =81;


    public final static int INFO_MORE =82;


    public final static int TEST_UNSCRAMBEL_MORE =71;
    public final static int INFO_MORE_SEARCH =72;
    public final static int HELTH_SCHOOL_SEARCH =73;

    public final static int INFO_DETAILS =74;
    public final static int HELTH_SCHOOL_DETAILS =75;
    public final static int HELTH_SCHOOL =76;
    public final static int DIALOG_SHOWINFO =77;

    //---------------------说明界面************************************

    public static final int USER_INSTRUCATION =69;
    //用户界面
    public final static int USER_PAGE =70;

    //--------------------数据处理--------------------------------------
    public static final int ADD_BUAVALUE =83;//添加血尿酸的数据请求

    public static final int ADD_UMVALUE =84;//添加尿微量白蛋白的数据请求

    public static final int ADD_BKVALUE =85;//添加血酮的数据请求
    //--------------------数据处理--------------------------------------
    public static final int ADD_BLOOD_FAT =86;// 添加血脂的数据请求

    /**
     * This view code sits among the ADD_ data-processing codes, and its value falls between
     * ADD_BLOOD_FAT at 86 and ADD_URINW at 88.
     */
    public static final int VIEW_POSITION_REPORT_NEW =87;//最新报告
    //--------------------数据处理--------------------------------------
    /**身体检测运动处理码*/
    public final static int ADD_BODY = 90;
    /**体温检测运动处理码*/
    public final static int ADD_TEMP = 89;
    /**尿常规检测运动处理码*/
    public final static int ADD_URINW = 88;
    /**血氧检测运动处理码*/
    public final static int ADD_SPO2 = 91;
    /**心电数据处理*/
    public final static int ADD_ECG = 92;
    /**血压处理*/
    public final static int ADD_BP = 93;
    /**血糖*/
    public final static int ADD_GLU = 94;
    /**报告获得*/
    public final static int DATA_REPORT = 95;

    /**身体检测超出限制*/
    public final static int DATA_BODY_ERROR = 78;
    /**血压检测超出限制*/
    public final static int DATA_NIBP_ERROR = 79;
    //--------------------设置界面--------------------------------------
    public static final int RELEASE_NOTES = 96;
    /**
     * The three settings codes take the consecutive values 96 to 98.
     */
    public static final int ABOUT_US =97  ;
    public static final int SYSTEM_SETTINGS =98 ;

    //------------------------提示信息标记--------------------------------
    /**寻卡失败*/
    public static final int CARD_NO = 1;
    /**该卡已激活*/
    public static final int CARD_DACTIVED = 2;
    /**密码错误*/
    public static final int PASSWORD_NO = 3;
    /**登录成功*/
    public static final int LOGIN_SUCCESS = 4;
    /**上报失败,请重新上报*/
    public static final int UPLOAD_FAIL = 907;
    /**上报成功*/
    public static final int UPLOAD_SUCCESS = 200;
    /**上报错误code*/
    public static final int ERROR_CODE_CS = 1115;
    /**身份证读取失败*/
    public static final int IDCARD_FAIL= 909;
    /**更新成功*/
    public static final int UP_OK= 1110;
    /**更新失败*/
    public static final int UP_FAIL= 1111;
    /**
     * The update results take 1110 to 1112. The upload results reuse 200 and 907, and the ID card
     * failure uses 909. These are compared only within their own group, not against the view
     * codes.
     */
    public static final int UP_RESET= 1112;


    /**
     * 获取程序路径
     */
    public static String getProPath(){
        // Builds <external storage>/telronia/data and creates any missing directories on each call.
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Joins the storage root and two fixed folder names with the platform separator; the path
        // is built again on every call.
        String proPath = sdCardPath + File.separator + "telronia" + File.separator + "data";
        File dirPath = new File(proPath);
        // The result of mkdirs is not checked, and every branch returns the same path string, so
        // callers cannot assume the directory exists afterwards.
        if(!dirPath.exists() || dirPath.isFile()){
            try{
                dirPath.mkdirs();
            }catch(Exception e){
                // mkdirs reports an ordinary failure by returning false. This catch only handles
                // exceptions it throws, such as a SecurityException, and still returns the path.
                return proPath;
            }
        }
        return proPath;
    }
    
    /*******************************************
     *心电分析结果对应
     *******************************************/
    /**
     * 心电分析结果描述转换
     */
    public final static String formatEcgAnalysis(int tag, Context ac){
        // Tags 0 to 16, 20, 21 and 10000 each have their own string, with 11 and 12 using st_low
        // and st_high instead of numbered names. Any other tag, for example 17 or -1, reaches the
        // default and returns the same string as tag 1.
        switch (tag) {
            case 0 :return ac.getString(R.string.ecg_analise0);
            case 1 :return ac.getString(R.string.ecg_analise1);
            case 2 :return ac.getString(R.string.ecg_analise2);
            case 3 :return ac.getString(R.string.ecg_analise3);
            case 4 :return ac.getString(R.string.ecg_analise4);
            case 5 :return ac.getString(R.string.ecg_analise5);
            case 6 :return ac.getString(R.string.ecg_analise6);
            case 7 :return ac.getString(R.string.ecg_analise7);
            case 8 :return ac.getString(R.string.ecg_analise8);
            case 9 :return ac.getString(R.string.ecg_analise9);
            case 10 :return ac.getString(R.string.ecg_analise10);
            case 11 :return ac.getString(R.string.st_low);
            case 12 :return ac.getString(R.string.st_high);
            case 13 :return ac.getString(R.string.ecg_analise13);
            case 14 :return ac.getString(R.string.ecg_analise14);
            case 15 :return ac.getString(R.string.ecg_analise15);
            case 16 :return ac.getString(R.string.ecg_analise16);
            case 20 :return ac.getString(R.string.ecg_analise20);
            case 21 :return ac.getString(R.string.ecg_analise21);
            case 10000 :return ac.getString(R.string.ecg_analise10000);
            default: return ac.getString(R.string.ecg_analise1);
        }
    }
    /**
     * 状态描述
     */
    public final static String formatEcgState(int code,Context ac){
        // Codes 1 to 14 map to id_1 through id_14; every other code, including 0 and negatives,
        // returns id_15.
        switch (code) {
            case 1:return ac.getString(R.string.id_1);
            case 2: return ac.getString(R.string.id_2);
            case 3: return ac.getString(R.string.id_3);
            case 4: return ac.getString(R.string.id_4);
            case 5: return ac.getString(R.string.id_5);
            case 6: return ac.getString(R.string.id_6);
            case 7: return ac.getString(R.string.id_7);
            case 8: return ac.getString(R.string.id_8);
            case 9: return ac.getString(R.string.id_9);
            case 10: return ac.getString(R.string.id_10);
            case 11: return ac.getString(R.string.id_11);
            case 12: return ac.getString(R.string.id_12);
            case 13: return ac.getString(R.string.id_13);
            case 14: return ac.getString(R.string.id_14);
            default: return ac.getString(R.string.id_15);
        }
    }

}
