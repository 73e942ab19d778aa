package com.teltelix.persistence.exception;

/**
 * Is thrown by a {@link com.teltelix.persistence.transaction.Transaction} when a) commit()/rollback() is called and the
 * transaction has been committed/rolled back already or b) any other of its
 * methods is called after it has been committed/rolled back.
 */
public class TransactionCommittedException extends IllegalStateException {

    /**
     * Unchecked. It is also thrown after a rollback, because rollback marks the transaction as
     * finished.
     */
    public TransactionCommittedException() {
        super();
    }

    public TransactionCommittedException(String msg) {
        super(msg);
    }

    public TransactionCommittedException(String msg, Throwable cause) {
        super(msg);
        initCause(cause);
    }

    /**
     * With only a cause, getMessage() returns null, because initCause does not set a message.
     */
    public TransactionCommittedException(Throwable cause) {
        initCause(cause);
    }
}
