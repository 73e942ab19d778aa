package com.teltelix.persistence.database;

import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.transaction.Transaction;

/**
 * Database is the central entry point for database access (it's sort of a
 * factory for {@link Transaction} objects, if you will).
 *
 * You can retrieve a Database instance like that:
 * <p><pre>
 *   Database database = DatabaseFactory.getDatabase();
 * </pre></p>
 *
 * @see DatabaseFactory#getDatabase()
 */
public interface Database {

	/**
	 * Closes this database(in case there are any resources that have to be
	 * released explicitly like, for example, network connections) and allows
	 * the program to terminate.
	 *
	 * @throws PersistenceException if the database can't be closed properly
	 */
	void close() throws PersistenceException;


	/**
	 * Opens, initializes and returns a new database transaction.
	 *
	 * @throws PersistenceException if the transaction can't be started or initialized
	 */
	Transaction openTransaction() throws PersistenceException;


	/**
	 * Returns a value indicating whether this database has been closed.
	 */
	boolean isClosed() throws PersistenceException;

}
