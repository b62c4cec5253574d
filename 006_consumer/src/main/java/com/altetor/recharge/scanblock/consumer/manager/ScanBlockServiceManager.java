/*
 * Keeps one ScanBlockService per chain type in a static map. init pre-creates a service for each
 * comma-separated entry of the chainlist property, and a lookup creates and stores any service
 * that is still missing.
 */
package com.altetor.recharge.scanblock.consumer.manager;

import com.altetor.recharge.scanblock.consumer.service.ScanBlockService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ScanBlockServiceManager {

	private static Map<String, ScanBlockService> scanBlockServiceMap = new HashMap<>();

	private static String chainList;

	/**
	 * Spring injects the property through this setter into a static field so the static methods
	 * can use it, and init needs this to have run first.
	 */
	@Value("${chainlist}")
	private void setChainList(String chainList) {
		ScanBlockServiceManager.chainList = chainList;

	}

	public static ScanBlockService getScanBlockServiceByChainType(String chainType) {

		ScanBlockService scanBlockService = scanBlockServiceMap.get(chainType);

		if (scanBlockService == null) {
			scanBlockService = new ScanBlockService(chainType);
			scanBlockServiceMap.put(chainType, scanBlockService);
		}
		return scanBlockService;
	}

	public static void init() {
		// Entries are not trimmed, so "eth, btc" registers the key " btc" with a leading space.
		String[] list = chainList.split(",");
		for (String chain : list) {
			scanBlockServiceMap.put(chain, new ScanBlockService(chain));
		}
	}

}
