/*
 * Tracks which classroom desks have sign-in voice turned off. Desks default to on; only the ids of
 * closed desks are stored, as one comma-joined string, and every read rebuilds the set from
 * storage, so the stored string is the single record of state.
 */
package com.xh.signtip;

import android.text.TextUtils;

import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.signtip.bean.VoicePermissionBean;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 各桌面签到语音是否开启；关闭的桌面id保存在"sign_voice_closed_ids"
 */
public class SignTeaVoiceManager {
    private static final String KEY_CLOSED = "sign_voice_closed_ids";
    private static final SignTeaVoiceManager INSTANCE = new SignTeaVoiceManager();

    public static SignTeaVoiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 当前课堂的桌面(不含全班)，没有桌面时为null
     */
    public List<VoicePermissionBean> getVoicePermissionBeanList() {
        List<ClassRoomShowBean> classList = DivisionClassManager.getInstance().getClassList();
        if (classList == null) {
            return null;
        }
        // Read once per call; a desk counts as open unless its id is in this set.
        Set<String> closed = getClosedIds();
        List<VoicePermissionBean> list = new ArrayList<>();
        for (ClassRoomShowBean bean : classList) {
            if (!bean.isAllStudent()) {
                list.add(new VoicePermissionBean(bean.getDeskTopId(), bean.getTitle(), !closed.contains(bean.getDeskTopId())));
            }
        }
        // Null is returned both when there is no class list and when every entry is the
        // whole-class one.
        return list.isEmpty() ? null : list;
    }

    public void setVoiceOpen(VoicePermissionBean bean, boolean open) {
        bean.setOpen(open);
        Set<String> closed = getClosedIds();
        if (open) {
            closed.remove(bean.getDesktopId());
        } else {
            closed.add(bean.getDesktopId());
        }
        // Example: with "a,b" stored, closing c and then opening a leaves b and c; the HashSet
        // decides the order they are joined in.
        XHSPUtil.put(KEY_CLOSED, TextUtils.join(",", closed));
    }

    private Set<String> getClosedIds() {
        String ids = XHSPUtil.get(KEY_CLOSED, "");
        Set<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(ids)) {
            set.addAll(Arrays.asList(ids.split(",")));
        }
        return set;
    }
}
