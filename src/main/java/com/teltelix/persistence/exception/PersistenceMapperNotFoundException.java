package com.teltelix.persistence.exception;

import java.util.NoSuchElementException;

/**
 * This exception is thrown by the {@link com.teltelix.persistence.persistentmap.PersistentMap} when one tries to retrieve
 * a PersistenceMapper from the {@link com.teltelix.persistence.persistentmap.ClassLoaderPersistenceMapperFactory} for a
 * class for which no PersistenceMapper exists...
 */
public class PersistenceMapperNotFoundException extends NoSuchElementException {

    /**
     * Extends NoSuchElementException, so code catching that also catches this, and it stays
     * unchecked.
     */
    public PersistenceMapperNotFoundException() {
    }

    public PersistenceMapperNotFoundException(String msg) {
        super(msg);
    }

    /**
     * The cause is attached with initCause, which may be called only once on an instance.
     */
    public PersistenceMapperNotFoundException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }

    public PersistenceMapperNotFoundException(Throwable cause) {
        initCause(cause);
    }
}
