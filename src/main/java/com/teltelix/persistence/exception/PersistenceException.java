package com.teltelix.persistence.exception;

/**
 * This exception is thrown when a persistence operation fails, for example
 * when a transaction can't be opened, committed or rolled back.
 */
public class PersistenceException extends Exception {

    /**
     * Checked, so every persistence operation declares it.
     */
    public PersistenceException(String msg) {
        super(msg);
    }

    public PersistenceException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
