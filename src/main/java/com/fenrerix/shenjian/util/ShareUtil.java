/*
 * Opens the ShareSDK one-key share dialog for a document and can add a collect button that sends
 * the document to the COLLECT API. showShare stores the context and reads the session key from
 * preferences; the collect button then shows a progress dialog and calls colleactActivity, which
 * sends the request through execApi. The result comes back in onResponse, which routes to
 * onResponsed or onResponsedError, and both dismiss the dialog. showShare must run before the
 * collect path, since context and sessionKey are set only there.
 */
package com.fenrerix.shenjian.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.OnApiDataReceivedCallback;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

public class ShareUtil implements OnApiDataReceivedCallback{
	public Context context;
	public PreferenceUtil mPreferenceUtil;
	private String sessionKey;
	private ProgressDialog progressDialog;
	public void showShare(Context mContext,String imageUrl, String content,
			String title, String url,final String doc_id,final String type,
			boolean isShowCollect) {
		context=mContext;
		mPreferenceUtil=new PreferenceUtil();
		mPreferenceUtil.init(context, "state_code");
		// The key is read again on each call, null if none is stored, and goes as-is into the
		// collect request.
		sessionKey=mPreferenceUtil.getString("sessionKey", null);
		Log.e("TAG", title+"     "+content+" ----  "+imageUrl+"  ---   "+url+"        "+type+"+++++"+doc_id);
		String filepath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/shenjian/recoder/";
		//初始化ShareSDK
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		if (title!=null) {
			oks.setTitle(title);

		}
		// titleUrl是标题的网络链接，QQ和QQ空间等使用
		if (url!=null) {
			oks.setTitleUrl(url);
		}
		// text是分享文本，所有平台都需要这个字段
		if (content!=null) {
			oks.setText(content);
		}
		// With no image URL, share.png in the shenjian/recoder folder on external storage is
		// shared instead.
		if (imageUrl != null&&!imageUrl.equals("")) {
			oks.setImageUrl(imageUrl);
		} else {
			//没有图片地址时，设置分享本地图片地址路径
			oks.setImagePath(filepath+"share.png");
		}
		
		if (url!=null) {
			oks.setUrl(url);
		}
		oks.setComment("我是测试评论文本");
		oks.setSite(mContext.getString(R.string.app_name));
		if (url!=null) {
			oks.setSiteUrl(url);
		}
		oks.setDialogMode();
		if (isShowCollect) {
			// The listener captures the final doc_id and type passed in here and sends them when
			// tapped.
			oks.setCustomerLogo(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_collect), "收藏", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showProgressingDialog();
					colleactActivity(doc_id, type);
				}
			});
		}
		// 启动分享GUI
		oks.show(mContext);

	}
	
	//调用收藏接口
	public void colleactActivity(String doc_id, String type){
		RequestParams params=new RequestParams();
		params.put("sessionKey", sessionKey);
		params.put("doc_id", doc_id);
		params.put("type", type);
		execApi(ApiType.COLLECT, params);
	}
	@Override
	public void onResponse(Request req) {
		if (req.isSuccess()) {
			onResponsed(req);
		}else{
			// Failed requests call the Request's own showErrorMsg before the failure toast.
			req.showErrorMsg();
			onResponsedError(req);
		}
	}

	public void execApi(ApiType api, RequestParams params) {
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.executeNetworkApi(this);
	}
	
	/*
	 * 收藏时显示的dialog
	 */
	public void showProgressingDialog(){
		// A dialog still showing from an earlier tap is dismissed first, so only one stays on
		// screen.
		if (progressDialog!=null &&progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog=null;
		}
		progressDialog=new ProgressDialog(context);
		progressDialog.setMessage("正在努力收藏...");
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		//显示dialog,并捕捉异常
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		
	}
	/*
	 * 隐藏dialog
	 */
	public void disMissDialog(){
		try{
		    if (progressDialog!=null&& progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog=null;
			}
		    }catch (Exception e) {
		        e.printStackTrace();
		      }
	}
	
	public void onResponsedError(Request req){
			Toast.makeText(context, "收藏失败",Toast.LENGTH_LONG).show();
		disMissDialog();
		
	}
	
	public void onResponsed(Request req) {
		// Only COLLECT gets a success toast, but the dialog is dismissed for any API.
		if (ApiType.COLLECT==req.getApi()) {
			Toast.makeText(context, "收藏成功",Toast.LENGTH_LONG).show();
		}
		disMissDialog();
		
	}
}
