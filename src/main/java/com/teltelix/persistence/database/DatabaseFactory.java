package com.teltelix.persistence.database;

import com.teltelix.persistence.exception.InitializationException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory for retrieving a Database object.
 * To change the type of Database that is returned, place a file named
 * <i>databaseFactory.properties</i> that contains (at least) the
 * property <i>databaseClass</i> on the classpath.
 * <p>
 * This class is thread-safe.
 * 
 * @see com.teltelix.persistence.hibernate.HibernateDatabase
 */
public final class DatabaseFactory {

	private static final Log log = LogFactory.getLog(DatabaseFactory.class);
	
	private static Database database = null;
	
	private DatabaseFactory() {
	}
	
	/**
	 * Returns a Database object.
	 * Calling this method consecutively will retrieve the same instance of Database.
	 *  
	 * @return       a Database object
	 * 
	 * @throws InitializationException  if a Database object could not be retrieved
	 */
	public synchronized static Database getDatabase() {
		// The method is synchronized on the class, so only one Database is ever created. A failed
		// attempt leaves database null, so the next call tries again from the start.
		if (database == null) {
			InputStream in = null;
			// If the properties file is not on the classpath, the stream is null. Reading it then
			// fails with an IOException, which is reported as an InitializationException.
			try {
				in = new BufferedInputStream(DatabaseFactory.class.getClassLoader().getResourceAsStream("databaseFactory.properties"));
				Properties props = new Properties();
				props.load(in);
				
				String className = props.getProperty("databaseClass");
				
				Class<?> databaseClass = Class.forName(className);
				
				// This check runs before instantiation, so a class of the wrong type is reported
				// through the IllegalArgumentException catch below.
				if (!Database.class.isAssignableFrom(databaseClass)) {
					throw new IllegalArgumentException("specified class is not a Database subclass");					
				}
				
				// The configured class needs an accessible no-argument constructor.
				database = (Database)databaseClass.newInstance();
				
			} catch (final IOException e) {
				throw new InitializationException("couldn't initialize DatabaseFactory", e);
			} catch (final ClassNotFoundException e) {
				throw new InitializationException("couldn't initialize DatabaseFactory", e);
			} catch (final InstantiationException e) {
				throw new InitializationException("couldn't initialize DatabaseFactory", e);
			} catch (final IllegalAccessException e) {
				throw new InitializationException("couldn't initialize DatabaseFactory", e);
			} catch (final IllegalArgumentException e) {
                throw new InitializationException("couldn't initialize DatabaseFactory", e);	    
            } finally {
				// A failure to close is only logged, so it never hides the result or an exception
				// already being thrown.
				if (in != null) {
					try {
						in.close();
					} catch (final IOException e) {
						log.warn("", e);
					}
				}
			}
		}
		return database;
	}
}
