/*
 * Base for SDK screens. onCreate sets the orientation, registers the screen with the application,
 * looks up a layout named after the class, injects views, then creates every action field and
 * observes it before calling the subclass's init and bindListener. Actions report through
 * Observer.update, which moves to the UI thread and sends each result to requestSuccess or
 * requestFail. onDestroy removes the observers and unregisters the screen.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.fg.annotation.FGActionNotInit;
import com.fg.annotation.ViewFinder;
import com.fg.core.FData;
import com.fg.core.FGApplication;
import com.fg.core.FGBaseActionV2;
import com.fg.platform.test.FGSDKTest;
import com.fg.platform.util.FGToast;
import com.fg.utils.LogUtil;
import com.fg.utils.ResLoader;
import com.fg.utils.ViewUtilV2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * <p>SDK 界面的基类：按类名找布局，按字段名注入视图，创建并观察业务 action，把结果分发给 requestSuccess/requestFail</p>
 */
public abstract class FGBaseActivity extends Activity implements View.OnClickListener, Observer {

	/**
	 * Actions made by initActions, kept so onDestroy can stop observing each one.
	 */
	private List<FGBaseActionV2> mGDActions = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the content view, using the subclass's orientation override.
		setRequestedOrientation(getScreenOrientation());
		if (isAddActivity()) {
			FGApplication.getInstance().addActivity(this);
		}
		// A result of 0 means no layout with that name, so the screen gets no content view and no
		// view injection.
		int layout = ResLoader.getLayout(this, getLayoutName());
		if (layout != 0) {
			setContentView(layout);
			ViewUtilV2.initView(this, new ViewFinder(getWindow().getDecorView(), this));
		}
		// Actions are created before init, so init and bindListener can already use them.
		initActions();
		init();
		bindListener();
	}

	public abstract void init();

	public abstract void bindListener();

	public abstract void requestSuccess(FData data);

	public abstract void requestFail(FData data);

	@Override
	public void onClick(View v) {
	}

	public int getScreenOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	/**
	 * false keeps the back key from closing the screen; the subclass then handles it itself.
	 */
	public boolean isBackPressed() {
		return true;
	}

	/**
	 * false keeps the screen out of FGApplication's list of SDK screens.
	 */
	public boolean isAddActivity() {
		return true;
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * FgMemberCenterActivity -> fg_member_center: the class name without "Activity", in snake case.
	 */
	private String getLayoutName() {
		String name = getClass().getSimpleName();
		// Only a trailing "Activity" is cut off.
		if (name.endsWith("Activity")) {
			name = name.substring(0, name.length() - "Activity".length());
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// An underscore goes before a capital that follows a lowercase letter, or that starts
			// a word after a run of capitals: "FGLogin" gives "fg_login", not "f_g_login".
			if (i > 0 && Character.isUpperCase(c)) {
				char prev = name.charAt(i - 1);
				boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
				if (Character.isLowerCase(prev) || (Character.isUpperCase(prev) && nextLower)) {
					sb.append('_');
				}
			}
			sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}

	/**
	 * Every action field of the screen is created with this screen as context and observed by it.
	 */
	private void initActions() {
		// Walks from the concrete class up to, but not including, this base class, so actions
		// declared in intermediate subclasses are created too.
		for (Class<?> clazz = getClass(); clazz != FGBaseActivity.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				// Static fields, non-action types and fields marked with FGActionNotInit are left
				// alone.
				if (Modifier.isStatic(field.getModifiers()) || !FGBaseActionV2.class.isAssignableFrom(field.getType())
						|| field.isAnnotationPresent(FGActionNotInit.class)) {
					continue;
				}
				try {
					field.setAccessible(true);
					// The field's declared type must have a public constructor taking a Context;
					// otherwise the catch logs it and the field stays as it was.
					FGBaseActionV2 action = (FGBaseActionV2) field.getType().getConstructor(android.content.Context.class).newInstance(this);
					action.setContext(this);
					action.addObserver(this);
					field.set(this, action);
					mGDActions.add(action);
				} catch (Exception e) {
					// A failure skips only this field; the screen still starts.
					LogUtil.e("GDSDK:" + field.getName() + " " + e);
				}
			}
		}
	}

	/**
	 * Results reach the screen on the UI thread.
	 */
	@Override
	public void update(Observable observable, Object arg) {
		final FData data = (FData) arg;
		// A result already on the main thread is sent at once; otherwise it is posted, so the
		// subclass methods always run on the UI thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(data);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dispatch(data);
				}
			});
		}
	}

	/**
	 * The result object's own success flag decides which callback gets it.
	 */
	private void dispatch(FData data) {
		if (data.isSuccess()) {
			requestSuccess(data);
		} else {
			requestFail(data);
		}
	}

	public void setOnClick(View... views) {
		for (View view : views) {
			if (view != null) {
				view.setOnClickListener(this);
			}
		}
	}

	/**
	 * 把结果交给游戏
	 */
	public void handlerCallback(int code, String result) {
		// Passes the code and result to the test singleton's result handler.
		FGSDKTest.getIntance().handlerResult(code, result);
	}

	public void showToast(String resName) {
		FGToast.showFastToast(this, resName);
	}

	public void showToastForStr(String text) {
		FGToast.showToast(this, text);
	}

	public void showParamsError(int code) {
		showParamsError("params error", code);
	}

	/**
	 * A screen missing its parameters can do nothing, so it says why and closes.
	 */
	public void showParamsError(String detail, int code) {
		LogUtil.e("GDSDK:" + getClass().getSimpleName() + " " + detail + " (" + code + ")");
		showToastForStr(detail + " (" + code + ")");
		// The screen closes right after the toast, so the caller should not touch the screen after
		// this.
		finish();
	}

	@Override
	public void onBackPressed() {
		// When isBackPressed returns false, the back key does nothing here.
		if (isBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops receiving action results once the screen is gone.
		for (FGBaseActionV2 action : mGDActions) {
			action.deleteObserver(this);
		}
		// Called even when isAddActivity returned false.
		FGApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
