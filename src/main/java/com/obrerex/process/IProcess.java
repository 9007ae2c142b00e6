package com.obrerex.process;

/**
 * A process run by the caller's process executor.
 */
public interface IProcess {
}
