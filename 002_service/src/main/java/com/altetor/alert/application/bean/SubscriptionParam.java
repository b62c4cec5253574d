package com.altetor.alert.application.bean;

import java.io.Serializable;

/**
 * Subscription settings handed to ConfigService.saveSubscription.
 */
public class SubscriptionParam implements Serializable {

	private static final long serialVersionUID = 1L;

}
