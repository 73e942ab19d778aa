package com.teltelix.persistence.hibernate;

import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.exception.TransactionCommittedException;
import com.teltelix.persistence.transaction.Transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Session;
import org.hibernate.TransientObjectException;

/**
 * Implementation of a Hibernate transaction.
 * Use Database#openTransaction() to get an instance of this class.
 * A call to {@link #commit()} or {@link #rollback()} closes the
 * underlying Hibernate session.
 * 
 * @see com.teltelix.persistence.database.Database#openTransaction()
 * @see com.teltelix.persistence.transaction.TransactionContext
 */
public class HibernateTransaction implements Transaction {
    
    private static final Log log = LogFactory.getLog(HibernateTransaction.class);

	private HibernateDatabase database;
	private Session session = null;
	/**
	 * Both commit and rollback set this flag. Once it is true, getSession throws, so every
	 * operation on this transaction fails with TransactionCommittedException.
	 */
	private boolean committed = false;

	/**
	 * Creates a new HibernateTransaction object.
	 * A call to {@link #commit()} or {@link #rollback()} closes the
	 * underlying Hibernate session.
	 * 
	 * @param db  a database object
	 */
	HibernateTransaction(HibernateDatabase db) {
		this.database = db;
	}
	
	/**
	 * @throws IllegalArgumentException if the class or id is <i>null</i>
	 */
	public <T> T load(Class<T> clazz, Serializable id) throws PersistenceException {
		if (clazz == null) {
			throw new IllegalArgumentException("no class specified");
		}
		
		if (id == null) {
			throw new IllegalArgumentException("no ID specified");
		}
		
		try {
			// Hibernate's load may return an uninitialized proxy. A missing row can then surface
			// only on first access, outside this catch.
			return (T) getSession().load(clazz, id);
		} catch (ObjectNotFoundException e) {
		    log.error("", e);
			// Hibernate's exception is mapped to this library's own ObjectNotFoundException. This
			// catch has to stay ahead of the HibernateException catch, because it catches a
			// subclass.
			throw new com.teltelix.persistence.exception.ObjectNotFoundException(e);
		} catch (HibernateException e) {
		    log.error("", e);
			throw new PersistenceException(e);
		}
	}

	/**
	 * @throws IllegalArgumentException if the object is <i>null</i>
	 */
	public <T> Serializable create(T o) throws PersistenceException {
		if (o == null) {
			throw new IllegalArgumentException("no object specified");
		}
		
		try {

			// Returns the identifier that Hibernate generated or assigned.
			return getSession().save(o);
			
		} catch (HibernateException e) {
		    log.error("", e);
			throw new PersistenceException(e);
		}
	}

	/**
	 * @throws IllegalArgumentException if the object is <i>null</i>
	 */	
	public <T> void delete(T o) throws PersistenceException {
		if (o == null) {
			throw new IllegalArgumentException("no object specified");
		}
		
		try {

			getSession().delete(o);
			
		} catch (HibernateException e) {
		    log.error("", e);
			throw new PersistenceException(e);
		}		
	}

	/**
	 * @throws IllegalArgumentException if the object is <i>null</i>
	 */
	public <T> boolean isPersistent(T o) throws PersistenceException {
		if (o == null) {
			throw new IllegalArgumentException("no object specified");
		}
		
		Serializable id;
		boolean result = false;
		
		try {
			// getIdentifier only knows objects associated with this transaction's session.
			id = getSession().getIdentifier(o);
			
			result = (id != null);
			
		} catch (TransientObjectException e) {
			// An object that is not in this session counts as not persistent, even if another
			// session stored it.
			result = false;
		} catch (HibernateException e) {
			throw new PersistenceException(e);
		}
		
		return result;
	}

	/**
	 * The flush must come before the JDBC commit, or pending changes would not be committed. If
	 * the flush or the commit fails, the flag stays false and the session stays open, so rollback
	 * can still be called.
	 */
	public void commit() throws PersistenceException {
		try {
			Session s = getSession();
			
			log.debug("flushing session");
			s.flush();
			
			log.debug("committing transaction");
			s.connection().commit();
			// The flag is set before closing, so a failing close still leaves the transaction
			// ended.
			committed = true;
			
			log.debug("closing session");
			s.close();
			
		} catch (HibernateException e) {
		    log.error("", e);
			throw new PersistenceException(e);
		} catch (SQLException e) {
		    log.error("", e);
			throw new PersistenceException(e);
		}
	}

	/**
	 * Once getSession succeeded, the session is closed in the finally block even if the rollback
	 * fails. A close failure replaces any exception from the rollback.
	 */
	public void rollback() throws PersistenceException {
		Session s = null;
		
		try {
			s = getSession();
			
			log.debug("rolling back transaction");
			s.connection().rollback();
			committed = true;
		} catch (HibernateException e) {
		    log.error("", e);
			throw new PersistenceException(e);
		} catch (SQLException e) {
		    log.error("", e);
			throw new PersistenceException(e);
		} finally {
			if (s != null) {
				try {
				    log.debug("closing session");
					s.close();
				} catch (HibernateException e) {
				    log.error("", e);
					throw new PersistenceException(e);
				}
			}
		}
	}

	public boolean isCommitted() {
		return committed;
	}

	/**
	 * The session is opened lazily and at most once. Callers can use the returned session
	 * directly.
	 */
	public Session getSession() throws HibernateException, PersistenceException {
		checkCommitted();
		
		if (session == null) {
			Session s = database.getSessionFactory().openSession();
			
			if (s == null) {
				throw new PersistenceException("couldn't open Hibernate session (unknown reason)");
			}
			
			// Each new connection is checked and has auto commit turned off before any use.
			// Without this, every statement would commit on its own, and rollback would undo
			// nothing. The session is kept only once this succeeded.
			try {
				setupConnection(s.connection());
			} catch (PersistenceException e) {
				s.close();
				throw e;
			}
			session = s;
		}
		
		return session;
	}
	
	void setupConnection(Connection conn) throws PersistenceException {
		
		log.debug("checking if database supports transactions");
		try {
			// A database without transaction support is rejected rather than used with
			// per-statement commits.
			if (!conn.getMetaData().supportsTransactions()) {
				throw new PersistenceException("database does not support transactions");			
			}
		} catch (SQLException e) {
		    log.error("", e);
			throw new PersistenceException("couldn't determine whether database supports transactions", e);
		}
		
		log.debug("disabling auto commit");
		try {
			conn.setAutoCommit(false);
		} catch (SQLException e) {
		    log.error("", e);
			throw new PersistenceException("couldn't disable auto commit", e);
		}
	}
	
	private void checkCommitted() {
		if (committed) {
			throw new TransactionCommittedException("transaction has been committed/rolled back");
		}		
	}	
}
