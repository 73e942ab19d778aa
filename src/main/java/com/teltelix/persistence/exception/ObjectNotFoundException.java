package com.teltelix.persistence.exception;

/**
 * This exception is thrown by a {@link com.teltelix.persistence.transaction.Transaction} when an
 * object that is to be loaded does not exist in the database.
 */
public class ObjectNotFoundException extends PersistenceException {

    /**
     * A PersistenceException, so methods that declare only that may throw it.
     */
    public ObjectNotFoundException(Throwable cause) {
        super(cause);
    }
}
