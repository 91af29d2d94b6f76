/*
 * Wraps the Play Store in-app billing v3 service bound through AIDL. startSetup binds and checks
 * support, and mService stays non-null only when that check succeeds; every other call checks it
 * first. A purchase runs through launchPurchaseFlow, which stores the request code and listener,
 * and then through handleActivityResult, to which the hosting Activity must pass its results.
 * Inventory queries and consumption run on a new thread each, call the blocking service there and
 * post the result to the main thread through mHandler. mAsyncInProgress is a flag set and cleared
 * around each operation; dispose unbinds and clears state.
 */
package com.fg.platform.pay.gp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌应用内支付 (billing v3): 绑定 Play 商店的支付服务, 购买、查询、消耗; 结果在主线程回调
 */
public class IabHelper {
	// 支付服务的响应码
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * Values follow the billing service's response codes; 2 has no constant here, so
	 * getResponseDesc reports it as 2:Unknown.
	 */
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	// 本类自己的错误码
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * Negative, so they stay apart from the non-negative service codes above and one IabResult
	 * field can carry either kind.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_NOT_SET_UP = -1007;

	// 支付服务 Bundle / Intent 的键
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	/**
	 * Keys must match the service's extras exactly; a wrong key makes lookups return null or fails
	 * the containsKey checks in queryPurchases.
	 */
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	/**
	 * Only this type is ever checked, bought or queried here, so subscriptions are never listed.
	 */
	public static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Passed to every service call; isBillingSupported must accept it for setup to succeed.
	 */
	private static final int API_VERSION = 3;
	/** getSkuDetails 每次最多查询的商品数 */
	private static final int SKU_QUERY_MAX = 20;

	private Context mContext;
	/**
	 * Null until setup succeeds and again after a disconnect, a failed check or dispose; a null
	 * value makes operations report IABHELPER_NOT_SET_UP.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Records whether bindService returned true, so dispose only unbinds a connection that exists.
	 */
	private boolean mBound;
	/**
	 * Volatile because worker threads clear it while the main thread may read it through
	 * getAsyncInProgress.
	 */
	private volatile boolean mAsyncInProgress;
	/**
	 * Bound to the main looper, so listener callbacks posted from worker threads run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/** 进行中的购买 */
	private int mRequestCode;
	/**
	 * Non-null only while a purchase screen is pending; handleActivityResult takes and clears it
	 * so each purchase reports once.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context) {
		// Keeps only the application context, so an Activity passed here is not retained.
		mContext = context.getApplicationContext();
	}

	/**
	 * 绑定支付服务并检查是否支持 billing v3; 结果回调 listener
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The setup result arrives later on connect; if binding fails the listener is called
		// directly at the end of startSetup instead.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Later calls then see null and fail with IABHELPER_NOT_SET_UP until
				// onServiceConnected runs again, which also calls the setup listener again.
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// asInterface gives null for a null binder, which is reported as billing
				// unavailable.
				if (mService == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				try {
					// Any code other than OK clears mService and is passed to the listener as is;
					// for example 3 arrives as 3 with the v3 support error message.
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						mService = null;
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					mService = null;
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		};
		// The explicit package limits the bind to the Play Store app; Android 5.0 and later reject
		// implicit service intents for bindService.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// On false no connection callback will ever come, so the listener is told right here.
		mBound = mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		if (!mBound) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/** 解绑支付服务; 之后不能再使用 */
	public void dispose() {
		// unbindService on a connection that was never bound throws IllegalArgumentException,
		// hence the guard.
		if (mBound) {
			mContext.unbindService(mServiceConn);
		}
		mBound = false;
		mService = null;
		mServiceConn = null;
		// Dropping the listener makes a later handleActivityResult return false instead of calling
		// back after dispose.
		mPurchaseListener = null;
	}

	public boolean getAsyncInProgress() {
		// True from the start of a purchase, query or consume until it ends; it does not stop a
		// new call from starting.
		return mAsyncInProgress;
	}

	/**
	 * 发起购买: 打开 Play 商店的购买界面, 结果经 handleActivityResult 回调 listener
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		// Without setup the listener is called at once, no request code is stored and the flag
		// stays untouched.
		if (mService == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
			return;
		}
		// Set before the service call; each failure path below clears it again.
		mAsyncInProgress = true;
		try {
			// The last argument is the developer payload, sent empty.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			// A missing RESPONSE_CODE counts as OK, as getResponseCodeFromBundle decides.
			int response = getResponseCodeFromBundle(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				mAsyncInProgress = false;
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored before the screen starts so handleActivityResult can match the request code
			// that comes back.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// Returns at once; the outcome comes later through the Activity's onActivityResult,
			// and mAsyncInProgress stays true until handleActivityResult runs.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			mAsyncInProgress = false;
			// Clearing the listener keeps a stray later result from reporting this failed purchase
			// a second time.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			mAsyncInProgress = false;
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * 购买界面的返回结果; 不是本类发起的请求时返回 false
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes or when no purchase is pending, for example after
		// dispose or a repeated delivery, so the caller handles that result itself.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any callback, so a listener that starts a new purchase is not wiped
		// afterwards.
		mPurchaseListener = null;
		mAsyncInProgress = false;

		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// An Intent without extras counts as OK, so the Activity result code alone then decides.
		int responseCode = getResponseCodeFromIntent(data);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		// Success needs both RESULT_OK from the Activity and 0 from the service; RESULT_OK with
		// response 7 goes to the next branch and reports 7.
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
						"IAB returned null purchaseData"), null);
				return true;
			}
			Purchase purchase;
			try {
				purchase = new Purchase(purchaseData);
			} catch (JSONException e) {
				// A parse failure is reported as a bad response with no purchase.
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// Backing out of the screen arrives as RESULT_CANCELED and maps to -1005, not to the
			// service's code 1.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
					"Unknown purchase response."), null);
		}
		return true;
	}

	/** 查询未消耗的订单和商品信息 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		// Asks for details only of owned skus, since no extra skus are given.
		queryInventoryAsync(true, null, listener);
	}

	/**
	 * 查询未消耗的订单; querySkuDetails 时再查询这些订单和 moreSkus 的商品信息
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		// Set on the caller's thread before the worker starts, so getAsyncInProgress is already
		// true when this returns.
		mAsyncInProgress = true;
		// A new thread per call, because the service calls below block.
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					// Stops at the first failing step: a purchase query failure skips the details
					// query and its code becomes the result.
					int response = queryPurchases(inv);
					if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
						response = querySkuDetails(inv, moreSkus);
					}
					result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
							? "Inventory refresh successful." : "Error refreshing inventory.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				// Cleared before posting, also after a caught exception, so the flag is false by
				// the time the listener runs.
				mAsyncInProgress = false;
				final IabResult finalResult = result;
				mHandler.post(new Runnable() {
					public void run() {
						// inv is passed even on failure and may hold purchases added before the
						// error.
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	/** 消耗一个订单 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Same flag and worker-thread pattern as the inventory query; the result is posted to the
		// main thread whether or not the consume succeeded.
		mAsyncInProgress = true;
		new Thread(new Runnable() {
			public void run() {
				final IabResult result = consume(purchase);
				mAsyncInProgress = false;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/** 依次消耗多个订单, 每个订单一个结果 */
	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		// Consumes one at a time on a single thread; a failure does not stop the rest, and results
		// holds one entry per purchase in the same order.
		mAsyncInProgress = true;
		new Thread(new Runnable() {
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				for (Purchase purchase : purchases) {
					results.add(consume(purchase));
				}
				mAsyncInProgress = false;
				mHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeMultiFinished(purchases, results);
					}
				});
			}
		}).start();
	}

	private IabResult consume(Purchase purchase) {
		// Read once into a local so a concurrent dispose or disconnect cannot null it between the
		// check and the call.
		IInAppBillingService service = mService;
		if (service == null) {
			return new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
		}
		try {
			// Consumes by purchase token; a non-OK code such as 8 (not owned) comes back as an
			// error result carrying that code.
			int response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
			if (response == BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Successful consume of sku " + purchase.getSku());
			}
			return new IabResult(response, "Error consuming sku " + purchase.getSku());
		} catch (RemoteException e) {
			// The purchase is concatenated into the message, so its toString text appears there.
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
		}
	}

	/** 未消耗的订单 (可能分多页) 加入 inv */
	private int queryPurchases(Inventory inv) throws RemoteException, JSONException {
		IInAppBillingService service = mService;
		if (service == null) {
			return IABHELPER_NOT_SET_UP;
		}
		// null asks for the first page; each reply may carry a token for the next.
		String continueToken = null;
		do {
			Bundle ownedItems = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCodeFromBundle(ownedItems);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			// All three lists must be present, though only the purchase data list is read below.
			if (!ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST) || !ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
					|| !ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
				return IABHELPER_BAD_RESPONSE;
			}
			for (String purchaseData : ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST)) {
				// A malformed entry throws JSONException and ends the query; purchases already
				// added stay in inv.
				inv.addPurchase(new Purchase(purchaseData));
			}
			// An empty or missing token ends the loop; with pages A then B, where B has no token,
			// two calls are made and purchases from both land in inv.
			continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continueToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	/** 已有订单和 moreSkus 的商品信息加入 inv */
	private int querySkuDetails(Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
		IInAppBillingService service = mService;
		if (service == null) {
			return IABHELPER_NOT_SET_UP;
		}
		// Starts from owned skus and appends extra ones not yet listed; owned [a, b] with moreSkus
		// [b, c] gives [a, b, c].
		ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus());
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				if (!skuList.contains(sku)) {
					skuList.add(sku);
				}
			}
		}
		// Queries in chunks of SKU_QUERY_MAX: 45 skus give calls for indexes 0-19, 20-39 and
		// 40-44, and an empty list makes no call and returns OK.
		for (int i = 0; i < skuList.size(); i += SKU_QUERY_MAX) {
			Bundle querySkus = new Bundle();
			// subList is copied into a new ArrayList because putStringArrayList needs an
			// ArrayList.
			querySkus.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST,
					new ArrayList<String>(skuList.subList(i, Math.min(i + SKU_QUERY_MAX, skuList.size()))));
			Bundle skuDetails = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
			// Without a details list a non-OK code is returned as is, while an OK or missing code
			// becomes a bad response; details from earlier chunks stay in inv.
			if (!skuDetails.containsKey(RESPONSE_GET_SKU_DETAILS_LIST)) {
				int response = getResponseCodeFromBundle(skuDetails);
				return response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE;
			}
			for (String json : skuDetails.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST)) {
				inv.addSkuDetails(new SkuDetails(json));
			}
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	/** RESPONSE_CODE; 没有时表示成功 */
	private int getResponseCodeFromBundle(Bundle b) {
		// The code may come as Integer or Long; Long 6 returns 6, while any other type, such as a
		// String, returns -1002.
		Object o = b.get(RESPONSE_CODE);
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		} else if (o instanceof Integer) {
			return ((Integer) o).intValue();
		} else if (o instanceof Long) {
			return (int) ((Long) o).longValue();
		}
		return IABHELPER_BAD_RESPONSE;
	}

	private int getResponseCodeFromIntent(Intent i) {
		// An Intent with no extras at all also counts as success.
		return i.getExtras() == null ? BILLING_RESPONSE_RESULT_OK : getResponseCodeFromBundle(i.getExtras());
	}

	/** 响应码的说明 */
	public static String getResponseDesc(int code) {
		// Each known code maps to its number and a label; any other, such as -1003, gives a string
		// like -1003:Unknown.
		switch (code) {
		case BILLING_RESPONSE_RESULT_OK:
			return "0:OK";
		case BILLING_RESPONSE_RESULT_USER_CANCELED:
			return "1:User Canceled";
		case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
			return "3:Billing Unavailable";
		case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
			return "4:Item unavailable";
		case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
			return "5:Developer Error";
		case BILLING_RESPONSE_RESULT_ERROR:
			return "6:Error";
		case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
			return "7:Item Already Owned";
		case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
			return "8:Item not owned";
		case IABHELPER_REMOTE_EXCEPTION:
			return "-1001:Remote exception during initialization";
		case IABHELPER_BAD_RESPONSE:
			return "-1002:Bad response received";
		case IABHELPER_SEND_INTENT_FAILED:
			return "-1004:Send intent failed";
		case IABHELPER_USER_CANCELLED:
			return "-1005:User cancelled";
		case IABHELPER_UNKNOWN_PURCHASE_RESPONSE:
			return "-1006:Unknown purchase response";
		case IABHELPER_NOT_SET_UP:
			return "-1007:Not set up";
		default:
			return code + ":Unknown";
		}
	}

	/** 初始化完成 */
	public interface OnIabSetupFinishedListener {
		/**
		 * Called from onServiceConnected on the main thread, or directly from startSetup when
		 * binding fails; it can fire again after a reconnect.
		 */
		public void onIabSetupFinished(IabResult result);
	}

	/** 购买完成; 失败时 info 为 null */
	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** 查询完成 */
	public interface QueryInventoryFinishedListener {
		/**
		 * Runs on the main thread via mHandler; inv is never null but may be partial when the
		 * result is not OK.
		 */
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/** 消耗完成 */
	public interface OnConsumeFinishedListener {
		/**
		 * Runs on the main thread; result carries the service code, -1001 or -1007.
		 */
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** 批量消耗完成 */
	public interface OnConsumeMultiFinishedListener {
		/**
		 * results holds one entry per purchase, in the same order.
		 */
		public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}
}
