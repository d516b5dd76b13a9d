/*
 * Gson model of the search filter bars config: two lists of bars, "common" and "quaner".
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Config "search_option": the search filter bars.
 */
public class SearchFilterTopBarList extends MineBexBaseModel {

    @Expose
    public List<SearchFilterTopBar> common;

    @Expose
    public List<SearchFilterTopBar> quaner;

    /**
     * One bar of either list, carrying a display name and an English name.
     */
    public static class SearchFilterTopBar extends MineBexBaseModel {
        @Expose
        public String name;

        @Expose
        public String name_en;
    }
}
