/*
 * Gson-parsed class record holding an id and a name.
 */
package com.xh.business_module.db;

/**
 * 班级(Gson解析)：{"classId":1,"className":"一班"}
 */
public class ClassDetail {
    private long classId;
    private String className;
}
