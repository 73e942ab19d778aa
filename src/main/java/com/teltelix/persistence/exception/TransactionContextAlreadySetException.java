package com.teltelix.persistence.exception;

/**
 * This exception is thrown by a {@link TransactionContext} when setCurrentContext is called although a
 * transaction is already set for the current local thread.
 */
public class TransactionContextAlreadySetException extends IllegalStateException {

    /**
     * Unchecked, so setters can throw it without declaring it.
     */
    public TransactionContextAlreadySetException() {
        super();
    }

    public TransactionContextAlreadySetException(String msg) {
        super(msg);
    }

    public TransactionContextAlreadySetException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }

    /**
     * With only a cause, getMessage() returns null, because initCause does not set a message.
     */
    public TransactionContextAlreadySetException(Throwable cause) {
        initCause(cause);
    }
}
