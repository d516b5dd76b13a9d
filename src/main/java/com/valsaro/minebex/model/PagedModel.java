package com.valsaro.minebex.model;

/**
 * Base of paged list responses (NewFansList).
 */
public class PagedModel extends MineBexBaseModel {
}
