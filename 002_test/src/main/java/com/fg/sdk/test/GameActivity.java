/*
 * Bridges a Unity game to the FGSDK: the game calls public methods such as sdkLogin,
 * sdkChargeLevel and sdkEnterServer, each moves to the UI thread, calls the matching FGSDK method
 * and reports back with UnityPlayer.UnitySendMessage to the Unity object "Music". Device-link and
 * server-check results arrive as "0" for success and "1" for failure. Login stores the returned
 * User in gdUser, which the server checks read, so login has to finish before them. Timed alerts
 * from addTimeAlertEvent are queued in notiString and flushed by mHandler into the "UserPrefers"
 * preferences, where NotificationService polls for them. Lifecycle events and Back go to FGSDK
 * first.
 */
package com.fg.sdk.test;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fg.annotation.ViewFinder;
import com.fg.sdk.FGSDK;
import com.fg.sdk.dto.FGData;
import com.fg.sdk.dto.FGFBFriend;
import com.fg.sdk.dto.Server;
import com.fg.sdk.dto.User;
import com.fg.sdk.listener.RenneFenBindListener;
import com.fg.sdk.listener.RenneFenCheckServerListener;
import com.fg.sdk.listener.RenneFenLoginListener;
import com.fg.sdk.listener.RenneFenPayListener;
import com.fg.sdk.listener.RenneFenStartListener;
import com.fg.sdk.util.FGTip;
import com.fg.sdk.util.FGToast;
import com.fg.sdk.util.FGView;
import com.fg.utils.ViewUtilV2;
import com.rennefen.yhzjtw.ad5.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import it.partytrack.sdk.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameActivity extends UnityPlayerActivity
{
	/**
     * 登录用户信息
     */
    private User gdUser;
    /**
     * 登录区信息
     */
    private Server gdServer;
    /**
     * 可被邀请好友列表
     */
    private List<FGFBFriend> mFriendsList;
    
    /**
     * Pending alerts as {title, content + "___" + due epoch seconds}. addTimeAlertEvent fills it
     * from the game's thread and updatePrefersValue drains it on the main thread, and both do so
     * only while holding this list's own monitor.
     */
    private ArrayList<String[]> notiString;
    
    private NotificationService nBoundService;
	private boolean nIsBound;
	
	/**
	 * Runs on the main looper, so the preference writes for alerts happen on the UI thread
	 * whatever thread queued them.
	 */
	private Handler mHandler;
	
	private boolean isInSaving;
	
    @FGView(onClick="onClick")
    private Button pay;
    
    @FGView(onClick="onClick")
    private Button logout;

    @FGView(onClick="onClick")
    private Button single_pay;

    private Context context;

	private TextView user_info;

	/**
	 * Assigned in onCreate, so it holds the most recently created activity; HelpViewActivity's
	 * close button calls back through it.
	 */
	public static GameActivity instance;
	
	/**
	 * Server code that checkServer sends along with the logged-in user's id; it starts as an empty
	 * string.
	 */
	private String serverId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        instance = this;
        // The buttons are shown over the game's view; each @FGView field is filled by its id name
        addContentView(View.inflate(this, R.layout.activity_game, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must come after addContentView, because the buttons are looked up under the decor view
        // and are only there once the layout has been added.
        ViewUtilV2.initView(this, new ViewFinder(getWindow().getDecorView(), this));
        initsdk();
        
        mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 200 is the message addTimeAlertEvent posts three seconds after it queues an
				// alert.
				case 200:
					updatePrefersValue();
					break;
				default:
					break;
				}
			};
		};
        notiString = new ArrayList<String[]>();
        // Starts NotificationService, which reads the entries updatePrefersValue writes and posts
        // them once they are due.
        doBindService();
        
        // PartyTrack app id and key
        Track.start(context, 0, "YOUR_PARTYTRACK_APP_KEY");
    }

    /**
     * 初始化SDK
     */
    public void initsdk()
    {
        // onExit shows a toast and finishes the activity, which ends the game screen; onSuccess
        // takes no action.
        FGSDK.renneFenStart(this, new RenneFenStartListener()
        {

			@Override
			public void onSuccess() {
			}

            @Override
            public void onExit()
            {
            	FGToast.showToast(GameActivity.this, "初始化失败");
                GameActivity.this.finish();
            } });
    }
    
    public void sdkLogin()
    {
    	runOnUiThread(new Runnable() {
    		public void run() {
    			// The reply reaches Unity as userId|sessionId|loginType|token, joined in that
    			// order with "|".
    			FGSDK.renneFenLogin(GameActivity.this, new RenneFenLoginListener() {
        			@Override
        			public void onLogin(User user) {
        				// Kept for sdkEnterServer and checkServer, which read its user id.
        				gdUser = user;
        				UnityPlayer.UnitySendMessage("Music", "sdkLoginCallback", user.getUserId() + "|" + user.getSessionId() + "|" + user.getLoginType() + "|" + user.getToken());
        				
        			}
        		});
    		}
    	});
    }
    
    void doBindService() {
		// Only starts the service; the flag records that the start was requested.
		this.startService(new Intent(this, NotificationService.class));
		nIsBound = true;
	}
    
    /**
     * The cast means this connection fits only NotificationService's ServiceBinder; on disconnect
     * the service reference is cleared.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			nBoundService = ((NotificationService.ServiceBinder) binder)
					.getService();
			Toast.makeText(GameActivity.this.context, "通知服务开启",
					Toast.LENGTH_SHORT).show();
		}

		public void onServiceDisconnected(ComponentName className) {
			nBoundService = null;
		}
	};
	
	public void sdkLinkDevice()
	{
		// Unity calls these bridge methods off the UI thread, so the SDK work is posted to the UI
		// thread of the current Unity activity.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		@Override
    		public void run() {
    			FGSDK.renneFenBind(GameActivity.this, new RenneFenBindListener() {

					@Override
					public void onBindResult(boolean isSuccess) {
						// The game receives "0" when the bind succeeded and "1" otherwise.
						if (isSuccess) {
							UnityPlayer.UnitySendMessage("Music", "sdkLinkDeviceCallback", "0");
						}
						else{
							UnityPlayer.UnitySendMessage("Music", "sdkLinkDeviceCallback", "1");
						}
					}
    			});
    		}
    	});	
	}

    public void onClick(View v)
    {
        // Buttons are matched by reference against the @FGView fields; pay sends a fixed level
        // "5", single_pay a fixed item "LD1", logout signs out through the SDK.
        if(v == pay)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("level", "5");

            FGSDK.renneFenPay(context, map, new RenneFenPayListener() { 
				@Override
				public void onPayResult(boolean isSuccess, int point) {
					if (isSuccess) {
						Toast.makeText(GameActivity.this, "支付点数："+point, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(GameActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					}
				}
			});
        }
        else if(v == single_pay)
        {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("proItemid", "LD1");

            FGSDK.renneFenSinglePay(this, map, new RenneFenPayListener() {
				@Override
				public void onPayResult(boolean isSuccess, int point) {
					if(isSuccess)
					{
						Toast.makeText(GameActivity.this, "支付点数："+point, Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(GameActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					}
				}
			});
        }
        else if(v == logout)
        {
            FGSDK.renneFenLogout(this);
        }
    }
    
    /**
     * On success Unity gets sdkChargeCallback with an empty argument; on failure only a toast is
     * shown and the game gets no message.
     */
    public void sdkChargeLevel(final String playerlevel)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		@Override
    		public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
	            map.put("level", playerlevel);
	            
	            FGSDK.renneFenPay(context, map, new RenneFenPayListener() { 
					@Override
					public void onPayResult(boolean isSuccess, int point) {
						if (isSuccess) {
							UnityPlayer.UnitySendMessage("Music", "sdkChargeCallback", "");
						} else {
							Toast.makeText(GameActivity.this, "支付失败", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});	    
	}
    
    /**
     * Sends the item id under "proItemid" through renneFenPay, not renneFenSinglePay, with the
     * same success and failure handling as sdkChargeLevel.
     */
    public void sdkChargeItem(final String itemId)
	{        
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
    		public void run() {
			HashMap<String, String> map = new HashMap<String, String>();
            map.put("proItemid", itemId);

            FGSDK.renneFenPay(context, map, new RenneFenPayListener() {
				@Override
				public void onPayResult(boolean isSuccess, int point) {
					if(isSuccess)
					{
						UnityPlayer.UnitySendMessage("Music", "sdkChargeCallback", "");
					}
					else
					{
						Toast.makeText(GameActivity.this, "支付失败", Toast.LENGTH_LONG).show();
					}
				}
			});
			}
		});	
	}
    
    public void addTimeAlertEvent(String title, String content, int intval)
	{
		// Non-positive intervals are ignored. The content must not contain "___", because the
		// service splits the stored value at it.
		if (intval > 0) {
			
			// Due time in epoch seconds, e.g. intval 60 called at 1000000 stores content +
			// "___1000060".
			Long tsLong = System.currentTimeMillis()/1000+intval;
			
			String info = content + "___" + tsLong;
			// The game calls this off the UI thread while the handler flushes on it.
			synchronized (notiString) {
				notiString.add(new String[]{title, info});
			}
			
			// Each call posts its own flush; a flush that finds the queue already drained writes
			// nothing new.
			mHandler.sendEmptyMessageDelayed(200, 3000);
		}
	}
    
    /**
     * Copies and clears the queue under the lock and writes afterwards, so the game thread waits
     * only for the copy. The title is the preference key, so a new alert with the same title
     * replaces the earlier pending one.
     */
    private void updatePrefersValue() {
		isInSaving = false;

		ArrayList<String[]> tempArr = new ArrayList<String[]>();
		synchronized (notiString) {
			tempArr.addAll(notiString);
			notiString.clear();
		}

		SharedPreferences userPrefers = getSharedPreferences("UserPrefers",
				Context.MODE_MULTI_PROCESS);

		SharedPreferences.Editor editor = userPrefers.edit();

		for (String[] noti_info : tempArr) {
			Log.e("notification strings", noti_info[0] + "|" + noti_info[1]);
			editor.putString(noti_info[0], noti_info[1]);
		}

		// commit writes synchronously, so the entries are stored before this method returns.
		editor.commit();

		tempArr.clear();
	}
    
   /**
    * Needs gdUser from a finished sdkLogin; Unity gets "0" when the SDK accepts the server code
    * and "1" otherwise.
    */
   public void sdkEnterServer(final String serverid)
   {
	   UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		@Override
			public void run() {
			   HashMap<String, String> map = new HashMap<String, String>();
		        map.put("userId", gdUser.getUserId());
		        map.put("serverCode", serverid);

		        FGSDK.renneFenCheckServer(context, map,
		                new RenneFenCheckServerListener() {
		                    @Override
		                    public void onCheckServer(boolean success) {
		                    	if(success)
		                    	{
		    			        	UnityPlayer.UnitySendMessage("Music", "sdkEnterServerCallback", "0");
		                    	}
		                    	else
		                    	{
		                    		UnityPlayer.UnitySendMessage("Music", "sdkEnterServerCallback", "1");
		                    	}
		                    }
		                });
		        }
	   });     
   }

   /**
    * Same check as sdkEnterServer, but it uses the serverId field and runs on the caller's thread.
    */
   private void checkServer() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", gdUser.getUserId());
        map.put("serverCode", serverId);

        FGSDK.renneFenCheckServer(context, map,
                new RenneFenCheckServerListener() {
                    @Override
                    public void onCheckServer(boolean success) {
                    	if(success)
                    	{
    			        	UnityPlayer.UnitySendMessage("Music", "sdkEnterServerCallback", "0");
                    	}
                    	else
                    	{
                    		UnityPlayer.UnitySendMessage("Music", "sdkEnterServerCallback", "1");
                    	}
                    }
                });
    }
   
   /**
    * Called by HelpViewActivity when its page is closed, so the game learns the help view is gone.
    */
   public void SdkCallbackCloseHelpView()
	{
		UnityPlayer.UnitySendMessage("Music", "sdkCloseHelpViewCallback", "");
	}
    
    /**
     * Opens WebViewActivity with request code 10, passing url then extra in the "ExtraType" list.
     */
    public void StartWebView(String url, String extra)
	{
		Intent target = new Intent(this, WebViewActivity.class);
		ArrayList<String> params = new ArrayList<String>();
		params.add(url);
		params.add(extra);
		target.putStringArrayListExtra("ExtraType", params);
		startActivityForResult(target, 10);
	}
	
	public void OpenHelpView(String url)
	{
		// While a help page is open, its instance is reused and only the URL changes; otherwise a
		// new activity starts with request code 12 and the URL as the list's only item.
		if(HelpViewActivity.instance == null)
		{
			Intent target = new Intent(this, HelpViewActivity.class);
			ArrayList<String> params = new ArrayList<String>();
			params.add(url);
			target.putStringArrayListExtra("ExtraType", params);
			startActivityForResult(target, 12);
		}
		else
		{
			HelpViewActivity.instance.ShowHelpViewUrl(url);
		}
	}

	public void onHttpSuccess(int httpid, FGData data) {
	}

	public void onHttpError(int httpid, FGData data) {
	}
	
	public void sdkCreateRole(final String playerid, final String nickname)
	{
		// Forwards the new role to the SDK on the UI thread; sdkSelectRole below does the same for
		// a chosen role and its level string.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			FGSDK.renneFenNewRoleName(GameActivity.this, playerid, nickname);
		}
		});
	}
	
	public void sdkSelectRole(final String playerid, final String nickname, final String level)
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
			FGSDK.renneFenSaveRoleName(GameActivity.this, playerid, nickname, level);
		}
		});
	}
	
	public void sdkLogout()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
		@Override
		public void run() {
    			FGSDK.renneFenLogout(GameActivity.this);
		}
		});	
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback calls super first and then the matching FGSDK hook.
        FGSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FGSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FGSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FGSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FGSDK.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        // The SDK handles Back first; only when it returns false does the exit dialog appear, and
        // confirming kills the process at once.
        if(!FGSDK.onBackPressed())
        {
            new FGTip(this).setMessage("退出游戏")
                .setOnDoubleListener("取消", "确定", new FGTip.DoubleListener() {
                    @Override
                    public void onPositive()
                    {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }

                    @Override
                    public void onNegative()
                    {
                    }
                }).show();
        }
    }
}
