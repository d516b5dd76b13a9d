/*
 * Empty marker event that loginWithHistory posts on the default EventBus.
 */
package com.valsaro.minebex.account;

/**
 * 登录事件
 */
public class LoginEvent {
    public LoginEvent() {
    }
}
