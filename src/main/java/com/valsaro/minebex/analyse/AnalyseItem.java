package com.valsaro.minebex.analyse;

/**
 * 实现这个接口的对象会被绑定到所在页面的 AnalyseState.
 */
public interface AnalyseItem {
}
