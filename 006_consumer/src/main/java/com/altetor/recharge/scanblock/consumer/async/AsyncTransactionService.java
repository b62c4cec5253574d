/*
 * Declares two asynchronous entry points, each taking a no-argument callback that may throw; the
 * two callback types have the same shape and differ only in name.
 */
package com.altetor.recharge.scanblock.consumer.async;

public interface AsyncTransactionService
{
	void asyncInvokeNumber(AsyncTransactionByNumber asyncTransactionByNumber) throws Exception;
	
	void asyncInvokeHash(AsyncTransactionByHash asyncTransactionByHash) throws Exception;
	
	@FunctionalInterface
	public interface AsyncTransactionByNumber
	{
		void exec() throws Exception;
	}
	
	@FunctionalInterface
	public interface AsyncTransactionByHash
	{
		void exec() throws Exception;
	}
}
