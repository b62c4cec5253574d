package com.altetor.recharge.scanblock.consumer.util;

import gichain.core.util.sys.SpringContextUtil;

import org.springframework.stereotype.Component;

/**
 * Gives code built with new (such as ScanBlockService) the beans of the application context, as
 * SpringUtil.getBean(name).
 */
@Component
public class SpringUtil extends SpringContextUtil {
}
