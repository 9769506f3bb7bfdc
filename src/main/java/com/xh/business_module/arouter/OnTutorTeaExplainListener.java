package com.xh.business_module.arouter;

/**
 * 教师讲解状态回调
 */
public interface OnTutorTeaExplainListener {
}
