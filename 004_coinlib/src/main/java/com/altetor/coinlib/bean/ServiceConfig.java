package com.altetor.coinlib.bean;

import com.altetor.coinlib.enums.SourceType;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * Where a source's server is and how to sign in to it. Helper services (such as the wallet) ride
 * along in the ministrant map.
 */
@Data
public class ServiceConfig {
	private SourceType type;
	//数据源标签，为空时使用链标签
	private String sourceTag;
	private String protocol;
	private String ip;
	private int port;
	private String user;
	private String password;
	private String accessKey;

	private Map<String, ServiceConfig> ministrantConfigMap = new HashMap<>();

	public void setMinistrantConfigMap(String key, ServiceConfig config) {
		ministrantConfigMap.put(key, config);
	}

	/**
	 * The helper config of type WALLET, or null when there is none.
	 */
	public ServiceConfig getWalletConfig() {
		for (ServiceConfig config : ministrantConfigMap.values()) {
			if (config != null && SourceType.WALLET == config.getType()) {
				return config;
			}
		}
		return null;
	}
}
