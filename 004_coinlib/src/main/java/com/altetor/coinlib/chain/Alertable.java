/*
 * Receiver for alerts; BaseChain calls it only when an instance was supplied at construction.
 */
package com.altetor.coinlib.chain;

import com.altetor.dto.Result;

public abstract class Alertable {
    public abstract Result<Object> sendAlert(String appId, String appName, String moduleName, String eventName, String alertLevel, String content);
}
