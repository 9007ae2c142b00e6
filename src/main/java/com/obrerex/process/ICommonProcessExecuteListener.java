package com.obrerex.process;

/**
 * Told of each process run, and of the end of them all.
 */
public interface ICommonProcessExecuteListener {
	public void beforeExecute(IProcess task);
	public void afterExecute(IProcess task);
	public void errorExecute(IProcess task, Throwable throwable);
	public void executedAll();
}
