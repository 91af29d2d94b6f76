/*
 * A FrameLayout that switches between its own content, an error text and a progress spinner. After
 * inflation it records the children from the layout file as content and adds the other two views,
 * hidden. showView makes exactly one group visible, and a tap on the error text calls the retry
 * listener.
 */
package com.fg.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住内容的加载容器: showView 0 内容, 1 失败(点击重试), 2 加载中
 */
public class FGLoadingLayout extends FrameLayout {

	public static final int VIEW_CONTENT = 0;
	public static final int VIEW_ERROR = 1;
	public static final int VIEW_LOADING = 2;

	private List<View> contentViews = new ArrayList<View>();
	private TextView errorView;
	private ProgressBar loadingView;
	private OnLoadingLayoutListener mListener;

	public interface OnLoadingLayoutListener {
		public void onRetryClick();
	}

	/**
	 * Only the XML constructor exists, so this layout is meant to be inflated from a layout file.
	 */
	public FGLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The children from the layout file are the content; the error and loading views are added
	 * after them, hidden.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the error and loading views are added, so only the file's own children count
		// as content.
		for (int i = 0; i < getChildCount(); i++) {
			contentViews.add(getChildAt(i));
		}
		errorView = new TextView(getContext());
		errorView.setText(ResLoader.getString(getContext(), "fg_network_fail"));
		errorView.setGravity(Gravity.CENTER);
		errorView.setVisibility(View.GONE);
		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRetryClick();
				}
			}
		});
		// The error text fills the whole frame, so a tap anywhere on it triggers a retry.
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		loadingView = new ProgressBar(getContext());
		loadingView.setVisibility(View.GONE);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/**
	 * Requires onFinishInflate to have run first, since it creates the error and loading views.
	 * For example, 2 hides the content and the error text and shows the spinner; a value other
	 * than 0, 1 or 2 hides everything.
	 */
	public void showView(int type) {
		for (View view : contentViews) {
			view.setVisibility(type == VIEW_CONTENT ? View.VISIBLE : View.GONE);
		}
		errorView.setVisibility(type == VIEW_ERROR ? View.VISIBLE : View.GONE);
		loadingView.setVisibility(type == VIEW_LOADING ? View.VISIBLE : View.GONE);
	}

	public void setOnLoadingLayoutListener(OnLoadingLayoutListener listener) {
		// Null is allowed; a tap is then ignored.
		mListener = listener;
	}
}
