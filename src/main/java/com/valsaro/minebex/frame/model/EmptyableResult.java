package com.valsaro.minebex.frame.model;

/**
 * A result that tells whether it has nothing to show.
 */
public interface EmptyableResult {
    boolean isEmpty();
}
