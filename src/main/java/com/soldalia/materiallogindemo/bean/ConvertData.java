/*
 * Server response adding one url string to the common result fields.
 */
package com.soldalia.materiallogindemo.bean;

public class ConvertData extends BaseResponseModel {
    public String url;
}
