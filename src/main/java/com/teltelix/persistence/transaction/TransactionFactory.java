package com.teltelix.persistence.transaction;

import com.teltelix.persistence.exception.PersistenceException;

/**
 *
 * A transaction factory is responsible for providing a transaction based on some context.
 *
 *
 */
public interface TransactionFactory {

	/**
	 * Returns the transaction based on the specified context.
	 *
	 * @return the transaction
	 * @throws PersistenceException if anything persistence-related went wrong
	 */
	public Transaction getTransaction() throws PersistenceException;

}
