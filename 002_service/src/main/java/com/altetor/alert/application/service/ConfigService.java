/*
 * Declares a web service contract for managing three kinds of alert settings: bot tokens, group
 * configurations and subscriptions. Each kind has a list call, a save call and a batch delete call
 * that takes its ids as one string. Every call returns a JsonResult and may throw any exception.
 */
package com.altetor.alert.application.service;

import com.altetor.alert.application.bean.SubscriptionParam;

import gichain.core.util.JsonResult;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * This target namespace differs from the one AlertService declares, so clients see the two
 * services under separate XML namespaces.
 */
@WebService(targetNamespace = "http://com.gichain.alert.application")
public interface ConfigService {
	/**
	 * 获取机器人token列表
	 * 
	 */
    public JsonResult getBotTokenList() throws Exception;  	 
    /**
	 * 保存机器人token
	 * @param botName
	 * @param token
	 */
    public JsonResult saveBotToken(String botName, String token) throws Exception;
    /**
	 * 批量删除机器人token
	 * @param ids
	 */
    public JsonResult delBotToken(String ids) throws Exception;
	/**
	 * 获取配置列表
	 * 
	 */
    @WebMethod
    public JsonResult getGroupConfigList() throws Exception;  	 
    /**
	 * 保存群配置
	 * @param groupId 群组编号
	 */
    @WebMethod
    public JsonResult saveGroupConfig(String groupId, String groupName, String groupCode) throws Exception;  	 
	/**
	 * 批量删除群配置
	 * @param ids 
	 */
    @WebMethod
    public JsonResult delGroupConfig(String ids) throws Exception;

	/**
	 * 获取订阅列表
	 * 
	 */
    @WebMethod
    public JsonResult getSubscriptionList() throws Exception;  	 
    /**
	 * 保存订阅设置
	 * @param subscriptionParam
	 */
    @WebMethod
    public JsonResult saveSubscription(SubscriptionParam subscriptionParam) throws Exception;  	 
	/**
	 * 批量删除订阅设置
	 * @param ids 
	 */
    @WebMethod
    public JsonResult delSubscription(String ids) throws Exception;
}
