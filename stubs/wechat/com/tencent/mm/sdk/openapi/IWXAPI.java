/*
 * Stand-in for the WeChat open SDK (not served by any reachable registry): only the members that
 * the app calls. WeChat itself is another app on the phone; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /**
     * The support level of the installed WeChat, 0 when it is not installed.
     */
    int getWXAppSupportAPI();

    /**
     * Hands the request to WeChat; false when it could not be sent.
     */
    boolean sendReq(SendMessageToWX.Req req);
}
