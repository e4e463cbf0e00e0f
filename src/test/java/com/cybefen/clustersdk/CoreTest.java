package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.dordadex.utils.SPUtils;

import org.junit.Test;

public class CoreTest extends SdkTestBase {

    @Test
    public void initStoresGameIdReportsChannelAndFetchesConfiguration() throws Exception {
        initSdk(app);
        waitFor("initialization", () -> DataManager.getInstance().initialization != null);
        waitFor("channel report", () -> !SPUtils.getBoolean(app, "first_open_app", true));
        assertEquals("1001", SPUtils.getString(app, "game_id", null));
        assertNotNull(request("/sdk/v1/identify/config"));
        assertNotNull(request("/sdk/v1/pay/way"));
    }
}
