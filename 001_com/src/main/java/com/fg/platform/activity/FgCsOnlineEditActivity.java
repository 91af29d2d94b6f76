/*
 * Runs the support-question form: the user picks a question type from a dialog, writes a title and
 * content, attaches images, and submits. The type names and their values sit in two parallel
 * arrays. setQuestionTypeList fills them from the saved list or from bundled string arrays and
 * then asks the server for a fresh list, which requestSuccess copies in and saves. Attached images
 * are held in a static store on FGCsOnlineEditSelectImgAdapter that is shared with the
 * image-selection screen, so onResume reads the count from it and success or leaving clears it.
 * The commit button is disabled while a submission is pending and enabled again on any reply.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.action.FGCsOnlineAction;
import com.fg.platform.adapter.FGCsOnlineEditSelectImgAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGQuestionType;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

import java.util.HashMap;
import java.util.List;

public class FgCsOnlineEditActivity extends FGBaseActivity {
    private Button fg_header_back;
    private TextView fg_header_title;
    private Button fg_commit;
    private EditText fg_title;
    private EditText fg_content;
    private EditText fg_question_type;
    private TextView fg_imgs_count;
    private RelativeLayout fg_select_img;

    private FGCsOnlineAction mAction;
    private Activity mActivity;
    /**
     * Display names for the type dialog. The index picked there also selects the matching entry in
     * questionTypeValues, so both arrays must keep the same order and length.
     */
    private String[] questionTypeList = null;

    private String[] questionTypeValues = null;
    /**
     * Read from the PROXY_INTENT_DATA map in getParams_2. It stays null when that extra is absent
     * and is passed as is to sendQuestion.
     */
    private String serverCode;//录入服务器编号
    /**
     * Stays null until the user picks a type; checkCommitInput receives it unchanged.
     */
    private String questionTypeValue;// 选择提交问题的类型
    String title;

    @Override
    public void requestSuccess(FData data) {
        int requestType = data.getRequestType();
        // The code is unboxed for every request type, so each reply map must carry an Integer
        // "code".
        int code = (Integer) data.getData().get("code");
        switch (requestType) {
            case FGRequestCode.FG_REQUEST_CODE_SEND_QUESTION:
                // Enabled again on any reply to the send, so the user can retry after a rejected
                // submission.
                fg_commit.setClickable(true);
                String msg = (String) data.getData().get("msg");
                // A server message takes precedence over the code: it is shown and the form stays
                // open, even if the code would mean success.
                if (msg != null) {
                    FGToast.showToast(mActivity, msg);
                } else {
                    if (code == FGResultCode.FG_RESULT_CODE_1000) {
                        FGToast.showFastToast(mActivity, "fg_cs_submit_success_warning");
                        //清空所有图片数据：
                        FGCsOnlineEditSelectImgAdapter.cleanSelectedImage();
                        //回调提交问题成功状态码
                        mActivity.setResult(Activity.RESULT_OK, new Intent());
                        mActivity.finish();
                    }
                }
                break;
            case FGRequestCode.FG_REQUESTION_CODE_GET_QUESTION_TYPE_LIST:
                if (code == FGResultCode.FG_RESULT_CODE_1000) {
                    int length = (Integer) data.getData().get("length");
                    // When the length is zero, the arrays built in setQuestionTypeList are kept.
                    if(length > 0){
                        questionTypeList = new String[length];
                        questionTypeValues = new String[length];
                        String[] types = (String[]) data.getData().get("types");
                        String[] values = (String[]) data.getData().get("values");
                        // Only the first length entries are copied, so types and values must each
                        // hold at least length elements, or arraycopy throws.
                        System.arraycopy(types, 0, questionTypeList, 0, length);
                        System.arraycopy(values, 0, questionTypeValues,  0, length);
                        // Saved so that the next setQuestionTypeList call can use this list
                        // without the bundled fallback.
                        FGAppInfo.getInstance().saveQuestionType(mActivity, types, values);
                    }
                }
                break;
        }
    }

    @Override
    public void requestFail(FData data) {
        FGToast.showFastToast(mActivity, "fg_network_fail");
        // Also undoes the setClickable(false) done on commit, so a failed send can be retried.
        fg_commit.setClickable(true);
    }

    @Override
    public void init() {
        mActivity = getActivity();
        // Must run before any commit, because serverCode is only set here.
        getParams_2();

        fg_header_title.setText(ResLoader
                .getString(mActivity, "fg_cs_online"));

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Fills the arrays before the type field can be tapped, then starts the server refresh.
        setQuestionTypeList();
    }

    @Override
    public void onClick(View v) {
        if (v == fg_question_type) {
            selectQuestionType(mActivity, fg_question_type);
        }

        if (v == fg_select_img) {
            Intent intent = new Intent(mActivity, FgCsOnlineEditSelectImgActivity.class);
            intent.putExtra(FgCsOnlineEditSelectImgActivity.EXTRA_WHERE, 1);
            FGPluginActivityHelper.startActivity(mActivity, intent);
        }

        if (v == fg_commit) {
            title = fg_title.getText().toString();
            fg_content.getText();
            String content = fg_content.getText().toString();
            // Content is Base64-encoded before sending, while the title is sent as plain text.
            if (mAction.checkCommitInput(questionTypeValue,
                    title,
                    content)) {
                mAction.sendQuestion(questionTypeValue,
                        title,
                        FGUtil.base64Encode(content),
                        FGCsOnlineEditSelectImgAdapter.getmSelectedImage(), serverCode,
                        FGAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId(),
                        FGAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName());
                // Blocks double submission until requestSuccess or requestFail enables the button
                // again.
                fg_commit.setClickable(false);
            }
        }

        if (v == fg_header_back) {
            // Clears the shared image store on leaving, as onBackPressed does.
            FGCsOnlineEditSelectImgAdapter.cleanSelectedImage();
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again after returning from the image screen, so the label shows the current store.
        // For example, with 2 images it reads count1 + "2" + count2.
        int imgsCount = FGCsOnlineEditSelectImgAdapter.getmSelectedImage().size();
        if (imgsCount > 0) {
            fg_imgs_count.setText(mAction.getString("fg_cs_online_img_count1")
                    + imgsCount + mAction.getString("fg_cs_online_img_count2"));
        } else {
            fg_imgs_count.setText(mAction.getString("fg_cs_online_img_files"));
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FGCsOnlineEditSelectImgAdapter.cleanSelectedImage();
        mActivity.finish();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {
        setOnClick(fg_question_type,
                fg_select_img,
                fg_commit,
                fg_header_back);
    }

    public void selectQuestionType(Context context, final EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 强制隐藏键盘
        // TYPE_NULL keeps the keyboard from opening on later taps, so the field acts only as a
        // selector for the dialog.
        editText.setInputType(InputType.TYPE_NULL);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(ResLoader
                .getString(context, "fg_cs_online_type"));
        // The dialog lists whatever questionTypeList holds when it is built; a server reply that
        // arrives later only changes the next dialog.
        builder.setItems(questionTypeList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                editText.setText(questionTypeList[which]);
                // The same index is used in both arrays, so the value sent matches the name shown.
                questionTypeValue = questionTypeValues[which];
            }
        });
        builder.show();
    }

    /**
     * 获取保存的问题类型列表，并向接口请求最新列表
     */
    private void setQuestionTypeList() {
        List<FGQuestionType> fgQuestionTypeList = FGAppInfo.getInstance().getQuestionType(mActivity);
        // The saved list is used only when it is non-empty. Otherwise the bundled arrays are used,
        // and in both cases the server request below still runs.
        if (fgQuestionTypeList != null && fgQuestionTypeList.size() > 0) {
            //使用保存在本地的问题类型列表：
            int count = fgQuestionTypeList.size();
            questionTypeList = new String[count];
            questionTypeValues = new String[count];
            for (int i = 0; i < count; i++) {
                questionTypeList[i] = fgQuestionTypeList.get(i).getName();
                questionTypeValues[i] = fgQuestionTypeList.get(i).getValue();
            }
        } else {
            //使用本地配置文件
            questionTypeList = ResLoader.getStringArray(mActivity, "fg_question_type_arry");
            questionTypeValues = ResLoader.getStringArray(mActivity, "fg_question_type_values");
        }

        // The reply is handled in requestSuccess under FG_REQUESTION_CODE_GET_QUESTION_TYPE_LIST,
        // where it replaces both arrays.
        mAction.getQuestionTypeList();
    }
    
	public boolean getParams_2() {
		// The serverCode is taken from the serialized map under the "serverCode" key.
		if (getIntent().getExtras().getSerializable("PROXY_INTENT_DATA") != null) {
			HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
					.getExtras().getSerializable("PROXY_INTENT_DATA");
			serverCode = (String) map.get("serverCode");
			
		}
		// Returns true whether or not the map was present.
		return true;
	}
}
