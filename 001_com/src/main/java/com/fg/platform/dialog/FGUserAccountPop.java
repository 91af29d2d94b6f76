/*
 * Drop-down popup listing saved accounts under an anchor view. The constructor inflates the layout
 * and binds fg_account_list through ViewUtilV2. Each update builds a new FGUserAccountAdapter over
 * the caller's list and passes the popup itself in. show matches the anchor's width before
 * dropping down.
 */
package com.fg.platform.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fg.annotation.ViewFinder;
import com.fg.platform.adapter.FGUserAccountAdapter;
import com.fg.platform.dto.FGUserRecordInfo;
import com.fg.utils.ResLoader;
import com.fg.utils.ViewUtilV2;

import java.util.List;

/**
 * 已保存账号的下拉框，行由 FGUserAccountAdapter 绘制，选择和删除经 selectListener 通知
 */
public class FGUserAccountPop extends PopupWindow {

    private Activity activity;
    private ListView fg_account_list;
    /**
     * Public, and the popup hands itself to FGUserAccountAdapter in update, so the listener set
     * here is the one visible through that reference.
     */
    public OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelect(FGUserRecordInfo user);

        void onDelete(FGUserRecordInfo user);
    }

    public FGUserAccountPop(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = View.inflate(activity, ResLoader.getLayout(activity, "fg_user_account_pop"), null);
        // Assigns fg_account_list, which update depends on; calling update before this has run is
        // not possible, since it runs in the constructor.
        ViewUtilV2.initView(this, new ViewFinder(view, activity));
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside-touchable with a transparent non-null background lets a touch outside the popup
        // dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 适配器直接使用调用者的列表，删除时从中移除
     */
    public void update(List<FGUserRecordInfo> list) {
        // A new adapter is created on every update rather than refreshing the old one.
        fg_account_list.setAdapter(new FGUserAccountAdapter(activity, list, this));
    }

    public void show(View anchor) {
        setWidth(anchor.getWidth());
        showAsDropDown(anchor);
    }
}
