package com.valsaro.minebex.model;

/**
 * A row of the region table: id, name, parent_id.
 */
public class RegionModel {
    public String id;
    public String name;
    public String parentId;

    public RegionModel(String id, String name, String parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }
}
