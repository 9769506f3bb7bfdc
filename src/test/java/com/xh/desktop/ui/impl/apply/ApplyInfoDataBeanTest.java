/*
 * Parses a JSON list of three entries with Gson and checks that each entry's class names are
 * joined with semicolons, and that an empty or absent class list gives an empty string.
 */
package com.xh.desktop.ui.impl.apply;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyInfoDataBeanTest {

    @Test
    public void joinsEachApplysClassNamesWithSemicolons() {
        ApplyInfoDataBean bean = new Gson().fromJson("{data:[{classInfo:[{className:'一班'},{className:'二班'}]},"
                + "{classInfo:[]},{}]}", ApplyInfoDataBean.class);
        assertEquals("一班;二班", bean.getData().get(0).getClassInfoStr());
        assertEquals("", bean.getData().get(1).getClassInfoStr());
        assertEquals("", bean.getData().get(2).getClassInfoStr());
    }
}
