/*
 * Sends an alert through a remote alert service reference. The six arguments are copied into an
 * AlertParam, and the call's JsonResult is mapped to a Result that carries its message. A thrown
 * exception is logged and returned as an error Result instead of propagating. As an Alertable
 * subclass it can be handed to chain code that raises alerts, and ScanBlockService passes it to
 * ChainFactory.
 */
package com.altetor.recharge.scanblock.consumer.service;

import com.alibaba.dubbo.config.annotation.Reference;
import com.altetor.alert.application.service.AlertService;
import com.altetor.alert.sdk.bean.AlertParam;
import com.altetor.coinlib.chain.Alertable;
import com.altetor.dto.Result;

import gichain.core.util.JsonResult;
import gichain.core.util.log.LogFactory;

import org.springframework.stereotype.Component;

@Component
public class AlertHelper extends Alertable {

    /**
     * check = false lets the application context start while the alert provider is unavailable;
     * failures then surface at call time, where the catch below turns them into an error Result.
     */
    @Reference(check = false)
    private AlertService alertService;

    //核心告警方法
    public Result<Object> sendAlert(final String appId,
                                    final String appName,
                                    final String moduleName,
                                    final String eventName,
                                    final String alertLevel,
                                    final String content) {

        AlertParam param = new AlertParam();
        param.setAppId(appId);
        param.setAppName(appName);
        param.setModuleName(moduleName);
        param.setEventName(eventName);
        param.setAlertLevel(alertLevel);
        param.setContent(content);

        JsonResult result;
        try {
            result = alertService.sendAlert(param);
        } catch (Exception ex){
            String errMsg = "报警服务调用异常。" + ex.getMessage();
            LogFactory.error(errMsg);
            ex.printStackTrace();

            return Result.error(errMsg);
        }

        if (result.getSuccess()){
            return Result.success(result.getMsg());
        }

        return Result.error(result.getMsg());
    }
}
