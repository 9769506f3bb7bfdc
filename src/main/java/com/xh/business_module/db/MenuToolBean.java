/*
 * Response wrapper whose data block carries the tool menu list; getData or getTools return null
 * when the response omits them.
 */
package com.xh.business_module.db;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * {code, msg, data:{tools:[...]}}
 */
public class MenuToolBean extends BaseResBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MenuDetail> tools;

        public List<MenuDetail> getTools() {
            return tools;
        }
    }
}
