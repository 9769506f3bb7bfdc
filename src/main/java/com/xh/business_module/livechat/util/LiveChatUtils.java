/*
 * Generates random UUID strings with the hyphens removed, 32 hex characters long.
 */
package com.xh.business_module.livechat.util;

import java.util.UUID;

public class LiveChatUtils {

    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
