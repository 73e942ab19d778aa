package com.teltelix.persistence.mapper;

import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.transaction.Transaction;

import java.io.Serializable;

/**
 * This class should be subclassed by a persistence mapper that delegates
 * persistence operations to a transaction. To use this class,
 * provide a constructor that takes exactly those parameters that
 * are given to the constructor of this class.
 * 
 * To use another type of persistence mapper, implement the 
 * PersistenceMapper interface.
 * 
 * @see com.teltelix.persistence.mapper.PersistenceMapper
 */
public abstract class TransactionPersistenceMapper<T> implements PersistenceMapper<T> {

	/**
	 * The transaction is fixed for the mapper's lifetime. With HibernateTransaction, the mapper
	 * cannot be used after that transaction is committed or rolled back.
	 */
	private Transaction transaction;
	private Class<T> clazz;
	
	/**
	 * Creates a new TransactionPersistenceMapper object.
	 * 
	 * @param clazz         class of mapped objects
	 * @param transaction   transaction to use
	 */
	public TransactionPersistenceMapper(Class<T> clazz, Transaction transaction) {
		// Subclasses need a public constructor with exactly (Class, Transaction).
		// TransactionPersistenceMapperFactory looks it up by reflection with getConstructor.
		this.clazz = clazz;
		this.transaction = transaction;
	}

	public T load(Serializable id) throws PersistenceException {
		// The stored class gives load its result type. Null checks on the id are left to the
		// transaction.
		return transaction.load(clazz, id);
	}

	public Serializable create(T o) throws PersistenceException {
		return transaction.create(o);
	}

	public void delete(T o) throws PersistenceException {
		transaction.delete(o);
	}

	public boolean isPersistent(T o) throws PersistenceException {
		return transaction.isPersistent(o);
	}
	
	/**
	 * Returns the transaction the operations of this instance use.
	 * 
	 * @return  a Transaction instance
	 */
	protected Transaction getTransaction() {
		return transaction;
	}
}
