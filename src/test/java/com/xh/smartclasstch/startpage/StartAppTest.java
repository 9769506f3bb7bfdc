package com.xh.smartclasstch.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.xh.app.TeacherApplication;
import com.xh.smartclasstch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startsFromTheManifestAndShowsTheVersionName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TeacherApplication);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> start = Class.forName(info.activityInfo.name).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        TextView version = activity.findViewById(R.id.stu_version_name_tv);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, version.getText().toString());
        assertEquals("4.0.0", version.getText().toString());
    }
}
