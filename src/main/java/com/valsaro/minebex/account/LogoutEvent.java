package com.valsaro.minebex.account;

/**
 * 退出登录事件
 */
public class LogoutEvent {
    /**
     * Carries no data; logout posts one after the session and user are cleared.
     */
    public LogoutEvent() {
    }
}
