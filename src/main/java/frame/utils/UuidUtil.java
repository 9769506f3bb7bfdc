/*
 * Generates a random version 4 UUID and returns its 36-character text form.
 */
package frame.utils;

import java.util.UUID;

public class UuidUtil {

    public static String genUUID() {
        return UUID.randomUUID().toString();
    }
}
