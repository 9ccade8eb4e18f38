/*
 * Holds the constants the face code reads: the key pair, the group, the licence ID and file name,
 * the token address and the photo file name. Each is a plain static constant, and nothing here
 * checks it.
 */
package com.telronia.android.com.baidu.api.fl;

/**
 * 百度人脸识别配置。密钥与授权须向百度申请，这里只有占位值
 */
public class Config {
    // 在线API的 API Key / Secret Key
    public static final String apiKey = "YOUR_BAIDU_FACE_API_KEY";
    public static final String secretKey = "YOUR_BAIDU_FACE_SECRET_KEY";
    // 人脸库分组
    public static final String groupID = "telronia_health";
    // 离线SDK的授权ID与授权文件（assets）
    public static final String licenseID = "YOUR_BAIDU_FACE_LICENSE_ID";
    public static final String licenseFileName = "face-license.lic";
    // 在线API获取AccessToken的地址
    public static final String tokenUrl = "https://aip.baidubce.com/oauth/2.0/token";
    // 拍照后保存的人脸图片
    public static final String faceFileName = "face.jpg";
}
