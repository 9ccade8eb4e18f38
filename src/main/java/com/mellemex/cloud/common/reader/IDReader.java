/*
 * Runs one card read at a time on a ReadIDCardThread and passes its result on to IDReaderListener.
 * startReadCard gives each new thread the current link and server list. The thread's callbacks
 * clear the thread field, which is what allows the next read. destroy() cancels a read in
 * progress, then waits on waitCondition, under mutex, for up to 550 ms. Only the failure path
 * signals that condition.
 */
package com.mellemex.cloud.common.reader;

import android.content.Context;
import android.util.Log;

import com.mellemex.cloud.common.entity.PersonInfo;
import com.mellemex.cloud.common.entity.Server;
import com.mellemex.cloud.common.link.Link;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IDReader implements ReadIDCardThread.ReadIDCardThreadListener {

    public static final String tag = IDReader.class.getSimpleName();

    private Context context;
    private Link link;

    private boolean useSpecificServer = false;
    /**
     * Duplicate entries are kept. The list is copied into each new thread at start, so later edits
     * only affect the next read.
     */
    private List<Server> specificServers = new ArrayList<>();

    private ReadIDCardThread readIDCardThread = null;
    private IDReaderListener listener = null;

    /**
     * This lock and condition pair is used only so destroy() can wait for the failure callback.
     */
    Lock mutex;
    Condition waitCondition;

    public IDReader(Context context) {
        this.context = context;
        mutex = new ReentrantLock();
        waitCondition = mutex.newCondition();
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public void setListener(IDReaderListener listener) {
        this.listener = listener;
    }

    public void setUseSpecificServer(boolean useSpecificServer) {
        this.useSpecificServer = useSpecificServer;
    }

    public void addSpecificServer(String ip, int port) {
        specificServers.add(new Server(ip, port));
    }

    public void clearSpecificServer() {
        specificServers.clear();
    }

    /**
     * Does nothing while a read is in progress. The thread field is cleared by the success and
     * failure callbacks, or here when the link cannot be set. The server settings are copied into
     * the thread here, so later changes do not affect a read already running.
     */
    synchronized public void startReadCard() {
        if (readIDCardThread != null) {
            return;
        }
        readIDCardThread = new ReadIDCardThread(context);
        readIDCardThread.setListener(this);
        try {
            readIDCardThread.setLink(link);
        } catch (Exception exp) {
            Log.e(tag, Log.getStackTraceString(exp));
            readIDCardThread = null;
            readCardFailed(exp.getMessage());
            return;
        }
        readIDCardThread.setUseSpecificServer(useSpecificServer);
        for (Server specificServer : specificServers) {
            readIDCardThread.addSpecificServer(specificServer.getIp(), specificServer.getPort());
        }
        readIDCardThread.start();
    }

    /**
     * This only asks the thread to stop. The thread field stays set until the thread's own
     * callback clears it, and any exception is ignored.
     */
    synchronized public void cancelReadCard() {
        if (readIDCardThread != null) {
            try {
                readIDCardThread.cancelReadCard();
            } catch (Exception exp) {
            }
        }
    }


    /**
     * Unlike the failure path, this does not signal waitCondition; a destroy() waiting at that
     * moment returns only when its timeout ends.
     */
    private void readCardSuccess(PersonInfo personInfo) {
        if (listener != null) listener.onReadCardSuccess(personInfo);
    }
    private void readCardFailed(String reason) {
        //唤醒destroy()中的等待
        mutex.lock();
        // signalAll must be called while holding mutex. It also runs when setLink fails in
        // startReadCard, when nothing is waiting.
        waitCondition.signalAll();
        mutex.unlock();
        if (listener != null) listener.onReadCardFailed(reason);
    }

    @Override
    public void onReadCardSuccess(PersonInfo personInfo) {
        // The field is cleared before the listener runs, so the listener can start a new read from
        // inside the callback.
        readIDCardThread = null;
        readCardSuccess(personInfo);
    }

    @Override
    public void onReadCardFailed(String reason) {
        readIDCardThread = null;
        readCardFailed(reason);
    }

    public void destroy(){
        //表示启动读卡 但是没有读取到卡或者没有读到卡回调
        if (readIDCardThread != null) {
            try {
                readIDCardThread.cancelReadCard();
            } catch (Exception exp) {
                return;
            }
            // await releases mutex while it waits and ends on a signal, on timeout or on a
            // spurious wakeup. A failure signal sent before the lock is taken here is missed, so
            // the wait then runs its full 550 ms.
            mutex.lock();
            try {
                //等待读卡失败回调，最多550毫秒
                waitCondition.await(550, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mutex.unlock();
        }
    }

    public interface IDReaderListener {
        void onReadCardSuccess(PersonInfo personInfo);
        void onReadCardFailed(String reason);
    }
}
