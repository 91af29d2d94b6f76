/*
 * Runs online customer service as two pages in one activity, the question list and the
 * conversation for one question, switched by toggling layout visibility. qpid holds the open
 * question and also serves as the page state: 0 means the list page, and any other value means the
 * conversation page. Back handling, result handling and every request rely on it. Requests go
 * through FGCsOnlineAction, and replies arrive in requestSuccess, routed by request type, where
 * the lists backing both adapters are refilled in place. Asking a question and adding an image
 * open other screens for result, and on RESULT_OK the list or the conversation is reloaded.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.action.FGCsOnlineAction;
import com.fg.platform.adapter.FGCsOnlineAdapter;
import com.fg.platform.adapter.FGCsOnlineDetailAdapter;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGCsEvaluateDialog;
import com.fg.platform.dialog.FGCsOnlineEmptyDialog;
import com.fg.platform.dto.FGCsOnlineDetailInfo;
import com.fg.platform.dto.FGQuestionInfo;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在线客服：问题列表页和对话页。对话页可回复文字(306)、发送图片(经选图界面)、评分(304)
 */
public class FgCsOnlineActivity extends FGBaseActivity {

	/**
	 * 提问界面(FgCsOnlineEditActivity)的请求码，与 FGCsOnlineEmptyDialog 一致
	 */
	private static final int REQUEST_EDIT = 0;
	/**
	 * Request code for the image selection screen; its result triggers a conversation refresh.
	 */
	private static final int REQUEST_SELECT_IMG = 1;

	private Button fg_header_back;
	private TextView fg_header_title;

	private FGFixLinearLayout fg_question_layout;
	private ListView fg_question_list;
	private Button fg_new_question;

	private FGFixLinearLayout fg_detail_layout;
	private ListView fg_detail_list;
	private Button fg_add_img;
	private EditText fg_reply_content;
	private Button fg_send;
	private Button fg_evaluate;

	private FGCsOnlineAction mAction;

	private String serverCode;
	/**
	 * The adapters hold these same list objects, so the lists are cleared and refilled, never
	 * replaced.
	 */
	private List<FGQuestionInfo> listQuestion = new ArrayList<FGQuestionInfo>();
	private List<FGCsOnlineDetailInfo> listDetail = new ArrayList<FGCsOnlineDetailInfo>();
	private FGCsOnlineAdapter mQuestionAdapter;
	private FGCsOnlineDetailAdapter mDetailAdapter;

	/**
	 * 当前打开的问题，0 表示在列表页
	 */
	private long qpid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestSuccess(FData data) {
		int requestType = data.getRequestType();
		// "code" is unboxed without a null check, so every reply handled here must carry it.
		int code = (Integer) data.getData().get("code");
		switch (requestType) {
		case FGRequestCode.FG_REQUEST_CODE_GET_QUESTION_LIST:
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				// The list is cleared first so that reloads replace the questions rather than
				// append to them.
				listQuestion.clear();
				List<FGQuestionInfo> list = (List<FGQuestionInfo>) data.getData().get("list");
				if (list != null) {
					listQuestion.addAll(list);
				}
				mQuestionAdapter.notifyDataSetChanged();
				// A successful but empty list opens FGCsOnlineEmptyDialog with the server code.
				if (listQuestion.size() == 0) {
					new FGCsOnlineEmptyDialog(getActivity(), serverCode).show();
				}
			} else {
				showToastForStr((String) data.getData().get("msg"));
				// "isFinish" is cast and unboxed, so failure replies must carry it. When it is
				// true the screen closes; otherwise code 3505 is handled like an empty list.
				if ((Boolean) data.getData().get("isFinish")) {
					getActivity().finish();
				} else if (code == FGResultCode.FG_RESULT_CODE_3505) {
					listQuestion.clear();
					mQuestionAdapter.notifyDataSetChanged();
					new FGCsOnlineEmptyDialog(getActivity(), serverCode).show();
				}
			}
			break;
		case FGRequestCode.FG_REQUEST_CODE_GET_QA_LIST:
		case FGRequestCode.FG_REQUEST_CODE_REFRESH_MSG:
			// The first load and later refreshes both replace the whole conversation and scroll to
			// its last message.
			List<FGCsOnlineDetailInfo> list = (List<FGCsOnlineDetailInfo>) data.getData().get("list");
			if (list != null) {
				listDetail.clear();
				listDetail.addAll(list);
				mDetailAdapter.notifyDataSetChanged();
				fg_detail_list.setSelection(listDetail.size() - 1);
			} else if (requestType == FGRequestCode.FG_REQUEST_CODE_GET_QA_LIST) {
				// 对话取不到时回到列表页
				showToastForStr((String) data.getData().get("msg"));
				// A failed first load returns to the list page, while a failed refresh leaves the
				// conversation as it is.
				showQuestionPage();
			}
			break;
		case FGRequestCode.FG_REQUEST_CODE_CS_SCORE:
			showToastForStr((String) data.getData().get("msg"));
			break;
		case FGRequestCode.FG_REQUEST_CODE_SAVE:
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				// The input is cleared only after the server accepts the reply, and then the
				// conversation is reloaded.
				fg_reply_content.setText("");
				mAction.refreshMsg(qpid);
			} else {
				showToastForStr((String) data.getData().get("msg"));
			}
			break;
		}
	}

	@Override
	public void requestFail(FData data) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(getActivity(), "fg_cs_online"));
		// serverCode stays null if the extra is missing. It is passed on to the empty dialog and
		// to the edit screen.
		HashMap<String, String> mapIntent = (HashMap<String, String>) getIntent().getSerializableExtra("PROXY_INTENT_DATA");
		if (mapIntent != null) {
			serverCode = mapIntent.get("serverCode");
		}
		mQuestionAdapter = new FGCsOnlineAdapter(getActivity(), listQuestion);
		fg_question_list.setAdapter(mQuestionAdapter);
		mDetailAdapter = new FGCsOnlineDetailAdapter(listDetail, getActivity());
		fg_detail_list.setAdapter(mDetailAdapter);
		// The screen opens on the list page and loads the questions immediately.
		showQuestionPage();
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back, fg_new_question, fg_add_img, fg_send, fg_evaluate);
		fg_question_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes listQuestion, the same list the adapter displays.
				showDetailPage(listQuestion.get(position).getQpid());
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			// Back from the conversation returns to the list instead of closing the screen.
			if (qpid != 0) {
				showQuestionPage();
			} else {
				getActivity().finish();
			}
		} else if (v == fg_new_question) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("serverCode", serverCode);
			Intent intent = new Intent(getActivity(), FgCsOnlineEditActivity.class);
			intent.putExtra("PROXY_INTENT_DATA", map);
			FGPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_EDIT);
		} else if (v == fg_add_img) {
			// where 0: 选图界面自己以 306 保存图片到该问题
			Intent intent = new Intent(getActivity(), FgCsOnlineEditSelectImgActivity.class);
			intent.putExtra(FgCsOnlineEditSelectImgActivity.EXTRA_WHERE, 0);
			// Passes the open question's qpid so the image is attached to that question.
			intent.putExtra(FgCsOnlineEditSelectImgActivity.EXTRA_QUID, qpid);
			FGPluginActivityHelper.startActivityForResult(getActivity(), intent, REQUEST_SELECT_IMG);
		} else if (v == fg_send) {
			String content = fg_reply_content.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				FGToast.showFastToast(getActivity(), "fg_cs_question_content_not_null");
			} else {
				FGUtil.hideSoftInput(getActivity(), fg_reply_content);
				// The text is trimmed and Base64-encoded before sending. The null third argument
				// means no image is attached.
				mAction.save(qpid, FGUtil.base64Encode(content), null);
			}
		} else if (v == fg_evaluate) {
			final FGCsEvaluateDialog dialog = new FGCsEvaluateDialog(getActivity());
			dialog.setOnRatingBarChangeListener(new FGCsEvaluateDialog.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(int rating) {
					// The dialog closes on the first rating change, so each opened dialog sends at
					// most one score.
					dialog.cancel();
					mAction.score(qpid, rating);
				}
			});
			dialog.show();
		}
	}

	private void showQuestionPage() {
		// qpid is reset first so that back handling and results treat the screen as the list page;
		// the list is also reloaded on every return.
		qpid = 0;
		fg_detail_layout.setVisibility(View.GONE);
		fg_question_layout.setVisibility(View.VISIBLE);
		mAction.getQuestionList();
	}

	private void showDetailPage(long id) {
		qpid = id;
		// The previous question's messages are cleared so they do not show while the new
		// conversation loads.
		listDetail.clear();
		mDetailAdapter.notifyDataSetChanged();
		fg_question_layout.setVisibility(View.GONE);
		fg_detail_layout.setVisibility(View.VISIBLE);
		mAction.getQAList(qpid);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// An edit result reloads only while on the list page, and an image result refreshes
			// only while a conversation is open.
			if (requestCode == REQUEST_EDIT && qpid == 0) {
				mAction.getQuestionList();
			} else if (requestCode == REQUEST_SELECT_IMG && qpid != 0) {
				mAction.refreshMsg(qpid);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Behaves like the header back button: it leaves the conversation first and closes the
		// screen only from the list page.
		if (qpid != 0) {
			showQuestionPage();
		} else {
			super.onBackPressed();
		}
	}
}
