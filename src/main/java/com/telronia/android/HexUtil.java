/*
 * Converts between bytes or strings and uppercase hexadecimal text, and checks XOR checksums over
 * hex byte strings. Each byte becomes two digits, high nibble first, through a table lookup;
 * decoding reverses this, two characters per byte. String input is turned into bytes with the
 * platform default charset, while decode builds its result as UTF-8.
 */
package com.telronia.android;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class HexUtil {

    /**
     * Lookup table indexed by nibble value (0–15), shared by encode and decode; decoding uses
     * indexOf to map a digit back to its value.
     */
    private static final String hexString = "0123456789ABCDEF";

    /**
     * 字符串转16进制 字符串之间空格区分开
     * @param str
     * @return
     */
    public static String toHexStringWithSpace(String str){
        byte[] bytes = str.getBytes();
        return bytesToHexStringWithSpace(bytes);
    }

    /**
     * byte[]转16进制 字符串之间空格区分开
     * @param bytes
     * @return
     */
    public static String bytesToHexStringWithSpace(byte[] bytes){
        String hexString = "0123456789ABCDEF";
        char[] hexs = hexString.toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte tempByte;
        int byteNum;
        for (int i = 0; i < bytes.length; i++) {
            tempByte = bytes[i];
            //将每个字节和0xF0进行与运算，获取字节的第一个数位,然后向右移四位
            byteNum = (tempByte & 0xF0) >> 4;
            sb.append(hexs[byteNum]);
            //将每个字节和0x0F进行与运算，获得第二个数位
            byteNum = tempByte & 0x0F;
            sb.append(hexs[byteNum]);
            sb.append(' ');

        }
        // trim removes the separator left after the last byte, so {0x1A, 0x2B} gives "1A 2B".
        return sb.toString().trim();
    }

    /**
     * 字符串转16进制
     * @param str
     * @return
     */
    public static String toHexString(String str){
        byte[] bytes = str.getBytes();
        return bytesToHexString(bytes);
    }

    /**
     * byte[]转16进制字符串
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes){
        String hexString = "0123456789ABCDEF";
        char[] hexs = hexString.toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte tempByte;
        int byteNum;
        for (int i = 0; i < bytes.length; i++) {
            tempByte = bytes[i];
            //将每个字节和0xF0进行与运算，获取字节的第一个数位,然后向右移四位
            byteNum = (tempByte & 0xF0) >> 4;
            sb.append(hexs[byteNum]);
            //将每个字节和0x0F进行与运算，获得第二个数位
            byteNum = tempByte & 0x0F;
            sb.append(hexs[byteNum]);

        }
        return sb.toString().trim();
    }


    /**
     * byte[] 转String数组
     * @param bytes
     * @return
     */
    public static String[] bytesToHexStringArray(byte[] bytes) {
        String hexString = "0123456789ABCDEF";
        char[] hexs = hexString.toCharArray();
        String[] stringArray = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            //每个字节的高四位和低四位各转一个16进制字符
            stringArray[i] = "" + hexs[(bytes[i] & 0xF0) >> 4] + hexs[bytes[i] & 0x0F];
        }
        return stringArray;
    }

    /**
     * 将数组所有的数异或
     * @param args  指定数组
     * @return  最后的结果
     */
    public static Integer xorArray(Integer[] args){
        // Folds in place, so each slot ends up holding the running XOR and the caller's array is
        // changed. For [1, 2, 3] the slots become [1, 3, 0] and 0 is returned. An empty array
        // throws at args[-1].
        for(int i = 1; i < args.length; i ++){
            args[i] = args[i-1] ^ args[i];
        }
        return args[args.length-1];

    }

    /**
     * 将接收的16进制数据全部异或，结果为0时返回true
     *
     * @return
     */

    public static boolean xorOk(String [] arr){
        Integer[] values = new Integer[arr.length];
        for (int j = 0; j < arr.length; j++) {
            // Each element must be a valid hex number, otherwise parseInt throws
            // NumberFormatException.
            values[j] = Integer.parseInt(arr[j],16);
        }
        // Integer.toHexString gives "0" only for zero, so this is true exactly when all the values
        // XOR to 0. For example "01", "02", "03" passes.
        if ("0".equals(Integer.toHexString(HexUtil.xorArray(values)))){
            return true;
        }else {
            return false;
        }
    }



    /**
     * 将一个字符串转16进制
     * @param str
     * @return
     */
    public static String encode(String str) {
        byte[] bytes = str.getBytes(); // 根据默认编码获取字节数组
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            // Shifting by 0 leaves the low nibble as it is, so byte 0x41 gives "41".
            sb.append("" + hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    /**
     * 将16进制转换为字符串
     * @param hex
     * @return
     */
    public static String decode(String hex) {
        // Upper-casing lets lowercase input match the uppercase table. Input is read two
        // characters at a time, so an odd length throws at charAt(i + 1).
        hex = hex.toUpperCase();  //提升容错率，输入的字母是大写还是小写都可以
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        // 将每2位16进制整数组装成一个字节
        for (int i = 0; i < hex.length(); i += 2)
            baos.write((hexString.indexOf(hex.charAt(i)) << 4 | hexString
                    .indexOf(hex.charAt(i + 1))));
        try {
            // "4142" becomes bytes 0x41 0x42 and then "AB". The catch returns "" only if UTF-8 is
            // not supported.
            return new String(baos.toByteArray(), "UTF-8"); //转为字符串
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 从十六进制字符串到字节数组转换
     *
     * @param hexstr
     * @return
     */
    public static byte[] decodeToByte(String hexstr) {
        hexstr = hexstr.toUpperCase();  //提升容错率，输入的字母是大写还是小写都可以
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                hexstr.length() / 2);
        // 将每2位16进制整数组装成一个字节
        for (int i = 0; i < hexstr.length(); i += 2)
            baos.write((hexString.indexOf(hexstr.charAt(i)) << 4 | hexString
                    .indexOf(hexstr.charAt(i + 1))));
        return baos.toByteArray();
    }

    /**
     * 把16进制字符串转换成字节数组
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStrToBytes(String hexString){
        // Any odd trailing character is dropped by the division. Integer.decode takes either case,
        // and the (byte) cast maps 0xFF, which decodes to 255, to -1.
        byte[] bytes = new byte[hexString.length()/2];
        System.out.println(hexString.length()/2);
        for (int i = 0; i < bytes.length; i++){
            bytes[i] = (byte) Integer.decode("0x" + hexString.substring(2*i,2*i+1) + hexString.substring(2*i+1,2*i+2)).intValue();
        }
        return bytes;

    }

}
