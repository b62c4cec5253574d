/*
 * Runs one-time startup after the root Spring context is refreshed. It first builds the per-chain
 * scan services and then starts the MQ consumers. A failure is logged and printed, and the
 * application keeps running.
 */
package com.altetor.recharge.scanblock.consumer.init;

import com.altetor.recharge.scanblock.consumer.manager.ScanBlockServiceManager;
import com.altetor.recharge.scanblock.consumer.util.MqConsumerUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;

@Service
public class SystemInit implements ApplicationListener<ContextRefreshedEvent> {
    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        // Child contexts publish refresh events too, so checking for no parent keeps init from
        // running once for each context.
        if (contextRefreshedEvent.getApplicationContext().getParent() == null) {
            try {
                init();
            } catch(Exception e) {
                this.log.error("初始化异常", e);
                e.printStackTrace();
            }
        }
    }

    public void init() throws Exception{
        ScanBlockServiceManager.init();
        MqConsumerUtil.init();
    }
}
