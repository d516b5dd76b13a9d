package com.minebex.android.hbrouter;

import android.content.Intent;

import java.util.Map;

/**
 * How the query parameters of a route's URL become Intent extras: transfer renames a parameter
 * (URL name to extra name), and the names in intExtra (extra names, after renaming) are put as
 * int; every other parameter is put as a String.
 */
public class HBExtraTypes {

    private Map<String, String> transfer;
    private String[] intExtra = new String[0];

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public void setIntExtra(String[] intExtra) {
        this.intExtra = intExtra;
    }

    void putExtra(Intent intent, String name, String value) {
        if (transfer != null && transfer.containsKey(name)) {
            name = transfer.get(name);
        }
        for (String intName : intExtra) {
            if (intName.equals(name)) {
                intent.putExtra(name, Integer.parseInt(value));
                return;
            }
        }
        intent.putExtra(name, value);
    }
}
