/*
 * Receives JPush broadcasts and acts on them by action. It first makes sure the shared CCApp
 * database exists and logs the extras, then saves arriving notifications and routes opened ones.
 * Notifications carry a JSON extra with title, time, type and id. Type 0 is stored in the message
 * database and opens MainActivity; type 1 opens MessageDetailActivity and starts
 * UpdateMessageTask, which posts c5_updateUserMessageInfo in the background. The last opened
 * title, time and content stay in static fields shared by all instances.
 */
package com.cc.ccfinance.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.MainActivity;
import com.cc.ccfinance.ui.account.MessageDetailActivity;
import com.cc.ccfinance.ui.account.MessageListActivity;
import com.lidroid.xutils.DbUtils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送的接收器类
 *
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Reset to empty on every opened notification, then filled from the JSON extra and the alert
	 * text.
	 */
	public static String lastTitle;
	public static String lastTime;
	public static String lastContent;
	String messageId;
	@Override
	public IBinder peekService(Context myContext, Intent service) {
		return super.peekService(myContext, service);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Created here when missing, so saving works even if the receiver runs before CCApp.db has
		// been set.
		if (CCApp.db == null) {
			CCApp.db = DbUtils.create(context, CCApp.databaseName);
		}
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			        
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// 自定义消息不做处理
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			saveNotification(bundle, context);                          
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			lastTitle = "";
			lastTime = "";
			lastContent = "";
			String extras = "";
			int type = 0;
			if(bundle != null) {
				// Keys are read in the order title, time, type, id, and a JSONException stops at
				// the first missing key while earlier values stay set. For example, extras with
				// title and time but no type keep type 0 and take the MainActivity branch.
				extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				JSONObject jObj;
				try {
					jObj = new JSONObject(extras);
					AppLogger.print(jObj);
					lastTitle = jObj.getString("title");
					lastTime = jObj.getString("time");
					type = jObj.getInt("type");
					messageId = jObj.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				lastContent = bundle.getString(JPushInterface.EXTRA_ALERT);
			}
			// Any type other than 0 or 1 only updates the static fields and opens nothing.
			if(type == 0) {
				Intent i = new Intent(context, MainActivity.class);
				// Raised as a static flag before the start, for MainActivity to read.
				MainActivity.needsUserRefresh = true;
				// NEW_TASK is required because a receiver context is not an activity; CLEAR_TOP
				// brings an existing MainActivity forward instead of stacking another one.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("title", lastTitle)
				.putExtra("time", lastTime)
				.putExtra("content", lastContent);
				MessageBean messageBean = new MessageBean();
				messageBean.setTitle(lastTitle);
				messageBean.setContent(lastContent);
				messageBean.setDate(lastTime);
				// Stored with saveUnique, unlike the insertMessage call used on arrival in
				// saveNotification.
				MessageDbUtils.saveUnique(CCApp.db, messageBean);
				context.startActivity(i);
			} else if( 1 == type) {
				Intent intents = new Intent(context, MessageDetailActivity.class);
				intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intents.putExtra("title", lastTitle)
				.putExtra("time", lastTime)
				.putExtra("content", lastContent);
				// Starts the server update before opening the detail screen; the request itself
				// runs off the main thread in doInBackground.
				new UpdateMessageTask(context, false,true, R.string.string_loading_hard).execute(new Void[0]);
				context.startActivity(intents);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String dumpExtras(Bundle bundle) {
		// Notification id and connection state are read with their own getters, since getString
		// returns null for values that are not strings; every other key, title and alert included,
		// is read as a string. A null bundle gives an empty string.
		StringBuilder sb = new StringBuilder();
		if (bundle == null) {
			return sb.toString();
		}
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			if(key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				continue;
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				continue;
			} else if(key.equals(JPushInterface.EXTRA_NOTIFICATION_TITLE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				continue;
			} else if(key.equals(JPushInterface.EXTRA_ALERT)){
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				continue;
			}
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		return sb.toString();
	}

	/**
	 * Stores only type 0 notifications, with state "0", and increments the unread count; other
	 * types and a null bundle store nothing. A JSON error keeps whatever title and time were read
	 * before it, so such a message can be stored with empty fields.
	 */
	public void saveNotification(Bundle bundle, Context context) {
		MessageBean messageBean = new MessageBean();
		String extras = null;
		String title = "";
		String time = "";
		int type = 0;
		if (bundle != null) {
			extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject jObj;
			try {
				jObj = new JSONObject(extras);
				title = jObj.getString("title");
				time = jObj.getString("time");
				type = jObj.getInt("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			messageBean.setState("0");
			messageBean.setTitle(title);
			messageBean.setDate(time);
			messageBean.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
			if (0 == type) {
				MessageDbUtils.insertMessage(CCApp.db, messageBean);
				MessageDbUtils.incrementUnreadCount(context);
			}
		}
	}	
	
	// 转发自定义消息广播
	private void forwardMessage(Context context, Bundle bundle) {
		// Sends only while MessageListActivity.isVisible is set; the extras string is attached
		// only if it parses as a non-empty JSON object, and a parse error just leaves it out.
		if (MessageListActivity.isVisible) {
			String messge = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(
					"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", messge);
			if (!PushUtils.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}

			}
			context.sendBroadcast(msgIntent);
		}
	}
	
	
	/**
	 * Inner task for c5_updateUserMessageInfo: doInBackground calls requestUpdate, and
	 * onPostExecute hands the BaseBean to the superclass through handleResult.
	 */
	class UpdateMessageTask extends CommonAsyncTask {
        final MyReceiver myReceiver = MyReceiver.this;

    public UpdateMessageTask(Context context, boolean cancellable, boolean fullDialog, int messageId) {
    	super(context, cancellable, fullDialog, messageId);
    }

        @Override
        public int extractErrcode(Object result) {
            // Reads errcode from the result after casting it to BaseBean.
            return getErrorCode((BaseBean) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestUpdate();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((BaseBean) result);
        }

        public int getErrorCode(BaseBean bean) {
            return bean.getErrcode();
        }

        protected BaseBean requestUpdate(Void... params) {
        	BaseBean baseBean = null;
        	// Signed parameters are built for the method name and posted over HTTPS; any failure
        	// in posting or parsing is logged and yields null.
        	HashMap sParams = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
        			"c5_updateUserMessageInfo", new ReceiverParamsFiller(this));
        	String url = CCApp.apiBaseUrl + "c5_updateUserMessageInfo";
        	String responseJson;
        	try {
				responseJson = NetUtils.postHttps(url, sParams, "utf-8");
				baseBean = (BaseBean) JsonUtils.parseJson(responseJson, BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
            return baseBean;
        }

        protected void handleResult(BaseBean message) {
            try{
                // A ClassCastException from the superclass handling is swallowed, so it does not
                // escape onto the main thread.
                super.onPostExecute(message);
            } catch (ClassCastException ex) {
            }
        }
    }
}
