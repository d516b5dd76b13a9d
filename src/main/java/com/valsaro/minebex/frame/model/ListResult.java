package com.valsaro.minebex.frame.model;

import java.util.List;

/**
 * A result that holds the rows of a list page.
 */
public interface ListResult<T> {
    List<T> getList();
}
