package com.teltelix.persistence.exception;

/**
 * This exception is thrown by a {@link TransactionContext} when clearCurrentContext or getCurrentContext are called
 * although no transaction is set for the current local thread.
 */
public class TransactionContextNotSetException extends IllegalStateException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public TransactionContextNotSetException() {
        super();
    }

    public TransactionContextNotSetException(String msg) {
        super(msg);
    }

    public TransactionContextNotSetException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }

    /**
     * With only a cause, getMessage() returns null, because initCause does not set a message.
     */
    public TransactionContextNotSetException(Throwable cause) {
        initCause(cause);
    }
}
