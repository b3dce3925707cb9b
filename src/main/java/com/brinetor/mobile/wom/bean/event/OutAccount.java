package com.brinetor.mobile.wom.bean.event;

/**
 * 推出登录接口，
 * 避免模块之间调用
 */
public class OutAccount {
    
}
