package com.teltelix.persistence.mapper;

import com.teltelix.persistence.exception.PersistenceException;

/**
 * Interface for a configuration that maps object classes to persistence mapper classes.
 */
public interface PersistenceMapperConfiguration {
	
	/**
	 * Returns the persistence mapper class for the specified object class.
	 * 
	 * @param clazz      the object's class
	 * @return           an instance of <i>Class<PersistenceMapper></i>
	 * 
	 * @throws PersistenceException if the mapper class could not be determined
	 */
	<T> Class<PersistenceMapper<T>> getMapperForClass(Class<T> clazz) throws PersistenceException;
	
}
