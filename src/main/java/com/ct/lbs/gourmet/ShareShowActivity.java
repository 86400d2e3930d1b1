/*
 * Lets the user edit a share text and send it by SMS, to a WeChat chat or moments, or to Yixin.
 * onCreate reads the title, content, image URL, page URI and flag from the launching Intent, then
 * prefills the edit box. The share button opens a picker dialog whose three entries call
 * yueShareSend with 3, 1 or 4. For WeChat and Yixin, a worker thread downloads the image and posts
 * it with a message code to handler. On the main thread, handler builds a webpage message, adds a
 * scaled thumbnail when the download produced a bitmap, and sends it through the API object that
 * yueShareSend registered just before.
 */
package com.ct.lbs.gourmet;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ct.lbs.BaseActivity;
import com.ct.lbs.LBSApplication;
import com.ct.lbs.utily.Utily;
import com.ct.vehicle.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.util.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareShowActivity extends BaseActivity implements View.OnClickListener{
	
	private String shareTitle;
	private String shareContent;
	private String shareImgPath;
	/**
	 * Web page address placed in every WeChat and Yixin message; the SMS path does not use it.
	 */
	private String shareResUri;
	private LayoutInflater inflator;
	private TextView txtName;
	private EditText edtContent;
	private Button btnShare;
	private LBSApplication application;
	private AlertDialog dialog;
	private IYXAPI api;
	private IWXAPI wxapi;
	private String clientID;
	/**
	 * Share target code as switched on in yueShareSend: 1 WeChat chat, 2 WeChat moments, 3 SMS, 4
	 * Yixin; the picker listeners overwrite the value read from the Intent.
	 */
	private int flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (LBSApplication)getApplication();
		setContentView(R.layout.share_show_activity);// 加载默认布局;
		Intent intent = getIntent();
		shareTitle = intent.getStringExtra("shareTitle");
		shareContent = intent.getStringExtra("shareContent");
		shareImgPath = intent.getStringExtra("shareImgPath");
		shareResUri = intent.getStringExtra("shareResUri");
		flag = intent.getIntExtra("flag", 0);
		if(shareImgPath!=null&&shareImgPath.length()>0){
			Uri uri = Uri.parse(shareImgPath);	
		}
		initView();
	}

	private void initView() {
		inflator = getLayoutInflater();
		txtName = (TextView)findViewById(R.id.textShareShowName);
		txtName.setText(shareTitle);
		edtContent = (EditText)findViewById(R.id.editShareShow);
		// The prefill is the title, the content and a fixed signature on separate lines; whatever
		// the user leaves here becomes shareContent when sending.
		edtContent.setText(shareTitle+"\n"+shareContent+"\n"+"@乐搜");
		btnShare = (Button)findViewById(R.id.buttonShareShow);
		
		txtName.setOnClickListener(this);
		btnShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.textShareShowName:
			// Tapping the title closes the screen.
			ShareShowActivity.this.finish();
			break;
		case R.id.buttonShareShow:
			// The picker layout is inflated afresh on each tap and dialog is replaced, so
			// yueShareSend dismisses the most recent picker.
			View view = inflator.inflate(R.layout.share_type_view, null);
			TextView tvSms = (TextView)view.findViewById(R.id.tvYueShareSms);
			TextView tvWx = (TextView)view.findViewById(R.id.tvYueShareWx);
			TextView tvYx = (TextView)view.findViewById(R.id.tvYueShareYx);
			
			tvSms.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					flag = 3;
					yueShareSend(flag);
				}
			});
			tvWx.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					flag = 1;
					yueShareSend(flag);
				}
			});
			tvYx.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					flag = 4;
					yueShareSend(flag);
				}
			});
			
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle("请选择");
			dialog.setView(view);
			dialog.show();
			break;
			
		default:
			break;
		}
	}
	/**向短信发送动态分享内容或向微信好友微信朋友圈中发送动态分享内容**/
	private void yueShareSend(int flag) {
		// Dismissed first, so the picker closes even when the text is empty and nothing is sent.
		dialog.dismiss();
		
			// The edited text replaces the Intent's content; the handler later reads this field as
			// the description, so it is set before any thread starts.
			shareContent = edtContent.getText().toString();
			// An empty box only shows a toast, and no share target is contacted.
			if(shareContent!=null&&shareContent.length()>0){
				switch (flag) {
				case 1:
					//微信好友分享
					wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
					wxapi.registerApp("YOUR_WX_APP_ID");
					
					 // The image is fetched off the main thread; the handler message follows either
					 // way.
					 new Thread(){
					        public void run() {
					        	Bitmap bmp = null;
					        	try {
					        		InputStream in = new URL(shareImgPath).openStream();
					        		try {
					        			bmp = BitmapFactory.decodeStream(in);
					        		} finally {
					        			in.close();
					        		}
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Message codes: 0 Yixin, 2 WeChat chat, 4 WeChat moments.
								// They must match the branches in handleMessage.
								// Without a picture the message goes without a thumbnail.
								handler.obtainMessage(2, bmp).sendToTarget();
					     }
					 }.start();
					
					break;
				case 2:
					//微信朋友圈分享	
					
					wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
					wxapi.registerApp("YOUR_WX_APP_ID");
					
					 new Thread(){
					        public void run() {
					        	Bitmap bmp = null;
					        	try {
					        		InputStream in = new URL(shareImgPath).openStream();
					        		try {
					        			bmp = BitmapFactory.decodeStream(in);
					        		} finally {
					        			in.close();
					        		}
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								handler.obtainMessage(4, bmp).sendToTarget();
					     }
					 }.start();
					
					break;
				case 3:
					//短信分享
					Intent mIntent = new Intent(Intent.ACTION_VIEW);
					mIntent.putExtra("address", "");

					// shareContent already holds the edited text, which begins with the title
					// unless the user deleted it, so the title may appear twice in the message
					// body.
					mIntent.putExtra("sms_body", shareTitle + "\n" + shareContent);

					// This type together with the sms_body extra targets the system messaging app;
					// the empty address leaves the choice of recipient to the user.
					mIntent.setType("vnd.android-dir/mms-sms");
					startActivity(mIntent);
					break;
				case 4:
					//易信好友分享
					api = YXAPIFactory.createYXAPI(this, "YOUR_YX_APP_ID");
				    api.registerApp();
					
					 new Thread(){
					        public void run() {
					        	Bitmap bmp = null;
					        	try {
					        		InputStream in = new URL(shareImgPath).openStream();
					        		try {
					        			bmp = BitmapFactory.decodeStream(in);
					        		} finally {
					        			in.close();
					        		}
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								handler.obtainMessage(0, bmp).sendToTarget();
					     }
					 }.start();
					break;
				default:
					break;
				}
			}else{
				Utily.showToast(getApplicationContext(),"请输入分享内容!");
			}
	};
	
	/**
	 * Builds a request id from a type prefix and the current time: type "webpage" at millisecond
	 * 12345 gives "webpage12345", while a null type gives just "12345".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()): type + System.currentTimeMillis();
	}
	
	/**
	 * Encodes the bitmap as PNG and returns the bytes; the quality 100 has no effect because PNG
	 * is lossless. With needRecycle true, the bitmap is recycled after encoding, so the caller
	 * must not use it again.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {  
	    ByteArrayOutputStream output = new ByteArrayOutputStream();  
	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
	    if (needRecycle) {  
	        bmp.recycle();  
	    }  
	  
	    byte[] result = output.toByteArray();  
	    try {  
	        output.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	  
	    return result;  
	}
	
    /**
     * Created during construction on the main thread, so handleMessage runs there and can touch
     * the views' data and the API objects. msg.what selects the target, and msg.obj is the
     * downloaded bitmap or null.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	Bitmap bmp = (Bitmap) msg.obj;
        	if(msg.what==0){
        		//发送易信
	  			try {
  					YXWebPageMessageData webPageData = new YXWebPageMessageData();
					webPageData.webPageUrl = shareResUri;
					YXMessage msg3 = new YXMessage(webPageData);
					msg3.title = shareTitle;
					msg3.description = shareContent;
					if (bmp != null) {
					// The Yixin thumbnail is 150 by 150 pixels. The full image is recycled once
					// scaled, and the conversion with true recycles the scaled copy.
					Bitmap bmp1 = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					bmp.recycle();
					msg3.thumbData = BitmapUtil.bmpToByteArray(bmp1, true);
					}
						SendMessageToYX.Req req = new SendMessageToYX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg3;
						req.scene = 0;
						api.sendRequest(req);
	  				
	  				} catch (Exception e) {
						e.printStackTrace();
					}
        		
        	}else if(msg.what==2){
        		//发送微信好友
        		Log.d("微信分享", " 微信好友 ");
        		
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareResUri;
				WXMediaMessage msg1 = new WXMediaMessage(webpage);
				msg1.title = shareTitle;
				msg1.description = shareContent;
								
				if (bmp != null) {
				// WeChat thumbnails are 100 by 100 pixels. Both the original and the scaled copy
				// end up recycled, so bmp must not be reused after this block.
				Bitmap bmp1 = Bitmap.createScaledBitmap(bmp, 100, 100, true);
				bmp.recycle();
				msg1.thumbData = bmpToByteArray(bmp1, true);
				}
				
				if(msg1!=null){
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg1;
					// WXSceneSession sends to a chat; the moments branch sets scene 1 instead.
					req.scene = SendMessageToWX.Req.WXSceneSession;
					wxapi.sendReq(req);
				}
        		
        	}else if(msg.what==4){
        		//发送微信朋友圈
        		Log.d("微信分享", " 微信朋友圈 ");
        		
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareResUri;
				WXMediaMessage msg1 = new WXMediaMessage(webpage);
				// Moments posts use this fixed promotional title rather than shareTitle.
				msg1.title = "乐搜：搜美食，逛街景，避堵点，查违章，查快递…神器啊!";
				msg1.description = shareContent;
								
				if (bmp != null) {
				Bitmap bmp1 = Bitmap.createScaledBitmap(bmp, 100, 100, true);
				bmp.recycle();
				msg1.thumbData = bmpToByteArray(bmp1, true);
				}
				
				if(msg1!=null){
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("webpage");
					req.message = msg1;
					req.scene = 1;//1表示朋友圈
					wxapi.sendReq(req);
				}
        	}
        }     
    };
}
