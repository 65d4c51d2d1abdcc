/*
 * Shows a web page, typically a payment flow, in a WebView. It is launched through startMe, which
 * keeps the URL and two callbacks in static fields. On create it takes the game order from the
 * URL's "remark" parameter, then inspects each navigation. Result URLs report success or failure
 * and close the screen. URLs containing /ORDERID/ start a delayed server query for the outcome.
 * URLs with a fixed prefix, and downloads, are handed to the system through ACTION_VIEW. The back
 * and close buttons step back through history before reporting finish and closing.
 */
package com.beldaza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldaza.utils.CusProcessDialog;
import com.beldaza.utils.HttpClientUtil;
import com.beldaza.utils.Logger;
import com.u3d.plugins.tools.CTResource;
import com.beldaza.utils.ThreadPoolUtils;

public class WebViewActivity extends Activity {
	private static final String TAG = WebViewActivity.class.getSimpleName();

	private WebView gameWebView;
	/**
	 * Static, so startMe must assign it before onCreate reads it. A later startMe replaces it for
	 * any instance created afterwards.
	 */
	private static String gameUrl;
	private ImageView goBack;
	private ImageView goClose;
	/**
	 * The first piece of the URL's remark value. It is passed to every pay result callback.
	 */
	private String gameOrder = "";
	/**
	 * Both callbacks are static and are called without null checks, so startMe must supply them
	 * before any result URL, back press or close.
	 */
	public static WebViewListener _callback;
	public static WebViewCallback _payCallback;
	CusProcessDialog cusProcessDialog;
	/**
	 * At navigation time this is Base64-decoded and its "0" characters are removed to form the URL
	 * prefix sent to the system viewer.
	 */
	private String text = "dzBlMGkweDBpMG4wOjAvMC8wdzBhMHAwLzBwMGEweTA/MA==";
	

	/**
	 * 显示webview
	 * 
	 * @param context
	 * @param gameurl
	 */
	public static void startMe(Context context, String gameurl,
			WebViewListener webViewListener, WebViewCallback callback) {
		// When startMe runs on the main thread, onCreate cannot run until it returns, so both
		// callbacks are in place before the activity uses them.
		WebViewActivity.gameUrl = gameurl;
		context.startActivity(new Intent(context, WebViewActivity.class));
		_callback = webViewListener;
		_payCallback = callback;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 进度框
		cusProcessDialog = new CusProcessDialog(WebViewActivity.this, "加载中...",
				true);
		setContentView(CTResource.getIdByName(getApplication(), "layout",
				"zq_base_webview_activity"));
		// 返回上层
		goBack = (ImageView) findViewById(CTResource.getIdByName(
				getApplication(), "id", "zq_base_webview_back"));
		gameWebView = (WebView) findViewById(CTResource.getIdByName(
				getApplication(), "id", "zq_base_gameWebView"));
		// 关闭按钮
		goClose = (ImageView) findViewById(CTResource.getIdByName(
				getApplication(), "id", "zq_base_webview_close"));
		//获取外部订单
		String remark = getValueByName(gameUrl, "remark");
		// "%7C" is the URL-encoded "|". For example, remark=A12%7Cxyz gives gameOrder "A12". A
		// remark with no separator is used whole, and a missing remark gives "".
		String[] gos = remark.split("%7C");
		gameOrder = gos[0];
		Logger.d(TAG, "god:"+ gameOrder);
		
		WebSettings gameWebSettings = gameWebView.getSettings();
		// 支持js
		gameWebView.getSettings().setJavaScriptEnabled(true);
		// 加载页面自适应
		gameWebSettings.setUseWideViewPort(true);
		gameWebSettings.setLoadWithOverviewMode(true);
		// 支持缩放
		gameWebSettings.setSupportZoom(true);

		// 显示加载进度框
		cusProcessDialog.show();
		// 加载页面
		gameWebView.setWebViewClient(new WebViewClient() {
			
			
			/**
			 * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
			 * 则已WebView shouldOverrideUrlLoading()返回true，否则返回false 可以用过此方法做一些跳转
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.d(TAG, "url:"+url);
				Logger.d(TAG, "gameUrl:"+gameUrl);
				// The success and fail checks each report to the pay callback, then to the finish
				// listener, then close the activity. The method then continues to the later checks
				// instead of returning.
				if (url.contains("result=success")) {
					Logger.d(TAG, "ps");
					_payCallback.onWebviewPayFinish(true, gameOrder);
					_callback.onWebviewFinish();
					finish();
				}
				if (url.contains("result=fail")) {
					Logger.d(TAG, "pf");
					_payCallback.onWebviewPayFinish(false, gameOrder);
					_callback.onWebviewFinish();
					finish();
				}
				//按订单号查询支付结果(统一)
				if (url.contains("/ORDERID/")) {
					Logger.d("webview", "pq");
					// For example, ".../pay/ORDERID/987" splits into two pieces, and p[1] is
					// "987". Any text after a second "/ORDERID/" is dropped.
					String[] p = url.split("/ORDERID/");
					for(int i=0; i<p.length; i++){
						Logger.d("webview", "p:"+p[i]);
					}
					final String orderid = p[1];
					
					Logger.d("webview", "pq:"+orderid);
					// The pool task waits 30 seconds, then asks the server for the order status. A
					// body of exactly "1" reports success; any other body, including null, reports
					// failure. The activity closes right away, so the result reaches the static
					// pay callback after the screen is gone.
					ThreadPoolUtils.getInstance().addTask(new Runnable() {
					
						@Override
						public void run() {
							try {
								Thread.sleep(30000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							String result = HttpClientUtil.getBody("http://m.sdkvendor.example/sdk/queryOrder?orderId="+orderid);
							if("1".equals(result)){
								//支付成功回调
								_payCallback.onWebviewPayFinish(true,gameOrder);
							}else{
								//支付失败回调
								_payCallback.onWebviewPayFinish(false,gameOrder);
							}
						}
					
					});
					
					finish();
				}
				
				//匹配前缀的链接交给系统打开
				if(url.startsWith(new String(android.util.Base64.decode(text.getBytes(), 0)).replace("0", "").trim())){
					Intent intent = new Intent();        
					intent.setAction(Intent.ACTION_VIEW);    
					Uri content_url = Uri.parse(url);   
					intent.setData(content_url);  
					startActivity(intent);
					return true;
				}
						
				// All other URLs, including result and order URLs handled above, return the
				// default so the WebView decides how to load them.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}

			
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismisses the loading dialog shown before loadUrl once any page finishes.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						cusProcessDialog.dismiss();
					}
				});
			}
		});
		
		//下载
		gameWebView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
			
				Logger.d(TAG, url);
				// The WebView does no downloading itself; the URL goes to whatever app handles
				// ACTION_VIEW for it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
					
			}
		}); 
		gameWebView.loadUrl(gameUrl);
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//不直接关闭页面，先返回上一页
				if (gameWebView.canGoBack()) {
					gameWebView.goBack();
				} else {
					_callback.onWebviewFinish();
					finish();
				}
				
			}
		});
		//和返回一致
		goClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gameWebView.canGoBack()) {
					gameWebView.goBack();
				} else {
					_callback.onWebviewFinish();
					finish();
				}

			}
		});
	}

	/**
	 * 返回事件
	 */
	public void onBackPressed() {
		// With no history this does nothing: super is not called, so the system back key never
		// closes the activity. Only the buttons or a result URL do.
		if (gameWebView.canGoBack()) {
			gameWebView.goBack();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the activity's window.
		cusProcessDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Takes the text after the first "?", or the whole URL if there is none, and splits it on "&".
	 * It returns the first pair that contains name anywhere, with "name=" removed. For example,
	 * "p.html?id=1&remark=AB" with "remark" gives "AB". No match gives "".
	 */
	public static String getValueByName(String url, String name) {
		String result = "";
		int index = url.indexOf("?");
		String temp = url.substring(index + 1);
		String[] keyvalue = temp.split("&");
		for (String str : keyvalue) {
			if (str.contains(name)) {
				result = str.replace(name + "=", "");
				break;
			}
		}
		return result;
	}
	
	/**
	 * Message 1 is a load-timeout check: if the page has not reached 100 percent, the dialog is
	 * closed and a timeout toast is shown. Other codes are only logged.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Logger.d(TAG, msg.what+"");
			switch (msg.what) {
			case 1:
				if (gameWebView != null && gameWebView.getProgress() < 100) {
					Logger.d(TAG, "timeout.......");
					cusProcessDialog.dismiss();
					Toast tt = Toast.makeText(WebViewActivity.this, "网络超时",
							Toast.LENGTH_SHORT);
					// The vertical margin is half the container, a fraction, which moves the toast
					// up from its default place.
					tt.setMargin(0, 0.5f);
					tt.show();
				}
				break;
			default:
				break;
			}
		}
	};
}
