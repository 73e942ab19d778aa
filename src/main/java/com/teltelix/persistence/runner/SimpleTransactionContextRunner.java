package com.teltelix.persistence.runner;

import com.teltelix.persistence.database.DatabaseFactory;
import com.teltelix.persistence.exception.ErrorInRunnableException;
import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.transaction.Transaction;
import com.teltelix.persistence.transaction.TransactionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs a runnable in the current thread, in a new transaction context that holds a new
 * transaction of the database returned by {@link DatabaseFactory#getDatabase()}. The transaction
 * is committed when the runnable returns and rolled back when it throws.
 * <p>
 * The current thread must not have a transaction context yet; use
 * {@link SelfContainedTransactionContextRunner} where it may have one.
 */
public class SimpleTransactionContextRunner implements TransactionContextRunner {

	private static final Log log = LogFactory.getLog(SimpleTransactionContextRunner.class);

	public void run(Runnable runnable) throws ErrorInRunnableException, PersistenceException {
		log.debug("opening transaction");
		Transaction transaction = DatabaseFactory.getDatabase().openTransaction();

		TransactionContext.setCurrentContext(new TransactionContext(transaction));
		try {
			try {
				runnable.run();
			} catch (Throwable t) {
				log.debug("runnable threw an exception, rolling back transaction");
				transaction.rollback();
				throw new ErrorInRunnableException(t);
			}

			log.debug("committing transaction");
			transaction.commit();
		} finally {
			// The context is cleared in every case, so the thread can be given a new one.
			TransactionContext.clearCurrentContext();
		}
	}
}
