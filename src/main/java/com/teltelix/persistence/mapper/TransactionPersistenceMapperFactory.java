/*
 * Builds a transaction-backed persistence mapper for an object class: the configuration names the
 * mapper class, which must extend TransactionPersistenceMapper; its (Class, Transaction)
 * constructor is then found by reflection and called with a transaction from the transaction
 * factory. Each getMapper call requests a new transaction and creates a new mapper instance. Every
 * failure along the way is rethrown as the unchecked InitializationException.
 */
package com.teltelix.persistence.mapper;

import com.teltelix.persistence.exception.InitializationException;
import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.transaction.Transaction;
import com.teltelix.persistence.transaction.TransactionFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Implementation of a persistence mapper factory that uses
 * a transaction-based persistence mapper.
 */
public class TransactionPersistenceMapperFactory implements PersistenceMapperFactory {

	/**
	 * Resolves an object class to its mapper class; consulted on every getMapper call.
	 */
	private PersistenceMapperConfiguration configuration;
	
	/**
	 * Asked for one transaction per mapper created.
	 */
	private TransactionFactory transactionFactory;
	
	/**
	 * Creates a new PersistenceMapperFactory object.
	 * 
	 * @param configuration           a persistence mapper configuration
	 * @param transactionFactory      a factory that supplies a transaction 
	 * 									for each mapper instance
	 */
	public TransactionPersistenceMapperFactory(PersistenceMapperConfiguration configuration, TransactionFactory transactionFactory) {
		
		this.configuration = configuration;
		this.transactionFactory = transactionFactory;
		
	}
	
	public <T> PersistenceMapper<T> getMapper(Class<T> clazz) {
		Class mapperClass;
		try {
			mapperClass = configuration.getMapperForClass(clazz);
		} catch (PersistenceException e) {
			throw new InitializationException("couldn't get persistence mapper class for objects class " + clazz.getName(), e);
		}
		
		if (mapperClass == null) {
			throw new InitializationException("couldn't get persistence mapper class for objects class " + clazz.getName());
		}
		
		// Only TransactionPersistenceMapper subclasses are accepted, because the constructor
		// looked up next has the same parameters as that class's constructor.
		if (!TransactionPersistenceMapper.class.isAssignableFrom(mapperClass)) {
			throw new InitializationException("class " + mapperClass.getName() + " is not a TransactionPersistenceMapper");
		}
		
		Constructor constructor = null;
		
		try {
			// getConstructor matches only a public constructor whose parameter types are exactly
			// Class and Transaction. A constructor declaring a narrower transaction type does not
			// match and leads to NoSuchMethodException.
			constructor = mapperClass.getConstructor(Class.class, Transaction.class);
		} catch (SecurityException e) {
			throw new InitializationException("cannot access constructor of class " + mapperClass.getName(), e);
		} catch (NoSuchMethodException e) {
			throw new InitializationException("required constructor not found in class " + mapperClass.getName(), e);
		}
		
		if (constructor == null) {
			throw new InitializationException("required constructor not found in class " + mapperClass.getName());
		}
		
		// The transaction is requested only after the constructor is found, so a mapper class that
		// cannot be built never causes a transaction to be requested.
		Transaction tx = null;
		try {
			tx = transactionFactory.getTransaction();
		} catch (PersistenceException e) {
			throw new InitializationException("couldn't get a transaction", e);
		}
		
		if (tx == null) {
			throw new InitializationException("couldn't get a transaction (unknown reason)");
		}
		
		try {
			// An exception thrown inside the mapper's own constructor arrives wrapped in
			// InvocationTargetException.
			return (PersistenceMapper<T>)constructor.newInstance(clazz, tx);
		} catch (IllegalArgumentException e) {
			throw new InitializationException("error while invoking constructor of class " + mapperClass.getName(), e);
		} catch (InstantiationException e) {
			throw new InitializationException("error while invoking constructor of class " + mapperClass.getName(), e);
		} catch (IllegalAccessException e) {
			throw new InitializationException("cannot access constructor of class " + mapperClass.getName(), e);
		} catch (InvocationTargetException e) {
			throw new InitializationException("error while invoking constructor of class " + mapperClass.getName(), e);
		}	
	}
}
