/*
 * Polls the "UserPrefers" preferences every ten seconds on a background thread, posts a
 * notification for each entry whose due time has passed, and removes that entry. GameActivity
 * writes the entries with the title as key and content + "___" + due epoch seconds as value. The
 * thread starts on the first onStartCommand and stops in onDestroy. addTimeAlertEvent is a second
 * path that posts through a Handler after a delay, without preferences. Every notification uses id
 * 5, so a new one replaces the one shown.
 */
package com.fg.sdk.test;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rennefen.yhzjtw.ad5.R;

import java.util.Map;

public class NotificationService extends Service {

	private NotificationManager mNM;
	private MessageThread thread;


	private int NOTIFICATION = 5;

	private final IBinder mBinder = new ServiceBinder();

	@Override
	public void onCreate() {
		mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Log.i("Service", "on create");

	}

	@Override
	public void onStart(Intent intent, int startId) {

		Log.i("Service", "on start id " + startId + ": " + intent);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("Service", "Received start id " + startId + ": " + intent);

		// Only one polling thread per service instance, however often the service is started.
		if (thread == null) {
			thread = new MessageThread();

			thread.isRunning = true;
			thread.start();

		}
		return super.onStartCommand(intent, flags, startId);
	}

	class MessageThread extends Thread {

		public boolean isRunning = true;

		public void run() {

			while (isRunning) {
				try {
					// Sleeps before each pass, so the first check comes ten seconds after start
					// and an alert fires up to about ten seconds after it is due.
					Thread.sleep(10000);

					Long tsLong = System.currentTimeMillis() / 1000;

					SharedPreferences userPrefers = getSharedPreferences(
							"UserPrefers", Context.MODE_PRIVATE);

					Map<String, ?> allContent = userPrefers.getAll();

					for (Map.Entry<String, ?> entry : allContent.entrySet()) {

						// Empty values are skipped and left in place.
						if (!entry.getValue().toString().equals("")) {

							String[] valueArr = entry.getValue().toString()
									.split("___");

							// A value without "___" or with a non-numeric time can never fire, so
							// it is removed and the entries after it are still checked.
							if (valueArr.length < 2 || !valueArr[1].matches("\\d+")) {
								userPrefers.edit().remove(entry.getKey()).commit();
							} else if (tsLong >= Long.parseLong(valueArr[1])) {

								// Due once the current second reaches the stored one; e.g.
								// "Hi___1000060" fires at 1000060 with the key as title and "Hi"
								// as text.
								sendnotificationTop(entry.getKey(), valueArr[0]);

								SharedPreferences.Editor editor = userPrefers
										.edit();
								// Removed after posting, so each entry fires once.
								editor.remove(entry.getKey());
								editor.commit();
							}
						}
					}

				} catch (Exception e) {
					// Any failure in a pass, including the interrupt from onDestroy, is printed,
					// and the loop continues while isRunning holds.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Ends the polling thread: its sleep is interrupted and the loop sees isRunning false.
		if (thread != null) {
			thread.isRunning = false;
			thread.interrupt();
		}
		mNM.cancel(NOTIFICATION);

		Toast.makeText(this, "\ufffd\ufffd\ufffd\ufffd\ufffd\u2033\ufffd\ufffd\u59dd\ufffd", Toast.LENGTH_SHORT).show();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class ServiceBinder extends Binder {
		NotificationService getService() {
			return NotificationService.this;
		}
	}

	/**
	 * A no-argument Handler uses the looper of the thread that constructs the service.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle data = msg.getData();
			String title = data.getString("title");

			String content = data.getString("content");
			sendnotificationTop(title, content);

		}
	};

	public void addTimeAlertEvent(String title, String content, int intval) {
		if (intval > 0) {
			Message msg = new Message();

			Bundle bund = new Bundle();
			bund.putString("title", title);
			bund.putString("content", content);

			msg.setData(bund);

			// The delay is int milliseconds, so intval must stay at or below 2147483 seconds for
			// the product not to overflow.
			handler.sendMessageDelayed(msg, intval * 1000);
		}

	}

	public void sendnotificationTop(String title, String content) {

		Log.v("content", content);

		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.fg_permission_icon8;
		CharSequence tickerText = title; // 收到信息后状态栏显示的文字信息
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// The pattern alternates wait and vibrate times in milliseconds: no wait, 200 ms of
		// vibration, then two zero-length steps.
		long[] vibrate = { 0, 200, 0, 0 };
		notification.vibrate = vibrate;

		// Assigned rather than or-ed, so auto-cancel is the only flag set, and tapping removes the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Context context = getApplicationContext(); // 上下文

		CharSequence contentTitle = title; // 通知栏标题

		CharSequence contentText = content; // 通知栏内容
        
		// Tapping opens GameActivity as a launcher start; NEW_TASK is required because the start
		// comes from a service context.
		final Intent appIntent = new Intent(Intent.ACTION_MAIN);
		appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		appIntent.setComponent(new ComponentName(getPackageName(),
                 "com.fg.sdk.test.GameActivity"));
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                 | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
		appIntent, 0);
		// The builder keeps the icon, ticker, time and vibration set above and adds the title,
		// text and tap intent.
		notification = Notification.Builder.recoverBuilder(this, notification)
				.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).build();

		// 用NotificationManager的notify方法通知用户生成标题栏消息通知

		mNotificationManager.notify(NOTIFICATION, notification);

	}

}
