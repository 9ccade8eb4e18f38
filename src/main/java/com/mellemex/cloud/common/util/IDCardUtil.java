package com.mellemex.cloud.common.util;

import com.mellemex.cloud.IDCReaderWrapper.IDCReaderSDKWrapper;
import com.mellemex.cloud.common.entity.PersonInfo;

import java.nio.charset.Charset;

/**
 * The frames of a read, in ExtendedFrameCodec layout (FF kind cmd sub | len | payload | cs | AA).
 * Reader to server: the control frame FF 02 07 A0, payload key(4) GUID(8) reader id(14), then
 * data frames FF 02 02 sub with card bytes XORed with the key. Server to reader: read requests
 * FF 06 01 02 (03 for the last) with offset(2) count(2). Server result (medium frame): FF 09 02 00,
 * payload 00 00 90 | textLen(2) | photoLen(2) | text | photo. The text is the card's fixed layout
 * in UTF-16LE: name 30, sex 2, nation 4, birthday 16, address 70, ID number 36, issuing authority
 * 30, valid from 16, valid to 16, reserved 36 bytes; the photo is the card's 1024-byte WLT image.
 */
public class IDCardUtil {

    private static final Charset UTF16LE = Charset.forName("UTF-16LE");
    private static final int[] FIELDS = {30, 2, 4, 16, 70, 36, 30, 16, 16};
    private static final String[] NATIONS = {"汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依",
            "朝鲜", "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳", "佤", "畲", "高山",
            "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜", "土", "达斡尔", "仫佬", "羌", "布朗", "撒拉",
            "毛南", "仡佬", "锡伯", "阿昌", "普米", "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂",
            "保安", "裕固", "京", "塔塔尔", "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    /** The card GUID of a control frame: payload bytes 4..11 as hex. */
    public static String getGuid(byte[] frame) {
        return BufferUtil.dump(frame, 10, 8, "");
    }

    /** Parses a (decrypted) result frame; null when it is not a complete result. */
    public static PersonInfo getPersonInfo(byte[] frame) {
        int len = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
        if (frame.length < len + 8 || len < 7 || (frame[8] & 0xFF) != 0x90) {
            return null;
        }
        int textLen = ((frame[9] & 0xFF) << 8) | (frame[10] & 0xFF);
        int photoLen = ((frame[11] & 0xFF) << 8) | (frame[12] & 0xFF);
        if (textLen < 240 || 7 + textLen + photoLen > len) {
            return null;
        }
        String[] f = new String[FIELDS.length];
        int at = 13;
        for (int i = 0; i < FIELDS.length; i++) {
            f[i] = new String(frame, at, FIELDS[i], UTF16LE).trim();
            at += FIELDS[i];
        }
        PersonInfo p = new PersonInfo();
        p.setName(f[0]);
        p.setSex("1".equals(f[1]) ? "男" : "2".equals(f[1]) ? "女" : "未知");
        p.setNation(nation(f[2]));
        p.setBirthday(f[3]);
        p.setAddress(f[4]);
        p.setIdNumber(f[5]);
        p.setIssueAuthority(f[6]);
        p.setTermBegin(f[7]);
        p.setTermEnd(f[8]);
        byte[] wlt = new byte[photoLen];
        System.arraycopy(frame, 13 + textLen, wlt, 0, photoLen);
        p.setWlt(wlt);
        if (photoLen > 0) {
            p.setPhoto(IDCReaderSDKWrapper.getBitmap(wlt));
        }
        return p;
    }

    private static String nation(String code) {
        try {
            int n = Integer.parseInt(code);
            if (n >= 1 && n <= NATIONS.length) {
                return NATIONS[n - 1];
            }
        } catch (NumberFormatException ignored) {
        }
        return code;
    }
}
