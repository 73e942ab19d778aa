package com.teltelix.persistence.mapper;

import com.teltelix.persistence.exception.ObjectNotFoundException;
import com.teltelix.persistence.exception.PersistenceException;

import java.io.Serializable;

/**
 * Interface for a persistence mapper that directly loads, saves and deletes objects
 * from a database.
 * <p>
 * Implementors must have a constructor taking a class object (the object's class) 
 * and a Transaction implementation (the transaction to use). 
 * Their constructors should only take a class equal to the mapped class and its 
 * subtypes.
 * <p>
 * Implementing classes should take care to keep their instances thread-safe.
 * 
 * @see com.teltelix.persistence.transaction.Transaction
 */
public interface PersistenceMapper<T> {

	/**
	 * Loads an object with the specified ID from the database.
	 * 
	 * @param id   the object's ID
	 * 
	 * @return     the mapped object
	 * 
	 * @throws PersistenceException  if an error occured while loading from the database
	 * @throws ObjectNotFoundException  if the object was not found in the database
	 */
	T load(Serializable id) throws PersistenceException, ObjectNotFoundException;
	
	/**
	 * Stores an object in the database.
	 * 
	 * @param object  the object to create
	 * 
	 * @return    the newly generated ID of the object
	 * 
	 * @throws PersistenceException  if an error occured while writing to the database
	 */
	Serializable create(T object) throws PersistenceException;
	
	/**
	 * Deletes an object 
	 *     
	 * @param object  the object to delete
	 * 
	 * @throws PersistenceException  if an error occured while writing to the database 
	 */
	void delete(T object) throws PersistenceException;
	
	/**
	 * Returns whether an object is persistent (i.e., has an ID).
	 * 
	 * @param object   the object
	 * 
	 * @return  <i>true</i> if the object has an ID and is therefore persistent,
	 *          <i>false</i> if the object has no ID assigned
	 *          
	 * @throws PersistenceException if the database could not be queried
	 */
	boolean isPersistent(T object) throws PersistenceException;
}
