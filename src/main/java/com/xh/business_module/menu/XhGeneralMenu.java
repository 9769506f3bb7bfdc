package com.xh.business_module.menu;

/**
 * 通用菜单
 */
public class XhGeneralMenu {
}
