package com.xh.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.xh.business_module.schoolmode.config.SchoolModeConfig;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xuehai.provider.PlatformUserProvider;
import com.xuehai.provider.core.dto.CPVDUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.SchoolServer;

/** What a run gives the app: the teacher on the platform, the school server and the settings pointing at it. */
public final class TestEnv {
    public static final String PLATFORM_AUTHORITY = "com.xuehai.cpvd.provider";

    private TestEnv() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** registers the platform's user provider; null = nobody logged in */
    public static void loginTeacher(CPVDUser user) {
        Robolectric.setupContentProvider(PlatformUserProvider.class, PLATFORM_AUTHORITY);
        PlatformUserProvider.setUser(user);
    }

    public static CPVDUser teacher() {
        return new CPVDUser(1001L, "王老师", "实验中学", 2, "token-1001");
    }

    /** points the app's settings at these class servers (comma-separated), and the IP override at the first, as a run does */
    public static void pointAt(String classServers) {
        XHSPUtil.put("class_servers", classServers);
        XHSPUtil.put("dns_tea_ip", classServers.split(",")[0].replaceAll("^https?://", ""));
        SchoolModeConfig.clearData();
        XHMicroServer.getInstance().setClassServers(SchoolModeConfig.getClassServers(app()));
    }

    /** starts the school server with this data, points the settings at it and resolves its business host */
    public static SchoolServer startServer(String json) throws Exception {
        SchoolServer server = new SchoolServer(JsonParser.parseString(json).getAsJsonObject()).start(0);
        pointAt(server.getBaseUrl());
        final boolean[] done = new boolean[1];
        XHMicroServer.getInstance().getMicroServiceIPList(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void failed(int errCode, String desc) {
            }

            @Override
            public void success(String data) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return server;
    }

    /** runs the main looper until the condition holds (network answers arrive from other threads) */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
