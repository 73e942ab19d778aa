package com.teltelix.persistence.hibernate;

import com.teltelix.persistence.database.Database;
import com.teltelix.persistence.exception.DatabaseClosedException;
import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.transaction.Transaction;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Implementation of a Hibernate database.
 * Use the static method {@link com.teltelix.persistence.database.DatabaseFactory#getDatabase()}
 * to create a Database instance.
 * <p>
 * This class is thread-safe.
 * 
 * @see com.teltelix.persistence.transaction.Transaction
 */
public class HibernateDatabase implements Database {

	/**
	 * The factory is built on first use, not in the constructor. Creating a HibernateDatabase
	 * therefore does not read hibernate.cfg.xml.
	 */
	private SessionFactory sessionFactory = null;
	private boolean closed = false;
	
	/**
	 * Creates a new HibernateDatabase object.
	 * SessionFactory is retrieved lazily using the default Hibernate configuration
	 * (<i>hibernate.cfg.xml</i>).
	 */
	public HibernateDatabase() {
	}
	
	/**
	 * Returns the Hibernate SessionFactory. 
	 * SessionFactory is retrieved using the default Hibernate configuration
	 * (<i>hibernate.cfg.xml</i>). On subsequent calls, the same SessionFactory
	 * is returned. 
	 * 
     * @see org.hibernate.cfg.Configuration#Configuration()
     * 
	 * @return   a Hibernate SessionFactory object
	 * 
	 * @throws HibernateException   if an error occured in Hibernate
	 * @throws PersistenceException if no SessionFactory could be built
	 */
	synchronized SessionFactory getSessionFactory() throws HibernateException, PersistenceException {
		// This runs under the instance lock, so each HibernateDatabase builds at most one
		// SessionFactory.
		if (sessionFactory == null) {
			sessionFactory = new Configuration().configure().buildSessionFactory();
			
			if (sessionFactory == null) {
				throw new PersistenceException("couldn't initialize HibernateDatabase (unknown reason)");
			}
		}
		
		return sessionFactory;
	}
	
	public synchronized void close() throws PersistenceException {
		// A second close throws DatabaseClosedException.
		checkClosed();
		
		try {
			// If no factory was built yet, it is built here just to be closed.
			getSessionFactory().close();
			// The flag is set only after a successful close. After a HibernateException the
			// database stays open, and close can be called again.
			closed = true;
		} catch (HibernateException e) {
			throw new PersistenceException(e);
		}
	}

	public synchronized Transaction openTransaction() {
		checkClosed();
		// The transaction opens no session until it first needs one.
		return new HibernateTransaction(this);
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	private void checkClosed() {
		if (closed) {
			throw new DatabaseClosedException("this Database has been closed");
		}
	}
}
