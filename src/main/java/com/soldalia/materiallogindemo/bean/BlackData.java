/*
 * Server response adding a list of strings held as blacklist to the common result fields.
 */
package com.soldalia.materiallogindemo.bean;

import java.util.List;

public class BlackData extends BaseResponseModel {
    private List<String> blacklist;

    public List<String> getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(List<String> black) {
        this.blacklist = black;
    }
}
