/*
 * Common response fields; success is true only when result equals "1".
 */
package com.soldalia.materiallogindemo.bean;

public class BaseResponseModel {
    public String message;
    public String result;

    public boolean success() {
        return result.equals("1");
    }
}
