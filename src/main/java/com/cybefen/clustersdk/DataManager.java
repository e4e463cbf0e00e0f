/*
 * Process-wide holder for results that arrive at startup. Each result field has its own one-shot
 * CountDownLatch with a count of 1. The producer stores the field and then calls the matching
 * finish method. A caller of getPlatformTokenCtl or getPlatformIdCtl can await the returned latch
 * and then read the field, so the write has to come before the countdown. Later countdowns do
 * nothing, so a latch can't be reset.
 */
package com.cybefen.clustersdk;

import com.cybefen.clustersdk.bean.Initialization;
import com.dordadex.http.update.bean.AndroidQ;
import com.dordadex.http.update.bean.PlatformId;
import com.dordadex.http.update.bean.PlatformToken;
import com.dordadex.ui.verify.VerifyBase;

import java.util.concurrent.CountDownLatch;

/**
 * 全局数据。每个结果各有一个一次性的门闩，结果存入后放开，等待者即可读取。
 */
public class DataManager {
    public AndroidQ androidQ;
    public Initialization initialization;
    public PlatformToken platformToken;
    public PlatformId platformId;
    public VerifyBase verifyBase;

    private final CountDownLatch initializationCtl = new CountDownLatch(1);
    private final CountDownLatch platformTokenCtl = new CountDownLatch(1);
    private final CountDownLatch platformIdCtl = new CountDownLatch(1);
    private final CountDownLatch verifyBaseCtl = new CountDownLatch(1);

    public static DataManager getInstance() {
        return Singleton.instance;
    }

    /**
     * The holder class makes the instance lazily and thread-safely on the first getInstance call,
     * through JVM class initialization.
     */
    private static class Singleton {
        private static final DataManager instance = new DataManager();
    }

    public void initializationCtlFinish() {
        initializationCtl.countDown();
    }

    public CountDownLatch getPlatformTokenCtl() {
        return platformTokenCtl;
    }

    public void getPlatformTokenTaskFinish() {
        platformTokenCtl.countDown();
    }

    public CountDownLatch getPlatformIdCtl() {
        return platformIdCtl;
    }

    public void getPlatformIdTaskFinish() {
        platformIdCtl.countDown();
    }

    public void verifyBaseCtlFinish() {
        verifyBaseCtl.countDown();
    }
}
