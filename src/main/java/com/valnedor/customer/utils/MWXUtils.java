/*
 * Static helpers that pass requests to the WeChat SDK and to UMeng sharing. They can open a mini
 * program at a page path, share a mini-program card to WeChat, or open a customer-service chat.
 * The two WeChat calls each create their own IWXAPI from the given context; sharing goes through
 * the app's current activity.
 */
package com.valnedor.customer.utils;

import android.content.Context;

import com.valnedor.customer.helper.HomeMeanager;
import com.valnedor.customer.ui.App;
import com.valnedor.customer.ui.mvvm.api.bean.CHomeData;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class MWXUtils {

    public static void shouXcx(Context mContext,String path){
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        // An example path is a page route with a query string. The inline comment says an empty
        // path opens the mini program's home page.
        req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * mContext is used only to load the thumbnail. webPageUrl is what UMMin is built from, and
     * path and the user name pick the mini-program page.
     */
    public static void ShereXcx(Context mContext,String webPageUrl,String thumImage,String title,
                                String description,String path){
        UMMin umMin = new UMMin(webPageUrl);
        umMin.setThumb(new UMImage(mContext,thumImage));
        umMin.setTitle(title);
        umMin.setDescription(description);
        umMin.setPath(path);//小程序页面路径
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        // The share is started from App.getActivity(), not from mContext, so an activity must be
        // current when this is called.
        new ShareAction(App.getActivity())
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN).share();
    }

    public static void wxXKf(Context mContext) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        // Asks the installed WeChat which API level it supports. If that is below the threshold,
        // the method returns without sending anything and gives no feedback.
        int wxSdkVersion = api.getWXAppSupportAPI();
        // 微信版本需支持打开客服会话
        if (wxSdkVersion >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID"; // 企业ID
            CHomeData cHomeData = HomeMeanager.get().getcHomeData();
            // The fixed URL is used only when there is no home data; the home data gives kefu_c.
            req.url = cHomeData != null ? cHomeData.kefu_c : "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客户URL
            api.sendReq(req);
        }
    }
}
