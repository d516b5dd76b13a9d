package com.valsaro.minebex.frame.model;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 分页列表请求
 */
public abstract class PageRequest<T> extends BaseApiRequest<T> {

}
