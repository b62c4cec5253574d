package com.altetor.alert.application.service;

import com.altetor.alert.sdk.bean.AlertParam;

import gichain.core.util.JsonResult;

import javax.jws.WebMethod;
import javax.jws.WebService;

/**
 * 报警服务接口定义
 * 
 */
@WebService(targetNamespace = "http://com.altetor.alert.application")
public interface AlertService {
	/**
	 * 推送报警消息
	 * 
	 */
    @WebMethod
    public JsonResult sendAlert(AlertParam alertParam) throws Exception;  	 
}
