/*
 * Data holder that exposes only className, which has no setter in this class.
 */
package com.xh.smartclasstch.homesearch.widget;

/**
 * 申请记录里的一个班级
 */
public class ApplyClassBean {
    private String className;

    public String getClassName() {
        return className;
    }
}
