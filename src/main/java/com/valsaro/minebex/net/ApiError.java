/*
 * Being an IOException, it can be thrown where I/O failures are declared; getMessage() does not
 * read the message field.
 */
package com.valsaro.minebex.net;

import java.io.IOException;

/**
 * 接口返回的业务错误，由 Gson 从响应体解析；err_code 非空即为错误
 */
public class ApiError extends IOException {
    public String err_code;
    public String err_msg;
    public String message;
}
