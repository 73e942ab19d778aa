package com.teltelix.persistence.exception;

import java.lang.reflect.InvocationTargetException;

/**
 * This exception is thrown by a {@link com.teltelix.persistence.runner.TransactionContextRunner} if an error
 * occured, while the runnable was running. The Throwable, that caused this
 * exception to be thrown can be retrieved by calling getTargetException().
 */
public class ErrorInRunnableException extends InvocationTargetException {

    /**
     * Leaves the target exception null, so getTargetException() returns null.
     */
    public ErrorInRunnableException() {
    }

    public ErrorInRunnableException(Throwable cause) {
        super(cause);
    }

    public ErrorInRunnableException(String msg, Throwable cause) {
        // InvocationTargetException takes the target first and the message second, hence the
        // swapped order.
        super(cause, msg);
    }
}
