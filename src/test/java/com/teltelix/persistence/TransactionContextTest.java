/*
 * Checks the lifecycle of the current thread's context: set, then get returns it, a second set is
 * refused, and after clearing both get and clear throw TransactionContextNotSetException.
 */
package com.teltelix.persistence;

import static org.junit.Assert.*;

import com.teltelix.persistence.exception.TransactionContextAlreadySetException;
import com.teltelix.persistence.exception.TransactionContextNotSetException;
import com.teltelix.persistence.transaction.TransactionContext;

import org.junit.Test;

public class TransactionContextTest {

    @Test
    public void setGetAndClear() throws Exception {
        TransactionContext context = new TransactionContext(HibernateTransactionTest.open());
        TransactionContext.setCurrentContext(context);
        try {
            assertSame(context, TransactionContext.getCurrentContext());
            // The refusal depends only on a context already being set; this one even wraps the
            // same transaction.
            TransactionContext.setCurrentContext(new TransactionContext(context.getTransaction()));
            fail();
        } catch (TransactionContextAlreadySetException expected) {
        } finally {
            // Cleared in finally so that a failed assertion does not leave a context on the thread
            // for later tests.
            TransactionContext.clearCurrentContext();
        }
        try {
            TransactionContext.getCurrentContext();
            fail();
        } catch (TransactionContextNotSetException expected) {
        }
        try {
            TransactionContext.clearCurrentContext();
            fail();
        } catch (TransactionContextNotSetException expected) {
        }
    }
}
