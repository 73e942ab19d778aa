package com.teltelix.persistence.exception;

/**
 * This exception is thrown when someone tries to perform persistence operations
 * but the close() method of a {@link com.teltelix.persistence.database.Database} instance has been called.
 */
public class DatabaseClosedException extends IllegalStateException {

    /**
     * Extends IllegalStateException, so it is unchecked and needs no throws clause.
     */
    public DatabaseClosedException() {
    }

    public DatabaseClosedException(String msg) {
        super(msg);
    }

    public DatabaseClosedException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }

    /**
     * With only a cause, getMessage() returns null, because initCause does not set a message.
     */
    public DatabaseClosedException(Throwable cause) {
        initCause(cause);
    }
}
