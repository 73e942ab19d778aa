package com.teltelix.persistence.mapper;

/**
 * Interface for a factory that retrieves persistenceMappers based on their class.
 */
public interface PersistenceMapperFactory {
	
	/**
	 * Returns the persistence mapper for the specified object class.
	 * 
	 * @param clazz      the object's class
	 * @return           a PersistenceMapper instance
	 */
	<T> PersistenceMapper<T> getMapper(Class<T> clazz);

}
