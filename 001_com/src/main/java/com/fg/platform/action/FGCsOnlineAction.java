/*
 * Builds and sends the online customer-service requests (question types, question list, question
 * detail and refresh, new question, reply, rating) and turns their responses into entries in the
 * shared result map. Each request method fills a body map from FGAppInfo, wraps it in an
 * FGPostBean with its own request code, and calls the inherited jsonRequest. The response comes
 * back to jsonRequestHandle, which switches on that code and writes "code" plus "msg", "list",
 * "isFinish" or type arrays into getMap(). Outside the network flow, the class checks question
 * input before sending and scans device images into folder groups. The scan result goes to a
 * Handler, and subGroupOfImage then turns it into a folder list.
 */
package com.fg.platform.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.fg.core.FGPostBean;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.constant.FGRequestCode;
import com.fg.platform.constant.FGResultCode;
import com.fg.platform.dto.FGCsOnlineDetailInfo;
import com.fg.platform.dto.FGCsQAList;
import com.fg.platform.dto.FGImageFloder;
import com.fg.platform.dto.FGQuestionListInfo;
import com.fg.platform.dto.FGQuestionType;
import com.fg.platform.dto.FGQuestionTypeList;
import com.fg.platform.util.FGConfig;
import com.fg.platform.util.FGFileUtil;
import com.fg.platform.util.FGTimeUtil;
import com.fg.platform.util.FGToast;
import com.fg.platform.util.MD5;
import com.fg.utils.ResLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FGCsOnlineAction extends FGAction {

	/**
	 * Folder name to image paths, filled by scanImgs; the map is kept on the instance and is the
	 * same object posted to the handler.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>(); // 文件夹分组集合
	/**
	 * Message what used when scanImgs posts mGruopMap to the caller's handler.
	 */
	public final static int SCAN_IMG_FINISH = 0x11; // 图片扫描完成标志

	public FGCsOnlineAction(Context context) {
		super(context);
	}

	@Override
	public void requestBefore() {
	}

	/**
	 * Routes each response by the request code set when the bean was built; the caller reads the
	 * outcome from getMap() after this returns.
	 */
	@Override
	public void jsonRequestHandle(JSONObject response, int requestType,
			int code, FGPostBean bean) {
		// "code" is written before the switch, so every request type, including unknown ones,
		// leaves at least the result code in the map.
		Map<String, Object> mapJson = getMap();
		mapJson.put("code", code);
		switch (requestType) {
		// On success the type list is split into two index-aligned arrays, e.g. types[2] is the
		// display name whose server value is values[2]; a null list gives length 0 and no arrays.
		case FGRequestCode.FG_REQUESTION_CODE_GET_QUESTION_TYPE_LIST:
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				FGQuestionTypeList list = (FGQuestionTypeList) bean.getObj();
				ArrayList<FGQuestionType> data = list.getData();
				// 问题类型列表长度
				int length = data == null ? 0 : data.size();
				mapJson.put("length", length);
				if (length > 0) {
					String[] types = new String[length];
					String[] values = new String[length];
					for (int i = 0; i < length; i++) {
						types[i] = data.get(i).getName();
						values[i] = data.get(i).getValue();
					}
					mapJson.put("types", types);
					mapJson.put("values", values);
				}
			}
			break;
		// Only failures get a "msg"; a successful send leaves just "code" for the caller to test.
		case FGRequestCode.FG_REQUEST_CODE_SEND_QUESTION:
			if (code == FGResultCode.FG_RESULT_CODE_3507) {
				// 请重新登录
				mapJson.put("msg", getString("fg_cs_login_error"));
			} else if (code != FGResultCode.FG_RESULT_CODE_1000) {
				// 网络异常
				mapJson.put("msg", getString("fg_network_fail"));
			}
			break;
		// Every rating outcome, success included, carries a message, so the caller can always show
		// "msg".
		case FGRequestCode.FG_REQUEST_CODE_CS_SCORE:
			if (code == FGResultCode.FG_RESULT_CODE_3007) {
				mapJson.put("msg", getString("fg_cs_score_net_error"));
			} else if (code == FGResultCode.FG_RESULT_CODE_1000) {
				// 评分成功
				mapJson.put("msg", getString("fg_cs_score_success"));
			} else if (code == FGResultCode.FG_RESULT_CODE_3501) {
				mapJson.put("msg", getString("fg_cs_score_3501_error"));
			} else {
				// 网络异常
				mapJson.put("msg", getString("fg_network_fail"));
			}
			break;
		// Save reply: the login and detail errors get their own texts; success leaves only "code".
		case FGRequestCode.FG_REQUEST_CODE_SAVE:
			if (code == FGResultCode.FG_RESULT_CODE_3507) {
				// 请重新登录
				mapJson.put("msg", getString("fg_cs_login_error"));
			} else if (code == FGResultCode.FG_RESULT_CODE_3501) {
				mapJson.put("msg", getString("fg_cs_score_3501_error"));
			} else if (code == FGResultCode.FG_RESULT_CODE_3502) {
				// 获取详情出错
				mapJson.put("msg", getString("fg_cs_get_detail_error"));
			} else if (code != FGResultCode.FG_RESULT_CODE_1000) {
				// 网络异常
				mapJson.put("msg", getString("fg_network_fail"));
			}
			break;
		// "isFinish" is true only when the user is not logged in (1001); an empty list (3505) and
		// other failures keep the screen open with false.
		case FGRequestCode.FG_REQUEST_CODE_GET_QUESTION_LIST:
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				FGQuestionListInfo info = (FGQuestionListInfo) bean.getObj();
				mapJson.put("list", info.getData());
			} else if (code == FGResultCode.FG_RESULT_CODE_1001) {
				// 用户未登陆
				mapJson.put("isFinish", true);
				mapJson.put("msg", getString("fg_cs_login_error"));
			} else if (code == FGResultCode.FG_RESULT_CODE_3505) {
				// 问题列表为空
				mapJson.put("isFinish", false);
				mapJson.put("msg", getString("fg_cs_list_empty"));
			} else {
				mapJson.put("isFinish", false);
				// For unlisted failure codes the message text comes from the parsed response
				// object rather than from local resources.
				FGQuestionListInfo info = (FGQuestionListInfo) bean.getObj();
				mapJson.put("msg", info.getMessage());
			}
			break;
		// Refresh reports only success; on failure the map holds just "code", with no "msg" or
		// "isFinish".
		case FGRequestCode.FG_REQUEST_CODE_REFRESH_MSG:
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				FGCsQAList csQaList = (FGCsQAList) bean.getObj();
				ArrayList<FGCsOnlineDetailInfo> qaData = csQaList.getData();
				mapJson.put("list", qaData);
			}
			break;
		// Unlike refresh, a successful but empty detail list is treated as an error: "isFinish" is
		// true and the detail-error text is set.
		case FGRequestCode.FG_REQUEST_CODE_GET_QA_LIST:
			if (code == FGResultCode.FG_RESULT_CODE_1000) {
				FGCsQAList csQaList = (FGCsQAList) bean.getObj();
				ArrayList<FGCsOnlineDetailInfo> qaData = csQaList.getData();
				if (qaData == null || qaData.size() == 0) {
					mapJson.put("isFinish", true);
					mapJson.put("msg", getString("fg_cs_get_detail_error"));
				} else {
					mapJson.put("list", qaData);
				}
			} else if (code == FGResultCode.FG_RESULT_CODE_1001) {
				// 用户未登陆
				mapJson.put("isFinish", true);
				mapJson.put("msg", getString("fg_cs_login_error"));
			} else {
				mapJson.put("isFinish", true);
				mapJson.put("msg", getString("fg_cs_get_detail_error"));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Network failures only print the stack trace; nothing is written to the result map.
	 */
	@Override
	public void requestFailed(VolleyError error, int reuqestType,
			FGPostBean bean) {
		error.printStackTrace();
	}

	/**
	 * 获取问题列表
	 */
	public void getQuestionList() {
		// Needs a logged-in user: the session id and token come from the stored user info.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String sessionId = FGAppInfo.getInstance().getUserInfo(context)
				.getSessionid();
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("gamecode", FGAppInfo.getInstance().getGameCode(context));
		bodyMap.put("token", FGAppInfo.getInstance().getUserInfo(context).getToken());
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", "android");
		FGPostBean bean = new FGPostBean(FGConfig.GET_QUESTION_LIST,
				FGRequestCode.FG_REQUEST_CODE_GET_QUESTION_LIST, bodyMap,
				FGQuestionListInfo.class);
		// Runs without a loading indicator, as do the type list, detail, refresh, score and save
		// requests; only sendQuestion leaves this setting untouched.
		bean.setShowLoading(false);
		bean.setHandlerService(false); // 取消服务器错误处理
		jsonRequest(bean);
	}

	/**
	 * 获取问题类型
	 */
	public void getQuestionTypeList() {
		// Needs no session or token, so the type list can be fetched before login.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("timestamp", FGTimeUtil.getTimestamp());
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		bodyMap.put("comefrom", "android");
		FGPostBean bean = new FGPostBean(FGConfig.GET_QUESTION_TYPE_LIST,
				FGRequestCode.FG_REQUESTION_CODE_GET_QUESTION_TYPE_LIST, bodyMap,
				FGQuestionTypeList.class);
		bean.setShowLoading(false);
		bean.setHandlerService(false); // 取消服务器错误处理
		jsonRequest(bean);
	}

	/**
	 * 发送问题
	 * 
	 * @param questionTypes
	 *            问题分类
	 * @param questionTitle
	 *            问题标题
	 * @param questionContent
	 *            问题内容
	 * @param images
	 *            问题图片
	 */
	public void sendQuestion(String questionTypes, String questionTitle,
			String questionContent, List<String> images, String serverCode,
			String roleId, String roleName) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		FGAppInfo appInfo = FGAppInfo.getInstance();
		String sessionId = appInfo.getUserInfo(context).getSessionid();
		// Millisecond timestamp as a decimal string; the same value is signed and sent, so the
		// server can recompute the signature.
		String timestamp = System.currentTimeMillis() + "";
		String gamecode = appInfo.getGameCode(context);
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("content", questionContent);
		bodyMap.put("title", questionTitle);
		bodyMap.put("type", questionTypes);
		bodyMap.put("token", appInfo.getUserInfo(context).getToken());
		// Signature is the MD5 of gamecode + type + timestamp + LOGIN_KEY joined in that order;
		// title, content and images are not signed.
		StringBuffer sign = new StringBuffer(gamecode);
		sign.append(questionTypes);
		sign.append(timestamp);
		sign.append(FGConfig.LOGIN_KEY);
		String signature = MD5.getMD5(sign.toString());
		bodyMap.put("signature", signature);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		// 添加角色信息和服务器
		bodyMap.put("roleId", roleId);
		bodyMap.put("roleName", roleName);
		// servercode is only sent when serverCode is non-null. roleId and roleName are always
		// put, even if null.
		if (serverCode != null) {
			bodyMap.put("servercode", serverCode);
		}
		// Images go up as base64 fields named by list position, "file1" for index 0; a failed
		// image is skipped without renumbering, so if index 0 fails only "file2" is sent.
		int length = images == null ? 0 : images.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				String bitmapBase64;
				try {
					bitmapBase64 = FGFileUtil.imgToBase64(FGFileUtil.getImage(
							images.get(i), 100));
					// 上传base64编码后的图片
					bodyMap.put("file" + (i + 1), bitmapBase64);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		// No response class is passed, so jsonRequestHandle does not read bean.getObj() for this
		// request.
		FGPostBean bean = new FGPostBean(FGConfig.SEND_QUESTION,
				FGRequestCode.FG_REQUEST_CODE_SEND_QUESTION, bodyMap);
		bean.setHandlerService(false); // 取消服务器错误处理
		jsonRequest(bean);
	}

	/**
	 * 获取qpid（问题）详细的交互信息
	 * 
	 * @param qpid
	 *            问题id
	 */
	public void getQAList(long qpid) {
		// Loads the full conversation of one question; the response is handled under
		// FG_REQUEST_CODE_GET_QA_LIST.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String sessionId = FGAppInfo.getInstance().getUserInfo(context)
				.getSessionid();
		String token = FGAppInfo.getInstance().getUserInfo(context).getToken();
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("token", token);
		bodyMap.put("qpid", qpid + "");
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		FGPostBean bean = new FGPostBean(FGConfig.GET_QA_LIST,
				FGRequestCode.FG_REQUEST_CODE_GET_QA_LIST, bodyMap, FGCsQAList.class);
		bean.setShowLoading(false);
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

	/**
	 * 刷新详细信息列表
	 * 
	 * @param qpid
	 *            问题id
	 */
	public void refreshMsg(long qpid) {
		// Same endpoint and body as getQAList, but the different request code makes
		// jsonRequestHandle ignore failures and empty lists instead of ending the screen.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String sessionId = FGAppInfo.getInstance().getUserInfo(context)
				.getSessionid();
		String token = FGAppInfo.getInstance().getUserInfo(context).getToken();
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("token", token);
		bodyMap.put("qpid", qpid + "");
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		FGPostBean bean = new FGPostBean(FGConfig.GET_QA_LIST,
				FGRequestCode.FG_REQUEST_CODE_REFRESH_MSG, bodyMap, FGCsQAList.class);
		bean.setShowLoading(false);
		bean.setHandlerService(false);
		jsonRequest(bean);
	}

	/**
	 * 在线客服评论评分
	 * 
	 * @param qpid
	 *            问题id
	 * @param score
	 *            评分
	 */
	public void score(long qpid, int score) {
		// The rating goes up as the decimal string of score under "mark"; this request has no
		// signature.
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String sessionId = FGAppInfo.getInstance().getUserInfo(context)
				.getSessionid();
		String token = FGAppInfo.getInstance().getUserInfo(context).getToken();
		bodyMap.put("qpid", qpid + "");
		bodyMap.put("mark", score + "");
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("token", token);
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));
		FGPostBean bean = new FGPostBean(FGConfig.CS_SCORE, FGRequestCode.FG_REQUEST_CODE_CS_SCORE,
				bodyMap);
		bean.setHandlerService(false);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	/**
	 * 保存问题
	 * 
	 * @param qpid
	 *            问题ID
	 * @param content
	 *            问题内容
	 * @param images
	 *            图片路径
	 */
	public void save(long qpid, String content, List<String> images) {
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		String sessionId = FGAppInfo.getInstance().getUserInfo(context)
				.getSessionid();
		String token = FGAppInfo.getInstance().getUserInfo(context).getToken();
		String timestamp = System.currentTimeMillis() + "";
		bodyMap.put("qpid", qpid + "");
		bodyMap.put("sessionid", sessionId);
		bodyMap.put("token", token);

		// Signature is the MD5 of qpid + timestamp + LOGIN_KEY, e.g. qpid 42 gives "42" followed
		// by the timestamp digits and the key.
		StringBuffer sign = new StringBuffer(qpid + "");
		sign.append(timestamp);
		sign.append(FGConfig.LOGIN_KEY);
		String signature = MD5.getMD5(sign.toString());
		bodyMap.put("signature", signature);
		bodyMap.put("timestamp", timestamp);
		bodyMap.put("language", FGAppInfo.getInstance().getLanguage(context));
		bodyMap.put("comefrom", "android");
		bodyMap.put("platform", FGAppInfo.getInstance().getPlatform(context));

		// "content" is only sent when there are no images. With images, only file entries go up.
		// An image that fails to load is left out; the images after it are still sent.
		int length = images == null ? 0 : images.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				try {
					String bitmapBase64 = FGFileUtil.imgToBase64(FGFileUtil
							.getImage(images.get(i), 100));
					// 上传base64编码后的图片
					bodyMap.put("file" + (i + 1), bitmapBase64);

				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
		} else {
			bodyMap.put("content", content);
		}
		FGPostBean bean = new FGPostBean(FGConfig.CS_SAVE, FGRequestCode.FG_REQUEST_CODE_SAVE,
				bodyMap);
		bean.setHandlerService(false);
		bean.setShowLoading(false);
		jsonRequest(bean);
	}

	/**
	 * 检查提交的问题，各项输入是否合法
	 * 
	 * @param questionType
	 *            问题类型
	 * @param questionTitle
	 *            问题标题
	 * @param questionContent
	 *            问题内容
	 * @return 合法则为true,否则为false
	 */
	public boolean checkCommitInput(String questionType, String questionTitle,
			String questionContent) {
		// Checks run in order; the first failing check shows its toast and the method returns
		// false, so the user sees one error at a time.
		boolean isCheck = false;
		// questionType must be a numeric string; "0" counts as no type chosen, and a non-numeric
		// value makes Integer.valueOf throw NumberFormatException.
		if (questionType == null || Integer.valueOf(questionType) == 0) {
			FGToast.showFastToast(context, "fg_cs_question_type_not_null");
		} else if (questionTitle == null || questionTitle.trim().equals("")) {
			FGToast.showFastToast(context, "fg_cs_question_title_not_null");
		} else if (questionContent == null
				|| questionContent.trim().equals("")) {
			FGToast.showFastToast(context, "fg_cs_question_content_not_null");
		} else if (questionTitle.trim().length() < 6
				|| questionTitle.trim().length() > 50) {
			FGToast.showFastToast(context, "fg_cs_question_title_size_error");
		} else if (questionContent.trim().length() < 6
				|| questionContent.trim().length() > 200) {
			FGToast.showFastToast(context, "fg_cs_question_content_size_error");
		} else if (checkSpecialChar(questionTitle)) {
			FGToast.showFastToast(context, "fg_cs_question_title_error");
		} else if (checkSpecialChar(questionContent)) {
			FGToast.showFastToast(context, "fg_cs_question_content_error" );
		} else {
			isCheck = true;
		}
		return isCheck;
	}

	/**
	 * 检查特殊字符（%）
	 * 
	 * @param content
	 *            待检字符串
	 */
	private boolean checkSpecialChar(String content) {
		// Returns true if the text contains a percent sign anywhere; the pattern is compiled again
		// on each call.
		final String REGEX = "%";// 正则式

		Pattern p = Pattern.compile(REGEX);
		Matcher m = p.matcher(content);
		return m.find();
	}

	/**
	 * 利用ContentProvider扫描手机中的图片，扫描所有路径
	 */
	public void scanImgs(final Handler handler) {
		// Queries MediaStore on the calling thread, so callers that pass a Handler can run this
		// off the main thread.
		Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();
		// 只查询jpeg和png的图片
		Cursor mCursor = mContentResolver.query(mImgUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);

		// One list shared by every row; it is stored under the localized "all images" key.
		List<String> allImgs = new ArrayList<String>();
		while (mCursor.moveToNext()) {
			// 获取图片路径
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));

			// 使用父路径作为key存储parent和每个parent对应的所有path
			File imgFile = new File(path);
			// Rows whose file no longer exists are left out of every group, including all images.
			// If no row's file exists, the all-images key is never added.
			if (imgFile.exists()) {
				// 所有图片放在key为"所有图片"的集合中
				mGruopMap.put(ResLoader.getString(context, "fg_cs_all_img"),
						allImgs);
				// 获取图片的父路径
				String parent = new File(path).getParentFile().getName();
				// 将所有的图片路径放入
				mGruopMap.get(ResLoader.getString(context, "fg_cs_all_img"))
						.add(path);
				// 如果parent文件夹不存在hashmap中
				if (!mGruopMap.containsKey(parent)) {
					List<String> mChildImgs = new ArrayList<String>();
					mChildImgs.add(path);
					mGruopMap.put(parent, mChildImgs);
				} else {
					// 文件夹已经存在hashmap中,直接添加即可
					mGruopMap.get(parent).add(path);
				}
			}
		}
		// The cursor is closed before the map is posted; the handler receives mGruopMap itself,
		// not a copy.
		mCursor.close();
		// 通知handler扫描图片完成
		handler.obtainMessage(SCAN_IMG_FINISH, mGruopMap).sendToTarget();
	}

	/**
	 * 对图片文件分组 在扫描完成后调用此方法
	 * 
	 * @param groupMap
	 *            从扫描图片得到的hashmap
	 * @return 图片文件夹列表,集合为空时返回null
	 */
	public List<FGImageFloder> subGroupOfImage(
			HashMap<String, List<String>> groupMap) {
		// An empty scan yields null rather than an empty list, so callers must check for null.
		if (groupMap.size() == 0) {
			return null;
		}
		List<FGImageFloder> list = new ArrayList<FGImageFloder>();
		Iterator<Map.Entry<String, List<String>>> it = groupMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			FGImageFloder mImageBean = new FGImageFloder();
			String key = entry.getKey();
			List<String> value = entry.getValue();

			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// Each group's list is non-empty because scanImgs creates a group only together with
			// its first path; that first path becomes the cover, and since the scan is sorted by
			// DATE_MODIFIED it is the group's earliest-modified image.
			mImageBean.setTopImagePath(value.get(0));// 获取该组的第一张图片

			// The "all images" group is moved to the front; the other folders follow in HashMap
			// iteration order, which is not sorted.
			if (key.equals(getString("fg_cs_all_img"))) {
				list.add(0, mImageBean);
			} else {
				list.add(mImageBean);
			}

		}
		return list;

	}

	/**
	 * 获取屏幕分辨率的高度
	 * 
	 * @param activity
	 *            当前Activity
	 * @return 屏幕高度(像素)
	 */
	public int getScreenHeight(Activity activity) {
		// Fills the metrics from the activity's default display; the result is in physical pixels.
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * 获取屏幕分辨率的宽度
	 * 
	 * @param activity
	 *            当前Activity
	 * @return 屏幕宽度(像素)
	 */
	public int getScreenWidth(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Looks up a localized string resource by name through ResLoader, using this action's context.
	 */
	public String getString(String key) {
		return ResLoader.getString(context, key);
	}

}
