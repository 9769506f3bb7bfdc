/*
 * Starts an activity by class from a fragment; requireContext throws if the fragment is not
 * attached.
 */
package com.xh.xhcore.common.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;

public class XHActivityUtil {
    public static void startActivity(Fragment from, Class<?> target) {
        from.startActivity(new Intent(from.requireContext(), target));
    }
}
