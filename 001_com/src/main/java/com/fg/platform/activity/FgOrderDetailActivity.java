/*
 * Shows the user's orders for one month across three pager tabs: all, successful and failed, each
 * backed by an FGOrderDetailView. init builds the tabs, and each tab loads when it is opened or
 * refreshed through the indicator, or when the month buttons are pressed. Each load shows a
 * loading view on one tab, then calls mAction.getStoreList with the tab index as a string and a
 * start and end date taken from the Calendar c. requestSuccess and requestFail send the store-list
 * result to the tab at currentPosition and re-enable the month buttons. The Calendar c is shared
 * state: getCurrentDate resets it to now, getLastMonth moves it back one month, and the range
 * helpers read it.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.action.FGOrderAction;
import com.fg.platform.adapter.FGViewPagerAdaper;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGOrderInfo;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGIndicator;
import com.fg.platform.view.FGOrderDetailView;
import com.fg.platform.view.FGViewPager;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 充值纪录 Activity
 */
public class FgOrderDetailActivity extends FGBaseActivity{
	/**
	 * init and initView dereference these views and mAction without assigning them, so they must
	 * be set before init runs.
	 */
	private TextView fg_header_title,fg_date;
	private Button fg_header_back,fg_this_month,fg_last_month;
	private FGIndicator fg_indicator;
	private FGViewPager fg_viewpager;
	private Activity mActivity;
	private List<View> listViews;
	private List<String> listTtitle;

	private FGOrderDetailView mAllOrderView,mSuccessfulOrderView,mFailureOrderView;
    private int currentPosition = 0;
    /**
     * format builds the "yyyy/MM" label in fg_date, and format1 builds the "yyyy-MM" prefix of the
     * request range.
     */
    SimpleDateFormat format=new SimpleDateFormat("yyyy/MM");
    SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM");
    private List<FGOrderDetailView> orderViewList;
    private ArrayList<FGOrderInfo> orderList;
    /**
     * Holds the month being viewed: the two month buttons change it, and every request range is
     * read from it.
     */
    Calendar c = Calendar.getInstance();
   
    
    private FGOrderAction mAction;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void requestSuccess(FData data) {
		int requestType = data.getRequestType();
		// The result map must carry an Integer "code"; the cast and the unboxing throw if it is
		// absent.
		int code = (Integer) data.getData().get("code");
		if (requestType == FGRequestCode.FG_REQUEST_CODE_GET_STORES) {
			// The buttons are re-enabled before any branch, so a non-1000 code also unlocks them.
			setBtnEnabled(true);
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				orderList = (ArrayList<FGOrderInfo>) data.getData().get("list");
		        // A null or empty list shows the empty-list message instead of an empty content
		        // view.
		        if(orderList == null || orderList.size() == 0){
		        	orderViewList.get(currentPosition).showErrorView(mAction.getString("fg_cs_list_empty"));
		        }else{
		        	orderViewList.get(currentPosition).showContentView();
		        	orderViewList.get(currentPosition).setView(orderList);
		        }
			}else{
				// For any other result code, the server's "msg" is shown on the current tab.
				orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
			}
		}
	}

	@Override
	public void requestFail(FData data) {
		// Failures of other request types are ignored here.
		if (data.getRequestType() == FGRequestCode.FG_REQUEST_CODE_GET_STORES) {
			setBtnEnabled(true);
			orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
		}
	}

	@Override
	public void init() {
		mActivity = getActivity();
		fg_header_title.setText(mAction.getString("fg_order_check"));
		// The list is created before initView fills it; the callbacks index into it by
		// currentPosition.
		orderViewList = new ArrayList<FGOrderDetailView>();
		mAction.handlerLogEvent(FGEventType.FG_EVENT_TYPE_OPEN_QUERY_ORDER, null);
		initView();
	}

	public void initView() {
		fg_date.setText(getCurrentDate());
		// The second argument 0, 1 or 2 matches the tab's position in listViews and orderViewList,
		// which is also the type string that onRefresh sends.
		mAllOrderView = new FGOrderDetailView(mActivity, 0);
		mSuccessfulOrderView = new FGOrderDetailView(mActivity, 1);
		mFailureOrderView = new FGOrderDetailView(mActivity, 2);
		listViews = new ArrayList<View>();
		listTtitle = new ArrayList<String>();

		listTtitle.add(mAction.getString("fg_all_order"));
		listTtitle.add(mAction.getString("fg_successful_order"));
		listTtitle.add(mAction.getString("fg_failure_order"));
		listViews.add(mAllOrderView.getView());
		listViews.add(mSuccessfulOrderView.getView());
		listViews.add(mFailureOrderView.getView());
		orderViewList.add(mAllOrderView);
		orderViewList.add(mSuccessfulOrderView);
		orderViewList.add(mFailureOrderView);
		FGViewPagerAdaper adaper = new FGViewPagerAdaper(listViews, listTtitle);
		fg_viewpager.setAdapter(adaper);
		fg_indicator.setTextSize(FGFixHelper.getFixWidth(getActivity(), 40.0F));
		fg_indicator.setViewPager(fg_viewpager, getDrawableId("fg_tab_left_order"),
				getDrawableId("fg_tab_middle_order"),getDrawableId("fg_tab_right_order"));
		// The first load is tab 0, type "0", for the current month, because getCurrentDate just
		// reset c.
		mAllOrderView.showLoadingView();
		mAction.getStoreList(mActivity, "0",getStratTime(),getEndTime());
		fg_indicator.setOnRefreshListener(new FGIndicator.OnRefreshListener() {
			@Override
			public void onRefresh(int position) {
				orderViewList.get(position).showLoadingView();
				mAction.getStoreList(mActivity, position+"",getStratTime(),getEndTime());
				// currentPosition is updated only after the request is sent, and the result
				// handlers write into the tab at this position.
				currentPosition = position;
			}
		});
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back, fg_last_month, fg_this_month);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		}else if (v == fg_last_month) {
			fg_date.setText(getLastMonth());
			orderViewList.get(currentPosition).showLoadingView();
			// The buttons stay disabled until requestSuccess or requestFail re-enables them.
			setBtnEnabled(false);
			mAction.getStoreList(mActivity, currentPosition+"",getStratTime(),getEndTime());
		}else if (v == fg_this_month) {
			// If the label already shows the current month, no request is made; getCurrentDate
			// still resets c to now.
			if (!getCurrentDate().equals(fg_date.getText().toString())) {
				fg_date.setText(getCurrentDate());
				orderViewList.get(currentPosition).showLoadingView();
				setBtnEnabled(false);
				mAction.getStoreList(mActivity, currentPosition+"",getStratTime(),getEndTime());
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	// 根据动态获取id资源
	private int getDrawableId(String resName) {
		return ResLoader.getDrawableId(mActivity, resName);
	}

	/**
	 * The day is appended without padding, so the result has the form yyyy-MM-1.
	 */
	private String getStratTime(){
		return new StringBuffer(format1.format(c.getTime())).append("-").append(1)
				.toString();
	}

	/**
	 * The end of the range uses day 31 for every month, giving yyyy-MM-31.
	 */
	private String getEndTime(){
		return new StringBuffer(format1.format(c.getTime())).append("-").append(31).toString();
	}

	private String getCurrentDate(){
		// Side effect: this resets c to the current time, so later ranges refer to the current
		// month.
		c.setTime(new Date(System.currentTimeMillis()));
		return format.format(new Date(System.currentTimeMillis()));
	}

	private String getLastMonth() {
		// Calendar.add rolls the year back when moving back from January.
		c.add(Calendar.MONTH, -1);
		return format.format(c.getTime());
	}
    
	/**
	 * Both month buttons are toggled together, so no second month change can start while a load is
	 * pending.
	 */
	private void setBtnEnabled(boolean isEnabble){
		fg_last_month.setEnabled(isEnabble);
		fg_this_month.setEnabled(isEnabble);
    }
}
