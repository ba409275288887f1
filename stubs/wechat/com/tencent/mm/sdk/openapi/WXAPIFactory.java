/*
 * Stand-in for the WeChat open SDK (not served by any reachable registry). The support level is
 * the versionCode of the installed com.tencent.mm package, and a request goes to that package as
 * an Intent carrying the message's title, description, url, thumbnail bytes and scene.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND = "com.tencent.mm.sdk.SEND_MESSAGE";

    /**
     * checkSignature is ignored; the real SDK then checks WeChat's signature.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // No field checks here, unlike the real SDK.
                if (getWXAppSupportAPI() == 0 || req.message == null) {
                    return false;
                }
                Intent intent = new Intent(ACTION_SEND)
                        .setPackage(WECHAT_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", appId)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description)
                        .putExtra("thumbData", req.message.thumbData)
                        .putExtra("webpageUrl", req.message.mediaObject.webpageUrl);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
