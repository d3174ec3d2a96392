/*
 * Posts a webpage link with title and description to WeChat from a new thread, so shareWebpage
 * returns at once. When imageUrl is set, a thumbnail is taken from a local file if that path
 * exists or downloaded otherwise, then shrunk by BitmapUtils.compressBitmap. Each call creates and
 * registers its own WeChat API object.
 */
package com.lorvelia.c.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;

/**
 * Sends a webpage message to WeChat with req.scene set to 0. Otherwise it matches WeChatTimelineShare.
 */
public class WeChatSessionShare {
	private String appId;
	private Context context;
	private int thumbSize = 200;
	
	public WeChatSessionShare(Context context, String appId) {
		this.appId = appId;
		this.context = context;
	}
	
	public void shareWebpage(final String title, final String description, final String imageUrl, final String webpageUrl, ShareCallback callback) {
		new Thread(){
			@Override
			public void run() {
				super.run();
				com.tencent.mm.sdk.openapi.IWXAPI api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, appId);
				api.registerApp(appId);
				try { 
		            WXWebpageObject wxPage = new WXWebpageObject(); 
		            wxPage.webpageUrl = webpageUrl; 
		            WXMediaMessage msg = new WXMediaMessage(wxPage); 
		            msg.title = title; 
		            msg.description = description;
		            // Null or empty imageUrl sends the message with no thumbnail.
		            if(!TextUtils.isEmpty(imageUrl)){
		            	try {
		            	Bitmap bitmap = null;
			            // A string naming an existing file is decoded from disk; anything else is
			            // treated as a URL to download.
			            File image = new File(imageUrl);
						if (image.exists()) {
							bitmap = BitmapFactory.decodeFile(imageUrl);
						}else{
							bitmap = BitmapUtils.downloadBitmap(imageUrl);
						}
			            // A null bitmap makes compressBitmap throw. The catch prints the trace,
			            // and the message is sent without a thumbnail.
			            byte[] thumb = BitmapUtils.compressBitmap(bitmap);
			            msg.thumbData = thumb;
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            }
		            
		            com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req(); 
		            // The id is "webpage" followed by the current milliseconds, so two sends in
		            // the same millisecond get the same id.
		            req.transaction = buildTransaction("webpage"); 
		            req.message = msg; 
		            req.scene = 0; 
		            api.sendReq(req); 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
	}
	
	private String buildTransaction(final String type) { 
        //消息标识，用于唯一标识一个请求 
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
    } 
}
