package com.valsaro.android.hbhybrid;

/**
 * The error a HybridAction answers with; the page gets it as {code, message}.
 */
public class HybridError {
    public int code;
    public String message;

    public HybridError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A parameter is missing or has the wrong form.
     */
    public static HybridError paramError(String param) {
        return new HybridError(2, "invalid param " + param);
    }

    public static HybridError missingParam(String param) {
        return paramError(param);
    }

    public static HybridError defaultError() {
        return new HybridError(1, "unknown error");
    }

    public static HybridError unknown() {
        return defaultError();
    }

    public static HybridError notLoggedIn() {
        return new HybridError(3, "not logged in");
    }
}
