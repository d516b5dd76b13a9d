/*
 * Builds a GET request for the new-fans list, sending page and page size as URL parameters. The
 * constructor fills defaults (page 1, five per page), and the chainable setters overwrite those
 * same map entries, so callers can change them after construction.
 */
package com.obterel.feifan.request;

import com.obterel.feifan.model.NewFansList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 描述：获取新粉丝列表
 */
public class NewFansGetRequest extends BaseApiRequest<NewFansList> {

    public NewFansGetRequest() {
        setApiMethod("minebex.user.message.get");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(5);
    }

    public NewFansGetRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public NewFansGetRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
