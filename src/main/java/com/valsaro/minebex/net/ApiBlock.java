/*
 * Plain holder of one blocked period, given as its begin and end times.
 */
package com.valsaro.minebex.net;

/**
 * 服务端下发的接口屏蔽时段（秒），来自响应头 block_list
 */
public class ApiBlock {
    public long gmt_begin;
    public long gmt_end;
}
