/*
 * Builds the member center screen: the user name and login-type icon, a security panel showing
 * whether email, phone and Facebook are bound, a one-row gift grid and a message button with an
 * unread badge. init first needs getPatams to pull userId and serverCode from the
 * PROXY_INTENT_DATA map. It then fills the security panel from local records, registers the
 * message handler with FGMessageHandler, and starts the message and gift requests on their own
 * threads. requestSuccess and requestFail turn the replies into the badge count, the gift grid or
 * the error view, while onActivityResult and the handler refresh the panel and badge later.
 * onDestroy unregisters the handler.
 */
package com.fg.platform.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.action.FGGameGiftAction;
import com.fg.platform.action.FGGameSystemMessageAction;
import com.fg.platform.action.FGLoginBindingAction;
import com.fg.platform.adapter.FGGameGiftAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGEventType;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.db.FGSystemMessageRecordDb;
import com.fg.platform.dialog.FGDialogWith2Btn;
import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.platform.dto.FGGameGiftData;
import com.fg.platform.dto.FGGameSystemMessageData;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.platform.util.FGCompoundDrawablesUtil;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGMessageHandler;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGLoadingLayout;
import com.fg.platform.view.MessageView;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;
import com.fg.view.FGFixLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Description:
 * <h1>会员中心</h1>
 * <p>
 */
public class FgMemberCenterActivity extends FGBaseActivity {

    /**
     * 头部回退
     */
    private Button fg_header_back;
    /**
     * 头部关闭
     */
    private Button fg_header_close;
    /**
     * 头部标题
     */
    private TextView fg_header_title;
    /**
     * 默认、错误、loading 布局
     */
    private FGLoadingLayout fg_loading_layout;

    /**
     * 消息按钮
     */
    private MessageView fg_member_btn_info;
    /**
     * 用户名
     */
    private TextView fg_member_user_name;
    /**
     * 用户头像
     */
    private ImageView fg_member_user_icon;
    /**
     * 退出当前账号按钮
     */
    private Button fg_member_btn_loginout;

    /**
     * 赛事公告 按钮
     */
    private Button fg_member_center_event_notice;
    /**
     * 客户服务按钮
     */
    private Button fg_member_center_customer_service;
    /**
     * 订单查询按钮
     */
    private Button fg_member_center_order_inquiry;

    /**
     * 用户登陆平台 图标
     */
    private ImageView fg_login_type;

    /**
     * 修改密码按钮
     */
    private Button fg_member_center_modify_password;
    /**
     * 安全中心 facebook 布局
     */
    private FGFixLinearLayout fg_member_center_Safety_layout_facebook;
    /**
     * 安全中心 facebook 类型
     */
    private ImageView fg_member_center_Safety_facebook_type;
    /**
     * 安全中心 facebook 描述
     */
    private TextView fg_member_center_Safety_facebook;
    /**
     * 安全中心 facebook 按钮
     */
    private TextView fg_member_center_Safety_facebook_btn;

    /**
     * 安全中心 手机布局
     */
    private FGFixLinearLayout fg_member_center_Safety_layout_phone;
    /**
     * 安全中心 手机类型
     */
    private ImageView fg_member_center_Safety_phone_type;
    /**
     * 安全中心 手机描述
     */
    private TextView fg_member_center_Safety_phone;
    /**
     * 安全中心 手机按钮
     */
    private TextView fg_member_center_Safety_phone_btn;

    /**
     * 安全中心 邮箱布局
     */
    private FGFixLinearLayout fg_member_center_Safety_layout_email;
    /**
     * 安全中心 邮箱类型
     */
    private ImageView fg_member_center_Safety_email_type;
    /**
     * 安全中心 邮箱描述
     */
    private TextView fg_member_center_Safety_email;
    /**
     * 安全中心 邮箱按钮
     */
    private TextView fg_member_center_Safety_email_btn;

    /**
     * 安全中心绑定Facebook行为类
     */
    private FGLoginBindingAction mGDLoginBindingAction;
    /**
     * 消息行为类
     */
    private FGGameSystemMessageAction mGDGameSystemMessageAction;
    /**
     * 礼包行为类
     */
    private FGGameGiftAction mGDGameGiftAction;
    /**
     * 邮箱账户
     */
    private String email;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * Facebook
     */
    private String facebook;
    /**
     * 游服码
     */
    private String serverCode;
    /**
     * 用户 ID
     */
    private String userId;

    /**
     * 消息 list
     */
    private ArrayList<FGGameSystemMessageData> dataList = new ArrayList<FGGameSystemMessageData>();
    /**
     * 数量
     */
    private int messageCount = 0;

    /**
     * Adds nothing beyond the base class; the screen's setup work is in init and bindListener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dispatches on the request type of the reply: system messages feed the badge, the gift list
     * feeds the grid, and a Facebook binding reply refreshes the security panel.
     */
    @Override
    public void requestSuccess(FData data) {
        int requestType = data.getRequestType();
        // The "code" entry is unboxed for every request type, so each reply map must carry an
        // Integer under that key, even though the message branch never looks at it.
        int code = (Integer) data.getData().get("code");
        // 消息成功监听
        if (requestType == FGRequestCode.FG_REQUEST_CODE_SYSTEM_MESSAGE) {
            // dataList is replaced by whatever the reply holds, including null; onClick and the
            // handler both test for null before using it.
            dataList = (ArrayList<FGGameSystemMessageData>) data.getData().get("data");
            if (dataList != null && dataList.size() > 0) {
                // The count is read only when the list is non-empty, and a count of 0 leaves the
                // badge untouched; for example, a list of 3 messages with count 2 shows 2 on the
                // badge.
                messageCount = (Integer) data.getData().get("count");
                if (messageCount > 0) {
                    fg_member_btn_info.setCount(messageCount);
                }
            }
        } else if (requestType == FGRequestCode.FG_REQUEST_CODE_GAME_GIFT_LIST) {
            // 礼包；showView: 0 成功, 1 失败, 2 加载中
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                // The content view is shown before the grid is rebuilt; on code 1000 with no
                // "data" entry, the previous listGift (empty at first) is kept and laid out again.
                fg_loading_layout.showView(FGLoadingLayout.VIEW_CONTENT);
                if (data.getData().get("data") != null) {
                    listGift = (List<FGGameGiftData>) data.getData().get("data");
                }
                initGameGiftView();
            } else {
                // Any code other than 1000 shows the error view, whose retry listener set in init
                // repeats the gift request.
                fg_loading_layout.showView(FGLoadingLayout.VIEW_ERROR);
            }
        } else if (requestType == FGRequestCode.FG_REQUEST_CODE_LOGIN_BINDING_FACEBOOK) {
            // 账号绑定结果
            FGToast.showToast(getActivity(), data.getMessage());
            // The toast is shown for every binding reply, but binding records are re-read only on
            // code 1000.
            if (code == FGResultCode.FG_RESULT_CODE_1000) {
                initSafeView(userId);
            }
        }

    }

    @Override
    public void requestFail(FData data) {
        // Only a failed gift request changes the view; failed message or binding requests leave
        // the screen as it is.
        if (data.getRequestType() == FGRequestCode.FG_REQUEST_CODE_GAME_GIFT_LIST) {
            fg_loading_layout.showView(FGLoadingLayout.VIEW_ERROR);
        }
    }

    @Override
    public void init() {

        // The header is set up before the parameter check, so it appears even when getPatams
        // fails.
        fg_header_title.setText(ResLoader.getString(getActivity(), "fg_member_center_title"));
        fg_header_back.setVisibility(View.GONE);
        fg_header_close.setVisibility(View.VISIBLE);
        // When getPatams returns false, no handler is registered, no panel is filled and no
        // request is started.
        if (this.getPatams()) {
            // 退出当前账号
            FGCompoundDrawablesUtil.setCompoundDrawablesLeft(fg_member_btn_loginout, ResLoader.getDrawable(getActivity(), "fg_member_loginout", 40, 40));
            // Registering the handler lets read events reported through FGMessageHandler reach
            // this screen and lower the badge; onDestroy clears it again.
            FGMessageHandler.getInstance().setHandler(handler);
            // The security panel is filled from the user info and the stored binding record before
            // any network request starts.
            initSafeView(userId);
            // 容器点击监听
            fg_loading_layout.setOnLoadingLayoutListener(new FGLoadingLayout.OnLoadingLayoutListener() {
                @Override
                public void onRetryClick() {
                    // Retry shows the loading view again and repeats only the gift request, which
                    // is queued without blocking, so it runs directly rather than on a new thread.
                    fg_loading_layout.showView(FGLoadingLayout.VIEW_LOADING);
                    mGDGameGiftAction.getGameGift();
                }
            });
            // 消息
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mGDGameSystemMessageAction.getMessage();
                }
            }).start();

            // The loading view is shown before the gift thread starts; requestSuccess or
            // requestFail later replace it with the content or error view.
            fg_loading_layout.showView(FGLoadingLayout.VIEW_LOADING);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mGDGameGiftAction.getGameGift();
                }
            }).start();

        }
    }

    /**
     * Returns true only when the PROXY_INTENT_DATA map has both keys. userId is checked first, so
     * a map missing both reports 400; a map missing only serverCode reports 401. A key present
     * with a null value still counts as present.
     */
    public boolean getPatams() {
        boolean result = false;
        HashMap<String, String> mapIntent = (HashMap<String, String>) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
        if (!mapIntent.containsKey("userId")) {
            showParamsError(400);
        } else if (!mapIntent.containsKey("serverCode")) {
            showParamsError(401);
        } else {
            userId = mapIntent.get("userId");
            serverCode = mapIntent.get("serverCode");
            result = true;
        }
        return result;
    }

    /**
     * 礼包列表
     */
    private GridView fg_gridview;
    /**
     * 礼包
     */
    private List<FGGameGiftData> listGift = new ArrayList<FGGameGiftData>();
    /**
     * 礼包适配器
     */
    private FGGameGiftAdapter mGDGameGiftAdapter;

    /**
     * 初始化礼包
     */
    public void initGameGiftView() {
        // The grid is sized to fit one row; for example, with scaled widths of 305 and 25 and
        // three gifts, allWidth is 305 + (305 + 25) * 2 = 965.
        int size = listGift.size();

        int itemWidth = (int) FGFixHelper.getFixWidth(getActivity(), 305.0F);
        int space = (int) FGFixHelper.getFixWidth(getActivity(), 25.0F);
        int allWidth = itemWidth;
        // Both zero gifts and one gift keep allWidth at a single item width, since the formula
        // applies only above one.
        if (size > 1) {
            allWidth = itemWidth + (itemWidth + space) * (size - 1);
        }
        // The full row width, one column per gift and NO_STRETCH together keep every gift on a
        // single row at exactly itemWidth, separated by space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        fg_gridview.setLayoutParams(params);
        fg_gridview.setColumnWidth(itemWidth);
        fg_gridview.setHorizontalSpacing(space);
        fg_gridview.setStretchMode(GridView.NO_STRETCH);
        fg_gridview.setNumColumns(size);

        // A fully transparent selector stops the grid from drawing a highlight behind a pressed
        // gift.
        fg_gridview.setSelector(new ColorDrawable(0));

        // 实例配器
        mGDGameGiftAdapter = new FGGameGiftAdapter(getActivity(), listGift);
        // 注入适配器
        fg_gridview.setAdapter(mGDGameGiftAdapter);

        /**
         * 礼包 item 点击监听
         */
        fg_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked gift is looked up in listGift by position and passed as JSON
                // together with serverCode, which came from getPatams.
                Intent intent = new Intent(getActivity(), FgGetGameGiftActivity.class);
                intent.putExtra("serverCode", serverCode);
                intent.putExtra("data", FGUtil.toExtraJson(listGift.get(position)));
                FGPluginActivityHelper.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * 初始化 安全中心
     *
     * @param userId 用户id
     */
    public void initSafeView(String userId) {

        // 用户类型
        FGInfoUser userInfo = FGLib.getInstance().getUserInfo(getActivity());
        // Without user info, the name, login icon, password button and Facebook row keep their
        // current state, and only the binding indicators below are refreshed.
        if (userInfo != null) {
            int loginType = userInfo.getLoginType();
            // 用户名
            fg_member_user_name.setText(userInfo.getShowname());
            // The login-type icon is shown only when the language is zh_CN, zh_TW or zh_HK,
            // compared without case; in other languages its visibility is left as it is.
            String language = FGAppInfo.getInstance().getLanguage(getActivity());
            if (language.equalsIgnoreCase("zh_CN") ||
                    language.equalsIgnoreCase("zh_TW") ||
                    language.equalsIgnoreCase("zh_HK")) {
                fg_login_type.setVisibility(View.VISIBLE);
                FGUtil.setLoginTypeIcon(loginType, fg_login_type);
            }
            // 修改密码按钮
            if (loginType == FGConfig.FG_LOGIN_TYPE_EMAIL || loginType == FGConfig.FG_LOGIN_TYPE_PHONE) {
                // This only ever shows the password button; nothing in this method hides it again.
                fg_member_center_modify_password.setVisibility(View.VISIBLE);
            }
            // facebook绑定布局
            int visibility;
            // Only trial logins see the Facebook binding row; every other login type hides it.
            if (loginType == FGConfig.FG_LOGIN_TYPE_TRIAL) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            fg_member_center_Safety_layout_facebook.setVisibility(visibility);
        }
        // 设置默认未绑定状态
        FGBindingUserRecord userRecord = FGAppInfo.getInstance().getUserBindingAccount(getActivity(), userId);

        // With no binding record, email and phone are marked unbound, but the Facebook indicator
        // and the phone, email and facebook fields keep their earlier values.
        if (userRecord == null) {
            setEmailSafety(false);
            setPhoneSafety(false);
        } else {

            phone = userRecord.getUserPhoneName();
            email = userRecord.getUserEmailName();
            facebook = userRecord.getUserFacebookName();
            // A null, empty or whitespace-only name counts as unbound. onClick uses the same test,
            // so the indicator and the button's action always agree.
            setPhoneSafety(phone != null && !phone.trim().equals(""));
            setEmailSafety(email != null && !email.trim().equals(""));
            setFacebookSafety(facebook != null && !facebook.trim().equals(""));
        }
    }

    /**
     * 邮箱安全显示
     */
    private void setEmailSafety(boolean isSafety) {
        // The email, phone and Facebook setters use the same resource keys, green text with the
        // safe icon when bound and red text with the danger icon when not; only the target views
        // differ.
        if (isSafety) {
            fg_member_center_Safety_email.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_bingdinged"));
            fg_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_green"));
            fg_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "fg_point_safe"));
            fg_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_btn_bindinged"));
            fg_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_green"));
        } else {
            fg_member_center_Safety_email.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_notbinding"));
            fg_member_center_Safety_email.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_red"));
            fg_member_center_Safety_email_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "fg_pointer_danger"));
            fg_member_center_Safety_email_btn.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_btn_notbinding"));
            fg_member_center_Safety_email_btn.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_red"));
        }
    }

    /**
     * 手机安全显示
     */
    private void setPhoneSafety(boolean isSafety) {
        // Same rule as setEmailSafety, applied to the phone row.
        if (isSafety) {
            fg_member_center_Safety_phone.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_bingdinged"));
            fg_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_green"));
            fg_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "fg_point_safe"));
            fg_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_btn_bindinged"));
            fg_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_green"));
        } else {
            fg_member_center_Safety_phone.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_notbinding"));
            fg_member_center_Safety_phone.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_red"));
            fg_member_center_Safety_phone_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "fg_pointer_danger"));
            fg_member_center_Safety_phone_btn.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_btn_notbinding"));
            fg_member_center_Safety_phone_btn.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_red"));
        }

    }

    /**
     * Facebook 安全显示
     *
     * @param isSafety true：已绑定
     */
    private void setFacebookSafety(boolean isSafety) {
        // Same rule as setEmailSafety, applied to the Facebook row; that row is visible only for
        // trial logins.
        if (isSafety) {
            fg_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_bingdinged"));
            fg_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_green"));
            fg_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "fg_point_safe"));
            fg_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_btn_bindinged"));
            fg_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_green"));
        } else {
            fg_member_center_Safety_facebook.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_notbinding"));
            fg_member_center_Safety_facebook.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_red"));
            fg_member_center_Safety_facebook_type.setImageDrawable(ResLoader.getDrawable(getActivity(), "fg_pointer_danger"));
            fg_member_center_Safety_facebook_btn.setText(ResLoader.getString(getActivity(), "fg_member_center_Safety_btn_notbinding"));
            fg_member_center_Safety_facebook_btn.setTextColor(ResLoader.getColor(getActivity(), "fg_member_center_safe_red"));
        }

    }

    @Override
    public void bindListener() {
        // Routes the ten clickable views to onClick, which tells them apart by comparing the view
        // reference with each field.
        setOnClick(fg_header_close, // 关闭
                fg_member_btn_info, // 消息中心
                fg_member_btn_loginout, // 退出账号
                fg_member_center_event_notice, // 赛事公告
                fg_member_center_customer_service, // 在线客服
                fg_member_center_order_inquiry, // 订单查询
                fg_member_center_modify_password, // 修改密码
                fg_member_center_Safety_facebook_btn, // 安全中心 facebook 按钮
                fg_member_center_Safety_phone_btn, // 安全中心 手机 按钮
                fg_member_center_Safety_email_btn); // 安全中心 邮箱 按钮
    }

    @Override
    public void onClick(View v) {
        // 关闭
        if (v == fg_header_close) {
            // Closing only finishes the screen; the handler is unregistered afterwards in
            // onDestroy.
            getActivity().finish();
        }// 消息中心
        else if (v == fg_member_btn_info) {

            // The message list is handed over as JSON under "data"; with no messages loaded, a
            // toast is shown instead.
            if (dataList != null && dataList.size() > 0) {
                Intent intent = new Intent(getActivity(), FgGameSystemMessageActivity.class);
                intent.putExtra("data", FGUtil.toExtraJson("data", dataList));
                FGPluginActivityHelper.startActivity(getActivity(), intent);
            } else {
                FGToast.showFastToast(getActivity(), "fg_system_message_null");
            }
        }// 退出账号
        else if (v == fg_member_btn_loginout) {
            /* 退出及回调 */
            FGAppInfo.getInstance().exitSDK(getActivity());
            // The SDK exit runs first, then the logout event is logged through the gift action,
            // and then handlerCallback is called with 7 and "logout".
            mGDGameGiftAction.handlerLogEvent(FGEventType.FG_EVENT_TYPE_LOGOUT, null);
            handlerCallback(7, "logout");
        }// 赛事公告
        else if (v == fg_member_center_event_notice) {
            Intent intent = new Intent(getActivity(), FgProtocolActivity.class);
            // The protocol screen picks its page from the integer loadUrl extra.
            intent.putExtra("loadUrl", 5);
            FGPluginActivityHelper.startActivity(getActivity(), intent);
        }// 在线客服
        else if (v == fg_member_center_customer_service) {
            Intent intent = new Intent(getActivity(), FgCsCenterActivity.class);
            // serverCode is sent in the same PROXY_INTENT_DATA HashMap form that getPatams reads
            // on this screen.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("serverCode", serverCode);
            intent.putExtra("PROXY_INTENT_DATA", map);
            FGPluginActivityHelper.startActivity(getActivity(), intent);

        }// 订单查询
        else if (v == fg_member_center_order_inquiry) {
            Intent intent = new Intent(getActivity(), FgOrderDetailActivity.class);
            FGPluginActivityHelper.startActivity(getActivity(), intent);
        }// 修改密码
        else if (v == fg_member_center_modify_password) {
            Intent intent = new Intent(getActivity(), FgModifyPasswordActivity.class);
            FGPluginActivityHelper.startActivity(getActivity(), intent);
        }// 安全中心 Facebook 绑定
        else if (v == fg_member_center_Safety_facebook_btn) {

            // facebook is set only by initSafeView from the binding record, so until a record is
            // found it stays null and the binding dialog is offered.
            if (facebook == null || facebook.trim().equals("")) {
                final FGDialogWith2Btn dialog = new FGDialogWith2Btn(getActivity());
                // The dialog is shown first and then given its texts and listener; confirm starts
                // the Facebook binding and cancel just closes the dialog.
                dialog.show();
                StringBuffer sb = new StringBuffer("<p color='#000000' style='font-weight:bold'>");
                dialog.setTitle(ResLoader.getString(this, "fg_binding_facebook_warmming1"));
                dialog.setMsg(ResLoader.getString(this, "fg_binding_facebook_warmming2"));
                dialog.setYBtn(ResLoader.getString(this, "fg_confirm"));
                dialog.setNBtn(ResLoader.getString(this, "fg_cancel"));
                dialog.setBtnClickListener(new FGDialogWith2Btn.GDBtnClickListener() {

                    @Override
                    public void onYesClick() {
                        // The binding result comes back through requestSuccess, which refreshes
                        // the panel on code 1000.
                        mGDLoginBindingAction.turn2Facebook(getActivity());
                        dialog.cancel();
                    }

                    @Override
                    public void onNoClick() {
                        dialog.cancel();
                    }

                });
            } else {
                FGToast.showFastToast(getActivity(), "fg_member_center_Safety_bindinged");
            }
        }// 安全中心 手机 绑定
        else if (v == fg_member_center_Safety_phone_btn) {
            // Phone binding is started for result with request code 203, which onActivityResult
            // expects back as the result code.
            if (phone == null || phone.trim().equals("")) {
                Intent intent = new Intent(getActivity(), FgLoginBindingPhoneActivity.class);
                intent.putExtra("type", 1);
                FGPluginActivityHelper.startActivityForResult(getActivity(), intent, 203);
            } else {
                FGToast.showFastToast(getActivity(), "fg_member_center_Safety_bindinged");
            }
        }// 安全中心 邮箱 绑定
        else if (v == fg_member_center_Safety_email_btn) {
            // Email binding is started for result with request code 201, which onActivityResult
            // expects back as the result code.
            if (email == null || email.trim().equals("")) {
                Intent intent = new Intent(getActivity(), FgLoginBindingEmailActivity.class);
                intent.putExtra("type", 1);
                FGPluginActivityHelper.startActivityForResult(getActivity(), intent, 201);
            } else {
                FGToast.showFastToast(getActivity(), "fg_member_center_Safety_bindinged");
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the binding action first, so the Facebook flow sees its results
        // before the 201 and 203 checks run.
        if (mGDLoginBindingAction != null) {
            mGDLoginBindingAction.onActivityResult(requestCode, resultCode, data);
        }

        // 201: 邮箱绑定, 203: 手机绑定
        if (requestCode == 201) {
            if (resultCode == 201) {
                if (userId != null) {
                    initSafeView(userId);
                }
            }
        } else if (requestCode == 203) {
            if (resultCode == 203) {
                if (userId != null) {
                    initSafeView(userId);
                }
            }
        }

    }

    /**
     * 消息 handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // A what of 1 reports one read message; msg.obj must be an Integer position into
            // dataList.
            if (msg.what == 1) {
                if (dataList != null) {
                    if (dataList.size() > 0) {
                        dataList.get((Integer) msg.obj).setIsRead(FGSystemMessageRecordDb.READ);
                    }
                    // The count never drops below zero; for example, a count of 2 becomes 1 and
                    // the badge shows 1.
                    if (messageCount > 0) {
                        messageCount--;
                        fg_member_btn_info.setCount(messageCount);
                    }
                } else {
                    fg_member_btn_info.setPaintMessage(false);
                }
                // Once the count reaches 0, the unread dot is hidden, just as it is when no
                // message list has been loaded.
                if (messageCount == 0) {
                    fg_member_btn_info.setPaintMessage(false);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler stops later read events from reaching this destroyed screen's
        // views.
        FGMessageHandler.getInstance().setHandler(null);
    }

}
