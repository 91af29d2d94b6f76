/*
 * Shows device images in a grid so the user can pick attachments. init reads the entry extras,
 * sizes the grid for the orientation and starts a background scan. The result comes back on
 * mHandler as a map from folder name to image paths. The grid then shows the all-images group, and
 * a popup is built to switch folders. Selections live in the adapter's static store, shared with
 * the question form. Confirm either just closes back to the form (where == 1) or saves the
 * selection against the quid and returns it in the result.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.action.FGCsOnlineAction;
import com.fg.platform.adapter.FGCsOnlineEditSelectImgAdapter;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dialog.FGDialogWith1Btn;
import com.fg.platform.dialog.FGLoadingTips;
import com.fg.platform.dto.FGImageFloder;
import com.fg.platform.util.FGToast;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGCsListImageDirPopuWindow;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;

import java.util.HashMap;
import java.util.List;

public class FgCsOnlineEditSelectImgActivity extends FGBaseActivity {
    private static final String TAG 		 = "GdCsEditSelectImgActivity";
    /**
     * A value of 1 marks entry from the question form. init stores -1 when the extra is missing,
     * so an absent extra neither clears the store (which needs 0) nor takes the form path (which
     * needs 1).
     */
    public static final String EXTRA_WHERE 	 = "where";
    public static final String EXTRA_QUID 	 = "quid";
    private int extraWhere  = 0;
    /**
     * Becomes -1 when the extra is missing; this value is what mAction.save receives.
     */
    private long extraQuid  = 0;

    private Button fg_back;
    private Button fg_confirm;
    private TextView fg_choose_dir;
    private TextView fg_total_count;
    private GridView fg_gridView;

    private Activity mActivity;
    private FGCsOnlineAction mAction;
    private FGCsOnlineEditSelectImgAdapter mAdapter;

    /**
     * Keyed by folder name, plus the resource string fg_cs_all_img as the key of the group holding
     * all images.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    private  List<FGImageFloder> mImg;
    /**
     * Computed once in init and handed to every adapter that refreshView builds.
     */
    private int imgSize; //gridView 图片大小
    private int mScreenHeight;
    private int mScreenWidth;

    private FGCsListImageDirPopuWindow mListImageDirPopupWindow;

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on the UI thread even though the scan runs on a worker thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FGCsOnlineAction.SCAN_IMG_FINISH:
                    mGruopMap = (HashMap<String, List<String>>) msg.obj;
                    if(mGruopMap != null && mGruopMap.size() != 0){
                        // Builds the folder list for the popup. The count shown next is that of
                        // the folder at index 0 of this list, while the grid gets the all-images
                        // group.
                        mImg = mAction.subGroupOfImage(mGruopMap);
                        
                        refreshView(mGruopMap.get(ResLoader.getString(mActivity,
            					"fg_cs_all_img")), mGruopMap
                        		.get(mImg.get(0).getFolderName()).size(), ResLoader.getString(mActivity,
            					"fg_cs_all_img"));
                        // Shows the count already in the shared store, which can be non-zero when
                        // the screen was opened from the form.
                        setConfirmBtn(mAdapter.getSelectedCount());
                        initListDirPopupWindow();
                        FGLoadingTips.cancelLoading();
                    }else{
                        FGLoadingTips.cancelLoading();
                        // A null or empty scan result leaves nothing to pick, so the dialog's only
                        // button closes the screen.
                        final FGDialogWith1Btn dialog = new FGDialogWith1Btn(getActivity());
                        dialog.show();
                        dialog.setMsg(ResLoader.getString(getActivity(), "fg_cs_online_not_img"));
                        dialog.setBtnClickListener(new FGDialogWith1Btn.GDBtnClickListener(){
								@Override
								public void onYesClick() {
									dialog.cancel();
									getActivity().finish();
								}
						});
                    }
                    break;
            }
        }
    };

    @Override
    public void requestSuccess(FData data) {
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        switch (requestType) {
        	case FGRequestCode.FG_REQUEST_CODE_SAVE:
                if (code == FGResultCode.FG_RESULT_CODE_1000) {
                    Intent intent = new Intent();
                    // Returns the selected images under "imgs" once the save succeeds.
                    intent.putExtra("imgs", FGCsOnlineEditSelectImgAdapter.getmSelectedImage());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();

                } else {
                    // On any other code, the server message is shown and the screen stays open.
                    FGToast.showToast(mActivity, (String) data.getData().get("msg"));
                }
                break;
        }
    }

    @Override
    public void requestFail(FData data) {
    }

    @Override
    public void init() {
        mActivity  = getActivity();
        extraWhere = getIntent().getIntExtra(EXTRA_WHERE , -1);
        extraQuid  = getIntent().getLongExtra(EXTRA_QUID, -1);

        //不是从提交问题页跳转过来时，初始化图片选择
        if(extraWhere == 0){
            FGCsOnlineEditSelectImgAdapter.cleanSelectedImage();//清空
        }
        mScreenHeight =	mAction.getScreenHeight(mActivity);
   	 	mScreenWidth  =	mAction.getScreenWidth(mActivity);

        int dp10 = (int) FGFixHelper.getFixWidth(mActivity,10);
        fg_gridView.setHorizontalSpacing(dp10);
        fg_gridView.setVerticalSpacing(dp10);
        // Portrait uses 3 columns with 2 gaps and landscape uses 4 columns with 3 gaps. For
        // example, with width 1080 and dp10 = 30, the cell is (1080 - 60) / 3 = 340; with width
        // 1920, it is (1920 - 90) / 4 = 457.
        if(mScreenHeight > mScreenWidth){
            fg_gridView.setNumColumns(3);
            imgSize = (mScreenWidth- dp10*2)/3;
        }else {
            fg_gridView.setNumColumns(4);
            imgSize = (mScreenWidth- dp10*3)/ 4;
        }
        // Returns early when external storage is not mounted, leaving the grid empty and the
        // folder popup unbuilt.
        getImages();
    }

    @Override
    public void onClick(View v) {
        // The popup exists only after a non-empty scan result; until then the tap does nothing.
        if (v == fg_choose_dir && mListImageDirPopupWindow != null) {

            mListImageDirPopupWindow.setAnimationStyle(ResLoader.getStyle(mActivity, "fg_cs_popup_dir"));
            mListImageDirPopupWindow.showAsDropDown(fg_choose_dir, 0, 0);
            // 设置背景颜色变暗
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the window behind the popup; the dismiss listener set in initListDirPopupWindow
            // restores alpha to 1.0.
            lp.alpha = .3f;
            getWindow().setAttributes(lp);
        }

        if (v == fg_confirm) {
            if(extraWhere == 1){ //从提交问题页面跳转过来的
	            setImgs(true);
            	mActivity.finish();
            }else{ //从其他入口跳转过来的
            	setImgs(true);
                // The reply arrives in requestSuccess under FG_REQUEST_CODE_SAVE, which closes the
                // screen only on code 1000.
                mAction.save(extraQuid,
                        null, FGCsOnlineEditSelectImgAdapter.getmSelectedImage());
            }
        }

        if(v == fg_back){
            if(extraWhere == 1){ //从提交问题页面跳转过来的
            	setImgs(false);
            }
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(extraWhere == 1){ //从提交问题页面跳转过来的
        	setImgs(false);
        }
        finish();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setImgs(boolean isSava){
        if(isSava){
        	mAdapter.getAllCount();
        }else{
        	mAdapter.getSelectedCount();
        }
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindow() {
		View view =  LayoutInflater.from(mActivity).inflate(
			ResLoader.getLayout(mActivity, "fg_cs_select_img_list_dir"), null);
        // The popup height is 70% of the screen height; for example, 1920 gives 1344.
        mListImageDirPopupWindow = new FGCsListImageDirPopuWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mScreenHeight * 0.7), mImg, mActivity);

        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        mListImageDirPopupWindow
                .setOnImageDirSelected(new FGCsListImageDirPopuWindow.OnImageDirSelected() {
                    @Override
                    public void selected(FGImageFloder floder) {
                        // Shows the chosen folder's own list and count. A new adapter is built,
                        // but the selection is read through static accessors, so it is not tied to
                        // one adapter.
                        refreshView(mGruopMap.get(floder.getFolderName()), floder.getImageCounts(), floder.getFolderName());
                        mListImageDirPopupWindow.dismiss();
                    }
                });
    }

    /**
     * 根据选择的文件夹刷新视图
     * @param list	本文件夹下的图片文件列表
     * @param imgCount	本文件夹下的图片数量
     * @param name 	本文件夹名称
     */
    private void refreshView(List<String> list, int imgCount, String name) {
        // Each refresh replaces the adapter, so the selection listener below is registered again
        // every time.
        mAdapter = new FGCsOnlineEditSelectImgAdapter(mActivity, list, imgSize);
        fg_gridView.setAdapter(mAdapter);
        fg_total_count.setText(imgCount
                + ResLoader.getString(mActivity,
                "fg_cs_select_img_piece"));
        fg_choose_dir.setText(name);

        //选择图片的监听
        mAdapter.setOnImgSelectedListener(new FGCsOnlineEditSelectImgAdapter.OnImgSelectedListener() {
            @Override
            public void selected(int selectedCount) {
                setConfirmBtn(selectedCount);
            }
        });
    }

    private void getImages() {
        // Any storage state other than mounted stops here with a toast, before the loading tip is
        // shown.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            FGToast.showFastToast(mActivity, "fg_cs_online_not_sd");
            return;
        }
        // Both branches of mHandler's SCAN_IMG_FINISH case cancel this loading tip.
        FGLoadingTips.showLoading(mActivity);
        // 耗时操作放进线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The handler is passed in, and mHandler handles SCAN_IMG_FINISH with the folder
                // map as msg.obj.
                mAction.scanImgs(mHandler);
            }
        }).start();
    }

    /**
     * 设置底部按钮状态
     *
     * @param selectedCount	底部明显文字传进来选中的个数
     */
    private void setConfirmBtn(int selectedCount) {
    	//判断是那儿跳转过来的，显示对应的字眼
    	String sned = null;
    	// Only where == 0 gets the send label; any other value, including -1 for a missing extra,
    	// gets the confirm label. For example, 2 selected images gives the label, a space, "2" and
    	// the fg_cs_online_three text.
    	if(extraWhere == 0){
    		sned = mAction.getString("fg_cs_sned");
    	}else{
    		sned = mAction.getString("fg_cs_select_img_affirmance");
    	}

        fg_confirm.setText(sned 
        		+ " "+ selectedCount + mAction.getString("fg_cs_online_three"));
    }

    @Override
	public void bindListener() {
		setOnClick(fg_choose_dir, fg_confirm, fg_back);
	}
}
