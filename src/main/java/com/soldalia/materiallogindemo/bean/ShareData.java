/*
 * Share data from the server; HomeFragment passes its title, description, thumbnail and url to
 * WeChat.
 */
package com.soldalia.materiallogindemo.bean;

public class ShareData extends BaseResponseModel {
    public String url;
    public String title;
    public String description;
    public String longurl;
    public String thumbnail;
}
