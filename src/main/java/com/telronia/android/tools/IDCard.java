/*
 * Steps run in order and any one can reject: the trimmed, upper-cased text picks the 15- or
 * 18-character form and its birth digits, then the province, then the date, then the 18-character
 * checksum.
 */
package com.telronia.android.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident ID number: 15 or 18 characters, a known province code, a real birth date not
 * in the future and, for 18 characters, the ISO 7064 check character.
 */
public class IDCard {

    private static final String PROVINCES = "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    public static boolean IDCardValidate(String id) throws ParseException {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase(Locale.ROOT);
        String birth;
        if (id.matches("\\d{15}")) {
            // The six birth digits are yyMMdd with century 19 assumed: 650312 gives 19650312.
            birth = "19" + id.substring(6, 12);
        } else if (id.matches("\\d{17}[\\dX]")) {
            birth = id.substring(6, 14);
        } else {
            return false;
        }
        if (!("," + PROVINCES + ",").contains("," + id.substring(0, 2) + ",")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // With strict parsing, a date such as 19990230 throws ParseException, which leaves the
        // method instead of returning false.
        format.setLenient(false);
        Date date = format.parse(birth);
        if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
            return false;
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each of the first 17 digits is multiplied by its weight and the sum taken mod 11
            // indexes CHECK: a remainder of 2 demands X.
            return CHECK.charAt(sum % 11) == id.charAt(17);
        }
        return true;
    }
}
