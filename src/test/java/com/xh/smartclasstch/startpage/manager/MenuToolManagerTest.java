/*
 * Checks where MenuToolManager's menu state settles for different answers from a stub school
 * server. load starts a fresh server with the given JSON, calls getMenuTool, expects MENU_LOADING
 * at once, then waits on the main looper until the state changes and returns it. An empty or
 * missing tools list gives MENU_EMPTY; a bad tools value or a stopped server gives MENU_FILED with
 * a toast.
 */
package com.xh.smartclasstch.startpage.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xh.testing.TestEnv;
import com.xh.xhcore.common.util.XHSPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class MenuToolManagerTest {
    private SchoolServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anEmptyListOrNoDataIsEmpty() throws Exception {
        assertEquals(MenuToolManager.MENU_EMPTY, load("{tools:[]}"));
        assertEquals(MenuToolManager.MENU_EMPTY, load("{}"));
    }

    @Test
    public void aNon200CodeOrNoAnswerFailsWithAToastAndTheCorrectCentreDoesNotAsk() throws Exception {
        assertEquals(MenuToolManager.MENU_FILED, load("{tools:'broken'}"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("code:500msg:"));
        server.stop();
        // With the server stopped, load(null) asks the same dead address, and the missing answer
        // is reported as code -1.
        assertEquals(MenuToolManager.MENU_FILED, load(null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("code:-1msg:"));

        XHSPUtil.put("app_role", "correct_center");
        // For the correct_center role the call sends nothing: the state is still MENU_FILED right
        // after it, not MENU_LOADING.
        MenuToolManager.getMenuTool(null);
        assertEquals(MenuToolManager.MENU_FILED, MenuToolManager.getMenuState());
    }

    // null: the last server again
    private int load(String data) throws Exception {
        if (data != null) {
            tearDown();
            server = TestEnv.startServer(data);
        }
        MenuToolManager.getMenuTool(null);
        assertEquals(MenuToolManager.MENU_LOADING, MenuToolManager.getMenuState());
        TestEnv.waitFor(() -> MenuToolManager.getMenuState() != MenuToolManager.MENU_LOADING);
        return MenuToolManager.getMenuState();
    }
}
