package com.xh.business_module.db;

/**
 * 班级
 */
public class ClassDetail {
}
