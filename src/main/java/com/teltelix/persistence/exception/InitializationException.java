package com.teltelix.persistence.exception;

/**
 * This exception is thrown when a component such as the
 * {@link com.teltelix.persistence.database.DatabaseFactory} or a persistence mapper
 * factory can't be initialized.
 */
public class InitializationException extends RuntimeException {

    /**
     * Unchecked, so factory methods can throw it without declaring it.
     */
    public InitializationException(String msg) {
        super(msg);
    }

    public InitializationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
