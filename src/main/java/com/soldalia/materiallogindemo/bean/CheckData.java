/*
 * Server response adding a version string to the common result fields.
 */
package com.soldalia.materiallogindemo.bean;

public class CheckData extends BaseResponseModel {
    public String version;
}
