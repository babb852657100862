/*
 * Receives WeChat Pay results from the SDK, forwards them to the app as an event and closes itself
 * after each response. The IWXAPI is built in onCreate and reused by onNewIntent, and onResp posts
 * a WeiXin event only for pay commands.
 */
package com.zenledor.cn.anjieyu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenledor.cn.anjieyu.bean.WeiXin;
import com.zenledor.cn.anjieyu.event.EventContants;
import com.zenledor.cn.anjieyu.net.UrlConstants;
import com.sdwfqin.quicklib.utils.eventbus.Event;
import com.sdwfqin.quicklib.utils.eventbus.EventBusUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxAPI = WXAPIFactory.createWXAPI(this, UrlConstants.APPID);
		wxAPI.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent matching the latest payment result.
		setIntent(intent);
        wxAPI.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.i("wxlog","微信支付回调 返回错误码:" + resp.errCode + " 错误名称:" +resp.errStr);

		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			// The type here is the literal 3, where the share and login paths pass SDK constants,
			// and the event carries the SDK error code for listeners to check.
			WeiXin weiXin = new WeiXin(3,resp.errCode,"");
			EventBusUtil.sendEvent(new Event<>(EventContants.weixin,weiXin));
		}

        // Runs after every response, whether or not it was a payment.
        finish();
	}

}
