package com.teltelix.persistence.mapper;

import com.teltelix.persistence.transaction.TransactionContext;
import com.teltelix.persistence.transaction.TransactionContextTransactionFactory;

/**
 * Implementation of a persistence mapper factory that uses a transaction
 * context. Mappers are cached in the current transaction context, so each
 * object class gets one mapper per context.
 * 
 * @see com.teltelix.persistence.transaction.TransactionContext
 */
public class TransactionContextPersistenceMapperFactory extends TransactionPersistenceMapperFactory {

	/**
	 * Creates a new PersistenceMapperFactory object.
	 * 
	 * @param configuration           a persistence mapper configuration
	 */
	public TransactionContextPersistenceMapperFactory(PersistenceMapperConfiguration configuration) {
		// Each mapper created through the superclass gets its transaction from a
		// TransactionContextTransactionFactory.
		super(configuration, new TransactionContextTransactionFactory());
	}

	@Override
	public <T> PersistenceMapper<T> getMapper(Class<T> clazz) {
	    
		// The cache is kept per context. The first request for a class creates and stores a
		// mapper, and later requests in the same context reuse it, along with its transaction.
		TransactionContext context = TransactionContext.getCurrentContext();
		
		PersistenceMapper<T> result = context.getPersistenceMapper(clazz);
		
		if (result == null) {
		
			result = super.getMapper(clazz);
			
			context.addPersistenceMapper(clazz, result);
			
		}
		
		return result; 
	}
}
