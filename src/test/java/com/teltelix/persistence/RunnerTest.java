/*
 * Tests both runners. The simple runner must commit when the runnable returns, roll back when it
 * throws, and leave no context on the thread in either case. The self-contained runner must run
 * the runnable on another thread with its own context and keep the caller's context in place.
 * CreateItem records its id before it may fail, so exists can show whether a rollback removed the
 * item.
 */
package com.teltelix.persistence;

import static org.junit.Assert.*;

import com.teltelix.persistence.exception.ErrorInRunnableException;
import com.teltelix.persistence.exception.ObjectNotFoundException;
import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.exception.TransactionContextNotSetException;
import com.teltelix.persistence.runner.SelfContainedTransactionContextRunner;
import com.teltelix.persistence.runner.SimpleTransactionContextRunner;
import com.teltelix.persistence.transaction.Transaction;
import com.teltelix.persistence.transaction.TransactionContext;

import java.io.Serializable;

import org.junit.Test;

public class RunnerTest {

    /** Creates an item through the current context's transaction and keeps its id. */
    static class CreateItem implements Runnable {
        /**
         * Assigned before any failure is thrown, so a failing run still exposes the id of the item
         * it created.
         */
        Serializable id;
        final boolean fail;

        CreateItem(boolean fail) {
            this.fail = fail;
        }

        public void run() {
            try {
                id = TransactionContext.getCurrentContext().getTransaction().create(new Item("run"));
            } catch (PersistenceException e) {
                // Runnable.run cannot throw checked exceptions, so the PersistenceException is
                // wrapped.
                throw new RuntimeException(e);
            }
            if (fail) {
                throw new IllegalStateException("failing runnable");
            }
        }
    }

    /**
     * Uses its own transaction and always rolls it back, so checking for the item changes no data.
     */
    static boolean exists(Serializable id) throws Exception {
        Transaction tx = HibernateTransactionTest.open();
        try {
            tx.load(Item.class, id);
            return true;
        } catch (ObjectNotFoundException e) {
            return false;
        } finally {
            tx.rollback();
        }
    }

    /**
     * getCurrentContext throws TransactionContextNotSetException when the thread has no context.
     */
    static void assertNoContext() {
        try {
            TransactionContext.getCurrentContext();
            fail("context left on the thread");
        } catch (TransactionContextNotSetException expected) {
        }
    }

    @Test
    public void simpleRunnerCommitsOrRollsBack() throws Exception {
        CreateItem ok = new CreateItem(false);
        new SimpleTransactionContextRunner().run(ok);
        assertNoContext();
        assertTrue(exists(ok.id));

        CreateItem failing = new CreateItem(true);
        try {
            new SimpleTransactionContextRunner().run(failing);
            fail();
        } catch (ErrorInRunnableException e) {
            // The runner wraps the runnable's own exception, which is available as the target
            // exception.
            assertTrue(e.getTargetException() instanceof IllegalStateException);
        }
        assertNoContext();
        // The item was created inside the rolled-back transaction, so it must be gone.
        assertFalse(exists(failing.id));
    }

    @Test
    public void selfContainedRunnerMovesToChildThread() throws Exception {
        // A context is set on the calling thread first, which the simple runner does not allow but
        // the self-contained runner must handle.
        TransactionContext own = new TransactionContext(HibernateTransactionTest.open());
        TransactionContext.setCurrentContext(own);
        try {
            final Thread caller = Thread.currentThread();
            // One-element arrays let the anonymous runnable hand values back, since it can only
            // capture final locals; the assertions read them after run returns.
            final TransactionContext[] seen = new TransactionContext[1];
            final boolean[] sameThread = new boolean[1];
            new SelfContainedTransactionContextRunner().run(new Runnable() {
                public void run() {
                    seen[0] = TransactionContext.getCurrentContext();
                    sameThread[0] = Thread.currentThread() == caller;
                }
            });
            assertNotNull(seen[0]);
            // The runnable sees a context, but a different one from the caller's, and runs on
            // another thread.
            assertNotSame(own, seen[0]);
            assertFalse(sameThread[0]);
            assertSame(own, TransactionContext.getCurrentContext());

            try {
                new SelfContainedTransactionContextRunner().run(new CreateItem(true));
                fail();
            } catch (ErrorInRunnableException expected) {
            }
            // Even when the runnable fails, the caller's context stays in place.
            assertSame(own, TransactionContext.getCurrentContext());
        } finally {
            TransactionContext.clearCurrentContext();
        }
    }
}
