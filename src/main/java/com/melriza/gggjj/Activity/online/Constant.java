package com.melriza.gggjj.Activity.online;

/**
 * 预约界面共用的标记接口 (没有成员).
 */
public interface Constant {
}
