/*
 * Lets the player pick a game server from a two-pane screen: scope rows on the left and server
 * cells on the right. init shows the still-empty recommended list in the grid and asks mAction for
 * the full server list. When that reply arrives with code 1000, initScope builds the scope rows
 * and only then is the designated server requested, so the hot-server fallback sees the filled
 * listServer. Tapping a scope row loads the recommended list or a slice of listServer into the
 * grid. Tapping a cell goes through selectServer, which either shows a maintenance tip or saves
 * the choice locally and remotely, returns it through callback 2 and finishes.
 */
package com.fg.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.action.FGServerAction;
import com.fg.platform.adapter.FGServiceGridViewAdapter;
import com.fg.platform.adapter.FGServiceScopeAdapter;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.dto.FGServiceScopeInfo;
import com.fg.platform.dto.FGUserServer;
import com.fg.platform.util.FGUtil;
import com.fg.platform.view.FGBaseActivity;
import com.fg.platform.view.FGTip;
import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选服界面：左边区服范围(第 0 行为推荐区服)，右边区服格子。选中可用的区服后记下它，
 * 以回调 2 把 Server 交给游戏并关闭
 */
public class FgServerActivity extends FGBaseActivity {

	/**
	 * 每个范围的区服数
	 */
	private static final int SCOPE_SIZE = 10;

	/**
	 * These views, and mAction below, are never assigned in this class, so they must be set before
	 * init and bindListener run, since both use them straight away.
	 */
	private Button fg_header_back;
	private TextView fg_header_title;
	private ListView fg_scope_list;
	private GridView fg_service_grid;

	/**
	 * Issues the server-list, designated-server and save-server requests; requestSuccess tells the
	 * replies apart by request type.
	 */
	private FGServerAction mAction;

	private FGServiceScopeAdapter mScopeAdapter;
	private FGServiceGridViewAdapter mGridAdapter;
	/**
	 * The same list object is handed to mScopeAdapter in init, so initScope rebuilds it in place
	 * and only needs notifyDataSetChanged.
	 */
	private List<FGServiceScopeInfo> listScope = new ArrayList<FGServiceScopeInfo>();
	/**
	 * Empty until the list reply arrives, then replaced by the reply's list object rather than
	 * filled in place.
	 */
	private List<FGServerInfo> listServer = new ArrayList<FGServerInfo>();
	/**
	 * This is the list the grid adapter is built on in init; it is cleared and refilled in place,
	 * so the adapter's reference stays valid.
	 */
	private List<FGServerInfo> listRecommend = new ArrayList<FGServerInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestSuccess(FData data) {
		int requestType = data.getRequestType();
		// The reply map must carry an Integer under "code"; a missing key fails when it is
		// unboxed.
		int code = (Integer) data.getData().get("code");
		if (requestType == FGRequestCode.FG_REQUEST_CODE_GET_SERVICE_LIST) {
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				listServer = (List<FGServerInfo>) data.getData().get("list");
				// Scope rows are rebuilt before the designated-server request goes out, so the
				// fallback loop below reads the new listServer.
				initScope();
				mAction.getAppointServer();
			} else {
				showToastForStr(data.getMessage());
			}
		} else if (requestType == FGRequestCode.FG_REQUEST_CODE_APPOIT_SERVER) {
			listRecommend.clear();
			// A non-1000 code and a missing "server" entry both lead to the hot-server fallback.
			FGServerInfo server = code == FGResultCode.FG_RESULT_CODE_1000 ? (FGServerInfo) data.getData().get("server") : null;
			if (server != null) {
				listRecommend.add(server);
			} else {
				// 没有指定区服时推荐热门区服
				for (FGServerInfo info : listServer) {
					if (info.isHot()) {
						listRecommend.add(info);
					}
				}
			}
			// The grid is redrawn only while the recommend row is selected; if the user is already
			// looking at a numbered scope, that slice stays on screen.
			if (mScopeAdapter.getCurrentPosition() == 0) {
				mGridAdapter.refreshList(listRecommend);
			}
		}
	}

	@Override
	public void requestFail(FData data) {
	}

	@Override
	public void init() {
		fg_header_title.setText(ResLoader.getString(getActivity(), "fg_server_title"));
		mScopeAdapter = new FGServiceScopeAdapter(listScope, getActivity());
		fg_scope_list.setAdapter(mScopeAdapter);
		mGridAdapter = new FGServiceGridViewAdapter(listRecommend, getActivity());
		fg_service_grid.setAdapter(mGridAdapter);
		// Until this request returns, the grid shows the empty recommended list and the scope list
		// has no rows.
		mAction.getServerList();
	}

	/**
	 * 第 0 行推荐，其余每 SCOPE_SIZE 个区服一行，如 "1-10"
	 */
	private void initScope() {
		// Row 0 is always the recommend entry, so numbered scope p maps to listServer starting at
		// (p - 1) * SCOPE_SIZE.
		listScope.clear();
		FGServiceScopeInfo recommend = new FGServiceScopeInfo();
		recommend.setName(ResLoader.getString(getActivity(), "fg_server_recommend"));
		listScope.add(recommend);
		// With 23 servers this adds "1-10", "11-20" and "21-23", giving four rows in all; with no
		// servers only the recommend row remains.
		for (int start = 0; start < listServer.size(); start += SCOPE_SIZE) {
			FGServiceScopeInfo scope = new FGServiceScopeInfo();
			scope.setName((start + 1) + "-" + Math.min(start + SCOPE_SIZE, listServer.size()));
			listScope.add(scope);
		}
		mScopeAdapter.notifyDataSetChanged();
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back);
		fg_scope_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mScopeAdapter.refreshList(position);
				if (position == 0) {
					mGridAdapter.refreshList(listRecommend);
				} else {
					// For row 3 with 23 servers, start is 20 and the end is min(30, 23) = 23, so
					// servers 20 to 22 are shown.
					int start = (position - 1) * SCOPE_SIZE;
					// A copy is passed rather than the subList view, which stays backed by
					// listServer.
					mGridAdapter.refreshList(new ArrayList<FGServerInfo>(
							listServer.subList(start, Math.min(start + SCOPE_SIZE, listServer.size()))));
				}
			}
		});
		fg_service_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes whichever list the grid currently holds: the recommended
				// list or the current slice.
				selectServer(mGridAdapter.getList().get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			getActivity().finish();
		}
	}

	/**
	 * 维护中的区服只提示，不进入
	 */
	private void selectServer(FGServerInfo server) {
		// Only status 1 lets the player enter. Any other status shows the maintenance notice and
		// returns without saving anything.
		if (server.getStatus() != 1) {
			String notice = server.getRepairNoticeContext();
			// A null notice, or one made only of whitespace, falls back to the default maintenance
			// string.
			if (notice == null || notice.trim().equals("")) {
				notice = ResLoader.getString(getActivity(), "fg_server_maintain_wraning");
			}
			new FGTip(getActivity()).setMessageStr(notice).setOnSingleListener("fg_confirm", new FGTip.SingleListener() {
				@Override
				public void onPositive() {
				}
			}).show();
			return;
		}
		// A logged-in user is required, since getUserInfo returns null when nobody is logged in.
		String userId = FGAppInfo.getInstance().getUserInfo(getActivity()).getUserid();
		// The choice is stored locally, then sent to the server, then returned to the game; the
		// screen closes only after all three steps.
		FGAppInfo.getInstance().saveUserServer(getActivity(), new FGUserServer(userId, server));
		mAction.saveServer(server.getServercode());
		handlerCallback(2, FGUtil.toExtraJson(FgCheckUserServerActivity.gdServer2Server(server)));
		getActivity().finish();
	}

	@Override
	public int getScreenOrientation() {
		// This screen uses the login orientation from the game settings, not the pay orientation.
		return FGAppInfo.getInstance().getPluginParams(getActivity()).getOrientationLogin();
	}
}
