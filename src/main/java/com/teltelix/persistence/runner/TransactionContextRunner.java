package com.teltelix.persistence.runner;

import com.teltelix.persistence.exception.ErrorInRunnableException;
import com.teltelix.persistence.exception.PersistenceException;

/**
 *
 * Transaction context runners are responsible for running a runnable in a transaction context.
 *
 *
 */
public interface TransactionContextRunner {

	/**
	 * Runs specified runnable in a transaction context.
	 *
	 * @param runnable the runnable to be executed
	 * @throws ErrorInRunnableException if execution of runnable threw an exception
	 * @throws PersistenceException     if something persistence-related went wrong
	 */
	public void run(Runnable runnable) throws ErrorInRunnableException, PersistenceException;

}
