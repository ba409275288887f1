/*
 * Server response adding token, level, due_date and expired strings to the common fields.
 */
package com.soldalia.materiallogindemo.bean;

public class LoginData extends BaseResponseModel {
    public String token;
    public String level;
    public String due_date;
    public String expired;
}
