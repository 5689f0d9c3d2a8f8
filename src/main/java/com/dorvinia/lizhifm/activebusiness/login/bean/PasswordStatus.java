package com.dorvinia.lizhifm.activebusiness.login.bean;

/**
 * 密码的非法状态
 *
 */
public @interface PasswordStatus {
}
