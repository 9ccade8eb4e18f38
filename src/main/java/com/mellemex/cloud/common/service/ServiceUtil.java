package com.mellemex.cloud.common.service;

import android.content.Context;
import android.content.Intent;

import com.mellemex.cloud.IDCReaderWrapper.IDCReaderSDKWrapper;
import com.mellemex.cloud.common.entity.PersonInfo;

/**
 * Intents of the ID-card read service: the request that starts a read over the OTG reader, and
 * the FINISH_READ_IDCARD broadcast that ends each read, with READ_IDCARD_RESULT and, on success,
 * the card's fields under the keys below (on failure READ_IDCARD_REASON).
 */
public class ServiceUtil {

    public static final String ACTION_FINISH_READ_IDCARD = "com.mellemex.cloud.FINISH_READ_IDCARD";
    public static final String EXTRA_RESULT = "READ_IDCARD_RESULT";
    public static final String EXTRA_REASON = "READ_IDCARD_REASON";
    static final String EXTRA_USE_SPECIFIC_SERVER = "USE_SPECIFIC_SERVER";
    static final String EXTRA_SERVER_IP = "SERVER_IP";
    static final String EXTRA_SERVER_PORT = "SERVER_PORT";
    private static final String[] KEYS = {"Name", "Sex", "Nation", "Birthday", "Address", "IdNumber",
            "IssueAuthority", "TermBegin", "TermEnd", "Guid"};

    public static Intent buildOtgReadIDCardIntent(Context context, boolean useSpecificServer, String ip, int port) {
        Intent intent = new Intent(context, ReadIDCardService.class);
        intent.putExtra(EXTRA_USE_SPECIFIC_SERVER, useSpecificServer);
        intent.putExtra(EXTRA_SERVER_IP, ip);
        intent.putExtra(EXTRA_SERVER_PORT, port);
        return intent;
    }

    /** The broadcast ending a read: the person on success, else null and the reason. */
    public static Intent buildFinishIntent(PersonInfo p, String reason) {
        Intent intent = new Intent(ACTION_FINISH_READ_IDCARD);
        intent.putExtra(EXTRA_RESULT, p != null);
        if (p == null) {
            intent.putExtra(EXTRA_REASON, reason);
            return intent;
        }
        String[] values = {p.getName(), p.getSex(), p.getNation(), p.getBirthday(), p.getAddress(),
                p.getIdNumber(), p.getIssueAuthority(), p.getTermBegin(), p.getTermEnd(), p.getGuid()};
        for (int i = 0; i < KEYS.length; i++) {
            intent.putExtra(KEYS[i], values[i]);
        }
        intent.putExtra("Wlt", p.getWlt());
        if (p.getPhoto() != null) {
            intent.putExtra("Photo", IDCReaderSDKWrapper.wltLibDirPath + "/zp.bmp");
        }
        return intent;
    }

    public static PersonInfo generatePersonInfoFromIntent(Intent intent) {
        PersonInfo p = new PersonInfo();
        p.setName(intent.getStringExtra(KEYS[0]));
        p.setSex(intent.getStringExtra(KEYS[1]));
        p.setNation(intent.getStringExtra(KEYS[2]));
        p.setBirthday(intent.getStringExtra(KEYS[3]));
        p.setAddress(intent.getStringExtra(KEYS[4]));
        p.setIdNumber(intent.getStringExtra(KEYS[5]));
        p.setIssueAuthority(intent.getStringExtra(KEYS[6]));
        p.setTermBegin(intent.getStringExtra(KEYS[7]));
        p.setTermEnd(intent.getStringExtra(KEYS[8]));
        p.setGuid(intent.getStringExtra(KEYS[9]));
        p.setWlt(intent.getByteArrayExtra("Wlt"));
        return p;
    }
}
