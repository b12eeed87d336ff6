/*
 * Holds fixed server endpoint strings for the chat features. Two values are copied from
 * BPConstant. The rest point either at the message server, for sending text, uploading images and
 * audio and marking messages read, or at the service server, for sensitive words, offline
 * customer-service and system messages, and receipt and notification-click callbacks. One more
 * value is the base address for downloading pictures. Nothing is computed here; callers read the
 * constants directly.
 */
package com.bp.sdkplatform.chat;

import com.bp.sdkplatform.constant.BPConstant;

public class BPServerPath {

	/**
	 * Read from BPConstant, so it always matches that class's value.
	 */
	public static final String SDK_SERVER_URL = BPConstant.SDK_SERVER_URL;
	/**
	 * sdk 第三方登录返回接口
	 */
	public static final String THIRD_LOGIN_PATH = BPConstant.THIRD_LOGIN_PATH;

	/**
	 * 消息中心主服务器路径
	 */
	public static final String MSG_SERVER_URL = "http://msg10.platform.example/index.php";

	public static final String SENTIVIE_WORD_PATH = "http://service.platform.example/index.php/sensitiveWord/sensitiveWords";
	/**
	 * The bare service root that the sensitive-word path above is built on.
	 */
	public static final String SENTIVE_WORDS_ROOT_URL = "http://service.platform.example/index.php";

	/**
	 * 获取离线客服消息接口
	 */
	public static final String DOWNLOAD_OFFLINE_SERVICE_CHAT_MSG = "http://service.platform.example/index.php/chat/getSDKOffLineChats";

	/**
	 * 标记消息已读
	 */
	public static final String MAKE_READED_PATH = "http://msg10.platform.example/index.php/userchat/markReaded";

	/**
	 * 发送文字
	 */
	public static final String UPLOAD_TEXT_PATH = "http://msg10.platform.example/index.php/userchat/sendMsg";

	/**
	 * 上传图片
	 */
	public static final String UPLOAD_IMAGE_PATH = "http://msg10.platform.example/index.php/files/uploadChatPic";
	/**
	 * 下载图片
	 */
	public static final String DOWNLOAD_PIC_PATH = "http://files.filehost.example/";

	/**
	 * 上传语音
	 */
	public static final String UPLOAD_AUDIO_PATH = "http://msg10.platform.example/index.php/files/uploadChatSound";

	/**
	 * 发送接受消息反馈
	 */
	public static final String SEND_RECEIVE_NOTE_TO_SERVER_PATH = "http://service.platform.example/index.php/systemMsg/receiveServiceMessage";
	/**
	 * 点击notification回调服务器接口
	 */
	public static final String SEND_NOTICE_TO_SERVER_FOR_CLICKING_NOTEFICATION = "http://service.platform.example/index.php/systemMsg/clickServiceMessage";

	/**
	 * 获取离线系统消息
	 */
	public static final String GET_OFFLINE_SYSTEM_MSG_PATH = "http://service.platform.example/index.php/systemMsg/getSDKOffLineSystemMsg";

}
