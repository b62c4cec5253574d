/*
 * Runs each given callback inside a Spring @Async method, so a caller going through the Spring
 * proxy returns before the callback finishes.
 */
package com.altetor.recharge.scanblock.consumer.async;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class AsyncTransactionServiceImpl implements AsyncTransactionService {

	@Override
	@Async
	public void asyncInvokeNumber(AsyncTransactionByNumber asyncTransactionByNumber) throws Exception {
		// An exception thrown here is not returned to the caller of the proxy.
		asyncTransactionByNumber.exec();
	}

	@Override
	@Async
	public void asyncInvokeHash(AsyncTransactionByHash asyncTransactionByHash) throws Exception {
		asyncTransactionByHash.exec();
	}
}
