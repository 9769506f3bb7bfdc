/*
 * Runs startup with the xh.show_wx_qr property set, so sign-in comes from the stub server's qrUser
 * record rather than a logged-in platform user. The test checks the waiting text, navigation to
 * the home page, the stored user and the database. afterwards the class clears the property and
 * resets AuthorityUris to TestEnv's platform authority, so later test classes start in platform
 * mode.
 */
package com.xh.smartclasstch.startpage;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.smartclasstch.homepage.ui.impl.TeaHomePageActivity;
import com.xh.smartclasstch.startpage.ui.impl.StartPageActivity;
import com.xh.testing.TestEnv;
import com.xuehai.provider.constants.AuthorityUris;
import com.xuehai.provider.core.db.CPVDUserData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.SchoolServer;

/** QR mode is read as Android creates the Application, so it is set before the class's test. */
@RunWith(RobolectricTestRunner.class)
public class StartQrModeTest {

    @BeforeClass
    public static void qrMode() {
        System.setProperty("xh.show_wx_qr", "true");
    }

    @AfterClass
    public static void platformMode() {
        System.clearProperty("xh.show_wx_qr");
        AuthorityUris.setAuthorityUris(TestEnv.PLATFORM_AUTHORITY);
    }

    @Test
    public void signsInThroughTheAssistAndTheAppServesTheUser() throws Exception {
        TestEnv.grantPermissions();
        // The qrUser entry is what the app signs in as; teacher and tools let startup continue to
        // the home page.
        SchoolServer server = TestEnv.startServer("{qrUser:{userId:1002,username:'李老师',environment:2},teacher:{},tools:[{toolType:1}]}");
        ActivityController<StartPageActivity> controller = Robolectric.buildActivity(StartPageActivity.class).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The QR screen places its waiting text as the second child of the content view.
        assertEquals("正在登录…", ((TextView) content.getChildAt(1)).getText().toString());

        assertEquals(TeaHomePageActivity.class.getName(), StartAppTest.nextScreen(controller.get()));
        // The signed-in user is written into the platform user data the app reads.
        assertEquals("李老师", CPVDUserData.getUser(TestEnv.app()).getUsername());
        TestEnv.waitFor(() -> TestEnv.app().getDatabasePath("ztkt_tea_v4.db").exists());
        controller.pause().stop().destroy();
        server.stop();
    }
}
