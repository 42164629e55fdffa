/*
 * Receives the result of an authorization request through the WeChat SDK and turns the returned
 * code into a login result. onCreate hands the launching intent to the shared API object, which
 * calls back onResp, then closes the activity. On a successful auth response whose state matches
 * the value held in LoginHelper, the inner fetcher requests an access token, saves token, expiry
 * and openid through SPUtil, then requests user info and passes the raw JSON to
 * LoginHelper.loginCallback with code 0. A failure in either request reports -1 with the error
 * message. Both requests run on the io scheduler and deliver their results on the main thread.
 */
package com.orange.rl.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.orange.anquanqi.network.ApiManager;
import com.orange.base.BaseApplication;
import com.orange.base.l.LoginHelper;
import com.orange.base.mvp.BasePresenter;
import com.orange.base.mvp.BaseView;
import com.orange.base.net.HttpManager;
import com.orange.base.utils.SPUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Holds the two-step token and user-info requests started from onResp.
	 */
	private WeixinAuthFetcher authFetcher = new WeixinAuthFetcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.wxApi.handleIntent(getIntent(), this);
		// The activity shows no UI; it exists only to receive the callback that handleIntent
		// dispatches.
		finish();
	}

	/**
	 * Requests coming from the app are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Any non-OK errCode, such as a cancel or denial, is dropped without invoking the login
		// callback.
		if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
			if (baseResp instanceof SendAuth.Resp) {
				SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
				String state = newResp.state;
				// The state must match the one sent with the request, so a response to some other
				// auth request is ignored.
				if (state.equals(LoginHelper.wechatState)) {
					// In this SDK the authorization code arrives in the token field; it is
					// exchanged for an access token next.
					String wxCode = newResp.token;
					authFetcher.fetchAccessToken("YOUR_WECHAT_APP_ID",
							"YOUR_WECHAT_APP_SECRET", wxCode);
				}
			}
		}
	}

	/**
	 * Chains the token exchange into the user-info request and registers each subscription through
	 * BasePresenter.addSubscription.
	 */
	private final class WeixinAuthFetcher extends BasePresenter<BaseView> {

		/**
		 * 获取accessToken
		 *
		 * @param appId
		 *            微信appID
		 * @param appSecret
		 *            微信appSecret
		 * @param code
		 *            用户同意授权后的code
		 */
		public void fetchAccessToken(String appId, String appSecret,
									 String code) {
			// Registers the API host under the key "weixin" before the request is built.
			HttpManager.getInstance().addBaseUrl("weixin",
					"https://api.weixin.qq.com/");
			Subscription subscription = ApiManager.getInstance()
					.requestAccessToken(appId, appSecret, code).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<String>() {

					  @Override
					  public void onCompleted() {

					  }

					  @Override
					  public void onError(Throwable e) {
						  if (LoginHelper.loginCallback != null) {
							  LoginHelper.loginCallback.onLoginResult(-1, e.getMessage());
						  }
					  }

					  @Override
					  public void onNext(String json) {
						  try {
							  // getString throws if access_token, openid or expires_in is missing,
							  // for example in an error body, which lands in the catch and reports
							  // -1.
							  JSONObject jsonObject = new JSONObject(json);
							  String accessToken = jsonObject
									  .getString("access_token");
							  String openId = jsonObject.getString("openid");
							  SPUtil.getInstance().putString("wexin_token",
									  accessToken);
							  SPUtil.getInstance().putString(
									  "wexin_expires",
									  jsonObject.getString("expires_in"));
							  SPUtil.getInstance().putString("wexin_openid",
									  openId);
							  // The second request starts only after the token is saved, so it
							  // uses the token just received.
							  fetchUserInfo(accessToken, openId);
						  } catch (Exception e) {
							  e.printStackTrace();
							  if (LoginHelper.loginCallback != null) {
								  LoginHelper.loginCallback.onLoginResult(-1, e.getMessage());
							  }
						  }
					  }
				  }
					);
			this.addSubscription(subscription);
		}

		/**
		 * 获取用户个人信息
		 */
		public void fetchUserInfo(String accessToken, String openId) {
			// Same host registration as in fetchAccessToken, repeated so this method also works
			// when called on its own.
			HttpManager.getInstance().addBaseUrl("weixin",
					"https://api.weixin.qq.com/");
			Subscription subscription = ApiManager.getInstance()
					.requestUserInfo(accessToken, openId).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<String>() {

					  @Override
					  public void onCompleted() {

					  }

					  @Override
					  public void onError(Throwable e) {
						  if (LoginHelper.loginCallback != null) {
							  LoginHelper.loginCallback.onLoginResult(-1, e.getMessage());
						  }
					  }

					  @Override
					  public void onNext(String json) {
						  // The result is stored only when a callback is registered; with no
						  // callback the JSON is discarded.
						  if (LoginHelper.loginCallback != null) {
							  SPUtil.getInstance().putString("weixin_json_result", json);
							  LoginHelper.loginCallback.onLoginResult(0, json);
						  }
					  }
				  }
					);
			this.addSubscription(subscription);
		}
	}

}
