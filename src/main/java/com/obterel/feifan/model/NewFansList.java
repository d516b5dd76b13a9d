/*
 * Paged Gson model whose list of new-fan messages is read from "new_fans_list" and exposed through
 * ListResult.
 */
package com.obterel.feifan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class NewFansList extends PagedModel implements ListResult<NewFansInfo> {

    @SerializedName("new_fans_list")
    @Expose
    public  List<NewFansInfo>  mNewFansList;

    @Override
    public List<NewFansInfo> getList() {
        // Returns null when the response had no "new_fans_list" key.
        return mNewFansList;
    }
}
