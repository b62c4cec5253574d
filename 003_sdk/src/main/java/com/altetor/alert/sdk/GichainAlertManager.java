/*
 * Validates an alert's fields and, if they pass, serialises the alert to JSON and hands it to a
 * Spring-managed message-queue producer. The producer is fetched from the Spring context when the
 * class loads. While it is still null, each call to alert fetches it again, so alerts start
 * working once the context is up. checkParam stops at the first rule that fails and returns that
 * rule's message, so only a fully valid alert reaches the producer.
 */
package com.altetor.alert.sdk;

import com.alibaba.fastjson.JSON;
import com.altetor.alert.sdk.bean.AlertParam;
import com.altetor.alert.sdk.mq.SdkAlertMessageProducer;

import gichain.core.util.JsonResult;
import gichain.core.util.sys.SpringContextUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * 系统报警类的唯一入口,alert 方法,对内容进行参数校验
 */
public class GichainAlertManager {

	private static Logger logger = Logger.getLogger(GichainAlertManager.class);

	private static final String LEVEL_DEBUG = "debug";

	private static final String LEVEL_INFO = "info";

	private static final String LEVEL_WARN = "warn";

	private static final String LEVEL_ERROR = "error";

	private static SdkAlertMessageProducer sdkAlertMessageProducer = null;

	private static final String NO_PRODUCER = "没有找到MQ服务相关配置，无法发送报警信息到服务器";

	static {
		// Looked up at class load; if the lookup fails, the field stays null and alert asks again.
		sdkAlertMessageProducer = lookUpProducer();
	}

	/**
	 * The producer bean, or null, with an error logged, when there is no context or no such bean.
	 */
	private static SdkAlertMessageProducer lookUpProducer() {
		try {
			return (SdkAlertMessageProducer) SpringContextUtil.getBean("sdkAlertMessageProducer");
		} catch (Exception e) {
			logger.error(NO_PRODUCER, e);
			return null;
		}
	}

	/**
	 * 校验参数后发送报警消息
	 * 
	 * @param alertParam 报警参数
	 * @return 校验失败时返回失败结果，否则返回成功结果
	 */
	public static JsonResult alert(AlertParam alertParam) {
		// Validation comes first, so a bad alert returns its own error even when no producer is
		// configured.
		JsonResult jsonResult = checkParam(alertParam);
		if (!jsonResult.getSuccess()) {
			return jsonResult;
		}
		// Asked again when the Spring context was not ready as this class loaded.
		if (null == sdkAlertMessageProducer) {
			sdkAlertMessageProducer = lookUpProducer();
			if (null == sdkAlertMessageProducer) {
				return JsonResult.failResult(NO_PRODUCER);
			}
		}
		// 发送到消息队列
		sdkAlertMessageProducer.toSendTelegramAlert(JSON.toJSONString(alertParam));
		return JsonResult.successResult("ok");
	}

	/**
	 * Two fields are required: alertLevel, at most 16 chars and one of the four levels in any
	 * case, and content, at most 512 chars. Optional fields are length-checked only when not
	 * blank: for example, an AppId of 33 letters fails, while a blank AppId of any length passes.
	 */
	private static JsonResult checkParam(AlertParam alertParam) {
		// 级别
		if (StringUtils.isBlank(alertParam.getAlertLevel())) {
			return JsonResult.failResult("AlertLevel 不能为空");
		}
		// Length is tested before the level check, so a 20-char value gets the length message
		// rather than the level message.
		if (alertParam.getAlertLevel().length() > 16) {
			return JsonResult.failResult("AlertLevel 最长 16 位");
		}
		if (!isSupportLevel(alertParam.getAlertLevel())) {
			return JsonResult.failResult("级别不正确");
		}

		if (StringUtils.isBlank(alertParam.getContent())) {
			return JsonResult.failResult("Content 不能为空");
		}
		if (alertParam.getContent().length() > 512) {
			return JsonResult.failResult("Content 最长 512 位");
		}

		if (StringUtils.isNoneBlank(alertParam.getAppId()) && alertParam.getAppId().length() > 32) {
			return JsonResult.failResult("AppId 最长 32 位");
		}

		if (StringUtils.isNoneBlank(alertParam.getAppName()) && alertParam.getAppName().length() > 32) {
			return JsonResult.failResult("AppName 最长 32 位");
		}

		if (StringUtils.isNoneBlank(alertParam.getModuleName()) && alertParam.getModuleName().length() > 32) {
			return JsonResult.failResult("ModuleName 最长 32 位");
		}

		if (StringUtils.isNoneBlank(alertParam.getEventName()) && alertParam.getEventName().length() > 32) {
			return JsonResult.failResult("EventName 最长 32 位");
		}

		if (StringUtils.isNoneBlank(alertParam.getPriorityLevel())
				&& alertParam.getPriorityLevel().length() > 16) {
			return JsonResult.failResult("PriorityLevel 最长 16 位");
		}

		return JsonResult.successResult("ok");

	}

	/**
	 * Case is ignored, so "WARN" and "Error" pass; null matches none of the constants and returns
	 * false.
	 */
	public static boolean isSupportLevel(String level) {
		if (LEVEL_DEBUG.equalsIgnoreCase(level) || LEVEL_INFO.equalsIgnoreCase(level)
				|| LEVEL_WARN.equalsIgnoreCase(level) || LEVEL_ERROR.equalsIgnoreCase(level)) {
			return true;
		} else {
			return false;
		}
	}
}
