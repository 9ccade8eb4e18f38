/*
 * Each accepted request goes through three steps. It opens a fresh OTG link. The link's success
 * callback starts an IDReader. Every outcome then ends in finish, which disconnects, clears busy
 * and broadcasts: a connect failure, an exception from connect, a successful read and a failed
 * read. busy is the only state shared between requests, and finish is the only place that clears
 * it.
 */
package com.mellemex.cloud.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mellemex.cloud.common.entity.PersonInfo;
import com.mellemex.cloud.common.link.OTGLink;
import com.mellemex.cloud.common.reader.IDReader;

/**
 * Reads one ID card over the OTG reader per start request (ServiceUtil.buildOtgReadIDCardIntent)
 * and broadcasts the outcome (ServiceUtil.buildFinishIntent). Requests that come while a read is
 * running are dropped.
 */
public class ReadIDCardService extends Service {

    private static final String TAG = ReadIDCardService.class.getSimpleName();
    private OTGLink link;
    /**
     * volatile so that busy, once cleared in finish, is seen by the next onStartCommand whatever
     * thread finish ran on.
     */
    private volatile boolean busy = false;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent has no extras to read the server choice from, so it is dropped like a
        // request that arrives while busy.
        if (busy || intent == null) {
            return START_NOT_STICKY;
        }
        // Set before connecting, so a request that arrives while connecting is dropped and
        // finish's guard lets the outcome through.
        busy = true;
        link = new OTGLink(this);
        link.setListener(new OTGLink.OTGLinkListener() {
            @Override
            public void onConnectSuccess() {
                read(intent);
            }

            @Override
            public void onConnectFailed(String reason) {
                finish(null, reason);
            }
        });
        // connect can fail at once by throwing; finish then reports the exception message, which
        // may itself be null.
        try {
            link.connect();
        } catch (Exception e) {
            finish(null, e.getMessage());
        }
        return START_NOT_STICKY;
    }

    /**
     * Runs only after the link reports success. A specific server is added only when the flag
     * extra is true; a missing port extra becomes 0.
     */
    private void read(Intent intent) {
        IDReader reader = new IDReader(this);
        reader.setLink(link);
        if (intent.getBooleanExtra(ServiceUtil.EXTRA_USE_SPECIFIC_SERVER, false)) {
            reader.setUseSpecificServer(true);
            reader.addSpecificServer(intent.getStringExtra(ServiceUtil.EXTRA_SERVER_IP),
                    intent.getIntExtra(ServiceUtil.EXTRA_SERVER_PORT, 0));
        }
        reader.setListener(new IDReader.IDReaderListener() {
            @Override
            public void onReadCardSuccess(PersonInfo personInfo) {
                finish(personInfo, null);
            }

            @Override
            public void onReadCardFailed(String reason) {
                finish(null, reason);
            }
        });
        reader.startReadCard();
    }

    /**
     * Synchronized together with the busy check, so only the first outcome of a request is
     * broadcast. A later second callback returns here without disconnecting or broadcasting again.
     */
    private synchronized void finish(PersonInfo personInfo, String reason) {
        if (!busy) {
            return;
        }
        Log.d(TAG, personInfo != null ? "read " + personInfo.getGuid() : "failed: " + reason);
        // Disconnect errors are swallowed so the broadcast is still sent and busy is still
        // cleared.
        try {
            link.disconnect();
        } catch (Exception ignored) {
        }
        // Cleared before the broadcast, so a receiver that starts a new read at once is not
        // dropped as busy.
        busy = false;
        sendBroadcast(ServiceUtil.buildFinishIntent(personInfo, reason));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
