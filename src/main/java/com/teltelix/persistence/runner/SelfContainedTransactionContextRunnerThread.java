/*
 * Runs one runnable through the given transaction context runner on a separate thread and keeps
 * the ErrorInRunnableException or PersistenceException it throws, so a parent thread can join and
 * then read and rethrow it.
 */
package com.teltelix.persistence.runner;

import com.teltelix.persistence.exception.ErrorInRunnableException;
import com.teltelix.persistence.exception.PersistenceException;

final class SelfContainedTransactionContextRunnerThread extends Thread {

    private Runnable runnable;
    private TransactionContextRunner runner;

    /**
     * Both fields are set only by run() on this thread, at most one per run, and read through the
     * getters only after join().
     */
    private ErrorInRunnableException errorInRunnableException = null;
    private PersistenceException persistenceException = null;

    SelfContainedTransactionContextRunnerThread(Runnable runnable, TransactionContextRunner runner) {
        super("self-contained transaction context runner");
        this.runnable = runnable;
        this.runner = runner;
    }

    @Override
    public void run() {
        try {
            runner.run(runnable);
        } catch (ErrorInRunnableException e) {
            errorInRunnableException = e;
        } catch (PersistenceException e) {
            persistenceException = e;
        }
    }

    ErrorInRunnableException getErrorInRunnableException() {
        return errorInRunnableException;
    }

    PersistenceException getPersistenceException() {
        return persistenceException;
    }

}
