/*
 * Bridges an h5 page to native plugins. registerPlugin builds one instance per RXJSPlugin subclass
 * by reflection, exposes it to JavaScript under the class's simple name, and records its
 * @PluginAnnotation methods by name. execute then parses strings of the form
 * "imwebviewjs::action&json" into an RXJSCommand and invokes the matching method on its own
 * thread. A plugin must be registered before execute can find its actions, and both methods share
 * the two maps.
 */
package com.miveren.qixin.subapps.pubsub.js;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.miveren.qixin.subapps.backlog.umapp.plugin.PluginAnnotation;
import com.miveren.qixin.utils.util.X5WebView;
import com.miveren.rfutils.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RXJSManager {

	private static final String TAG = RXJSManager.class.getCanonicalName();

	// 方法名到带PluginAnnotation注解的插件方法的映射
	private final Map<String, Method> METHOD_MAP = new HashMap<String, Method>();
	// 每个js模块只加载一次
	private final Map<Class<? extends RXJSPlugin>, RXJSPlugin> LOADED_CLASS = new HashMap<Class<? extends RXJSPlugin>, RXJSPlugin>();

	/**
	 * Only one of the two web views is set, depending on which constructor ran; registerPlugin
	 * checks mX5WebView to decide which plugin constructor and web view to use.
	 */
	private WebView mWebView = null;
	private X5WebView mX5WebView = null;
	/**
	 * Static, so every manager shares one worker thread; tasks passed to runInBackgroud run one at
	 * a time in submission order.
	 */
	private static final ExecutorService threadPool = Executors.newSingleThreadExecutor();
	private RXJSHandler mHandler = null;

	/**
	 * This leaves mX5WebView null, so plugins are built through their (WebView, RXJSHandler)
	 * constructor.
	 */
	public RXJSManager(WebView webView, RXJSHandler jsHandler) {
		this.mWebView = webView;
		this.mHandler = jsHandler;
	}

	public RXJSManager(X5WebView x5WebView, RXJSHandler jsHandler) {
		this.mX5WebView = x5WebView;
		this.mHandler = jsHandler;
	}

	//为js接口注册插件
	@JavascriptInterface
	public void registerPlugin(Class<? extends RXJSPlugin> clazz) {
		if (clazz == null)
			return;
		// A class already in LOADED_CLASS is skipped, so construction and addJavascriptInterface
		// happen at most once per class per manager.
		if (!LOADED_CLASS.keySet().contains(clazz)) {
			try {
				Constructor<? extends RXJSPlugin> con;
				RXJSPlugin obj = null;
				if(mX5WebView != null){
					// getConstructor finds only a public constructor with exactly these parameter
					// types; without one, NoSuchMethodException is logged and the class is not
					// registered.
					con = clazz.getConstructor(X5WebView.class, RXJSHandler.class);
					obj = con.newInstance(mX5WebView, mHandler);
					LOADED_CLASS.put(clazz, obj);
					// 通过addJavascriptInterface把需要和js交互的对象在js中命名。
					mX5WebView.addJavascriptInterface(obj, clazz.getSimpleName());
				}else{
					con = clazz.getConstructor(WebView.class, RXJSHandler.class);
					obj = con.newInstance(mWebView, mHandler);
					LOADED_CLASS.put(clazz, obj);
					// 通过addJavascriptInterface把需要和js交互的对象在js中命名。
					mWebView.addJavascriptInterface(obj, clazz.getSimpleName());
				}
				// getMethods also returns inherited public methods, so annotated methods of
				// superclasses are indexed. Keys are bare method names, so a later plugin with a
				// same-named annotated method replaces the earlier entry.
				Method[] methods = clazz.getMethods();
				for (Method method : methods) {
					PluginAnnotation aPluginAnnotation = method.getAnnotation(PluginAnnotation.class);
					if (aPluginAnnotation != null) {
						METHOD_MAP.put(method.getName(), method);
					}
				}
			} catch (InstantiationException e) {
				Log.e("构建Plugin对象错误", e.getMessage(), e);
			} catch (IllegalAccessException e) {
				Log.e("构建Plugin对象错误", e.getMessage(), e);
			} catch (IllegalArgumentException e) {
				Log.e("构建Plugin对象错误", e.getMessage(), e);
			} catch (InvocationTargetException e) {
				Log.e("构建Plugin对象错误", e.getMessage(), e);
			} catch (NoSuchMethodException e) {
				Log.e("构建Plugin对象错误", e.getMessage(), e);
			}
		}
	}

	/**
	 * return true : 执行正常；false：执行失败
	 * */
	public boolean execute(String oe) {

		String action = null;
		JSONObject jsParam = null;
		String dummy = null;

		// Example: "imwebviewjs::doIt&%7B%22a%22%3A1%7D" has its '&' at index 17, so action is
		// "doIt" and dummy decodes to {"a":1}.
		if (oe.startsWith("imwebviewjs::")) {
			int start = 13;
			int qmindex = oe.indexOf('&');

			// The index 13 is the prefix length. Without an '&' after the prefix, the whole
			// remainder becomes the action and dummy stays null.
			if (qmindex > start) {
				dummy = oe.substring(qmindex + 1, oe.length());
				action = oe.substring(start, qmindex);
			} else {
				action = oe.substring(start, oe.length());
			}

			try {
				dummy = URLDecoder.decode(dummy, "UTF-8");
				jsParam = new JSONObject(dummy);
			} catch (UnsupportedEncodingException e) {
				LogUtils.e(TAG, e.getMessage(), e);
			} catch (Exception e) {
				LogUtils.e("JSON Parser", "Error parsing data " + e.toString());

				// The fallbacks retry on the text between the first '{' and the last '}', then
				// after dropping one, two or three leading characters. The first attempt that
				// parses wins.
				try {
					jsParam = new JSONObject(dummy.substring(dummy.indexOf("{"), dummy.lastIndexOf("}") + 1));
				} catch (Exception e1) {
					LogUtils.e("JSON Parser0", "Error parsing data [" + e1.getMessage() + "] " + dummy);
					try {
						jsParam = new JSONObject(dummy.substring(1));
					} catch (Exception e2) {
						LogUtils.e("JSON Parser1", "Error parsing data [" + e2.getMessage() + "] " + dummy);
						try {
							jsParam = new JSONObject(dummy.substring(2));
						} catch (Exception e3) {
							LogUtils.e("JSON Parser2", "Error parsing data [" + e3.getMessage() + "] " + dummy);
							try {
								jsParam = new JSONObject(dummy.substring(3));
							} catch (Exception e4) {
								LogUtils.e("JSON Parser3", "Error parsing data [" + e4.getMessage() + "] " + dummy);
							}
						}
					}
				}
			}

			// When every parse fails, the raw text is wrapped as {"success": dummy}, so the plugin
			// still receives a JSONObject.
			if (jsParam == null) {

				jsParam = new JSONObject();

				try {
					jsParam.put("success", dummy);

				} catch (JSONException e) {
					LogUtils.e(TAG, e.getMessage(), e);
				}
			}

			try {
				Method method = METHOD_MAP.get(action);
				final RXJSCommand jsCommand = new RXJSCommand(action, jsParam);
				if (method != null) {
					// 提交给插件异步执行
					final Method m = method;
					// 继承来的方法声明在父类上：取注册过的、是该类实例的插件
					RXJSPlugin owner = LOADED_CLASS.get(method.getDeclaringClass());
					for (RXJSPlugin loaded : LOADED_CLASS.values()) {
						if (owner == null && method.getDeclaringClass().isInstance(loaded)) owner = loaded;
					}
					final RXJSPlugin plugin = owner;

					// Each call gets a new thread, so calls can overlap and finish out of order.
					// true means only that the thread started; exceptions thrown inside the plugin
					// are only logged.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								m.invoke(plugin, jsCommand);
							} catch (Exception e) {
								LogUtils.e(TAG, e.getMessage(), e);
							}
						}
					}).start();

					return true;

				} else {
					LogUtils.e(TAG, "can't find method : " + action);
				}
			} catch (Exception e) {
				LogUtils.e(TAG, e.getMessage(), e);
			}
		}
		// false covers strings without the prefix and actions with no registered method.
		return false;
	}

	/**
	 * Exceptions from the task are caught and logged here, so they never propagate out of the
	 * shared executor's worker.
	 */
	protected void runInBackgroud(final Runnable runnable) {
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

}
