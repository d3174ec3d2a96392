/*
 * Posts a webpage link to WeChat on a new background thread, with an optional thumbnail read from
 * a local path or downloaded from a URL and compressed with BitmapUtils. The thread builds the
 * message, attaches the thumbnail if it could be made, and sends one request; shareWebpage itself
 * returns before any of this runs.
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
 * Sends a webpage message to WeChat with req.scene set to 1. WeChatSessionShare is the same but sets
 * 0.
 */
public class WeChatTimelineShare {
	
	private String appId;
	private Context context;
	private int thumbSize = 200;
	
	public WeChatTimelineShare(Context context, String appId) {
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
				// Exceptions from message building or sendReq are caught below without logging, so
				// a failed share leaves no trace.
				try { 
		            WXWebpageObject wxPage = new WXWebpageObject(); 
		            wxPage.webpageUrl = webpageUrl; 
		            WXMediaMessage msg = new WXMediaMessage(wxPage); 
		            msg.title = title; 
		            msg.description = description;
		            
		            if(!TextUtils.isEmpty(imageUrl)){
		            	try {
		            	Bitmap bitmap = null;
			            File image = new File(imageUrl);
						// File.exists decides the source: a path on disk is decoded directly,
						// otherwise the string goes to downloadBitmap.
						if (image.exists()) {
							bitmap = BitmapFactory.decodeFile(imageUrl);
						}else{
							bitmap = BitmapUtils.downloadBitmap(imageUrl);
						}
			            // If decoding or the download yields null, compressBitmap throws, and the
			            // message is sent without a thumbnail.
			            byte[] thumb = BitmapUtils.compressBitmap(bitmap);
			            msg.thumbData = thumb;
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            }
		            
		            com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req(); 
		            req.transaction = buildTransaction("webpage"); 
		            req.message = msg; 
		            req.scene = 1; 
		            api.sendReq(req); 
				} catch (Exception e) {
				}
			}
		}.start();
		
	}
	
	/**
	 * Appends System.currentTimeMillis to the type, so type webpage at 12345 ms gives
	 * "webpage12345"; a null type gives the number alone.
	 */
	private String buildTransaction(final String type) { 
        //消息标识，用于唯一标识一个请求 
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis(); 
    } 
}
