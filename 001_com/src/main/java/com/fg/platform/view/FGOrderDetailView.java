/*
 * One page of the recharge history, built from fg_order_detail_view, that switches between a
 * loading label, an expandable order list and an error message. Callers drive the state:
 * showLoadingView while a request runs, then setView plus showContentView when data arrives, or
 * showErrorView with a message on failure.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fg.platform.adapter.FGOrderExpandableAdapter;
import com.fg.platform.dto.FGOrderInfo;
import com.fg.utils.ResLoader;

import java.util.ArrayList;

/**
 * 充值纪录的一页(0 全部, 1 成功, 2 失败)：加载中 / 订单列表 / 错误提示三种状态
 */
public class FGOrderDetailView extends FGBaseView {

    private ExpandableListView fg_order_list;
    private TextView fg_order_loading;
    private TextView fg_order_msg;

    public FGOrderDetailView(Activity activity, int type) {
        super(activity, type);
    }

    @Override
    public View onCreateView() {
        return View.inflate(activity, ResLoader.getLayout(activity, "fg_order_detail_view"), null);
    }

    @Override
    public void onCreate() {
        // Removes the default group expand arrow from the list.
        fg_order_list.setGroupIndicator(null);
    }

    public void showLoadingView() {
        show(fg_order_loading);
    }

    public void showContentView() {
        show(fg_order_list);
    }

    public void showErrorView(String msg) {
        fg_order_msg.setText(msg);
        show(fg_order_msg);
    }

    /**
     * Builds a new adapter on each call and does not change visibility, so showContentView is
     * still needed to reveal the list.
     */
    public void setView(ArrayList<FGOrderInfo> list) {
        fg_order_list.setAdapter(new FGOrderExpandableAdapter(activity, list));
    }

    /**
     * Makes v VISIBLE and the other two GONE so they take no layout space; a view that is none of
     * the three would hide all of them.
     */
    private void show(View v) {
        fg_order_list.setVisibility(v == fg_order_list ? View.VISIBLE : View.GONE);
        fg_order_loading.setVisibility(v == fg_order_loading ? View.VISIBLE : View.GONE);
        fg_order_msg.setVisibility(v == fg_order_msg ? View.VISIBLE : View.GONE);
    }
}
