/*
 * Mutable box around a single public int that callers read and overwrite.
 */
package com.obterel.feifan.holder;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
