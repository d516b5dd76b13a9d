// Stand-in for the GeTui push SDK (com.igexin.sdk): a tag the device is filed under.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
