/*
 * Tracks online student ids in an insertion-ordered set that setOnline updates. Both methods
 * synchronize on the single instance, so updates and snapshots do not interleave.
 */
package com.xh.business_module.helper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 课堂在线学生(来自课堂中转的上下线通知)
 */
public class PersonStatisticsHelper {
    private static final PersonStatisticsHelper INSTANCE = new PersonStatisticsHelper();
    private final Set<String> online = new LinkedHashSet<>();

    public static PersonStatisticsHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setOnline(String userId, boolean isOnline) {
        if (isOnline) {
            // Adding an id that is already present changes nothing and keeps its first position;
            // removing an absent id does nothing.
            online.add(userId);
        } else {
            online.remove(userId);
        }
    }

    public synchronized List<String> getOnlineList() {
        // Returns a copy, so callers can iterate over it while updates continue.
        return new ArrayList<>(online);
    }
}
