package com.teltelix.persistence.runner;

import com.teltelix.persistence.exception.ErrorInRunnableException;
import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.exception.TransactionContextNotSetException;
import com.teltelix.persistence.transaction.TransactionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs a runnable through the runner from createTransactionContextRunner(). If the caller's thread
 * already has a transaction context, the runnable runs in a separate thread instead.
 */
public class SelfContainedTransactionContextRunner implements TransactionContextRunner {

    private static final Log log = LogFactory.getLog(SelfContainedTransactionContextRunner.class);

    /**
     * Runs the given runnable using the transaction context runner returned by
     * {@link #createTransactionContextRunner()}.
     * <p>
     * If no transaction context is associated with the current thread, the runnable is run in the current thread.
     * Otherwise a child thread is created in which the runnable is run, and the current thread waits for the child
     * thread to finish.
     * <p>
     * In both cases an {@link ErrorInRunnableException} or {@link PersistenceException} raised by the transaction
     * context runner is propagated to the caller of this method.
     */
    @Override
    public final void run(Runnable runnable) throws ErrorInRunnableException, PersistenceException {
        if (runnable == null) {
            throw new IllegalArgumentException("no runnable specified");
        }

        TransactionContextRunner runner = createTransactionContextRunner();
        if (runner == null) {
            throw new PersistenceException("no transaction context runner returned");
        }

        // The context is held in a plain ThreadLocal, which a new thread does not inherit. So the
        // child thread starts with no context, and the caller's own context is left untouched.
        if (isTransactionContextAssociatedWithCurrentThread()) {
            runInChildThread(runnable, runner);
        } else {
            runInCurrentThread(runnable, runner);
        }
    }

    private boolean isTransactionContextAssociatedWithCurrentThread() {
        boolean result = false;
        // Probing is done by catching the exception, because getCurrentContext() has no
        // non-throwing form.
        try {
            TransactionContext.getCurrentContext();
            result = true;
        } catch (TransactionContextNotSetException e) {
            // ignore
        }
        return result;
    }

    private void runInChildThread(Runnable runnable, TransactionContextRunner runner)
            throws ErrorInRunnableException, PersistenceException {
        SelfContainedTransactionContextRunnerThread thread = new SelfContainedTransactionContextRunnerThread(runnable,
                runner);
        // The child runs at the caller's priority, so handing the work off does not change its
        // scheduling.
        thread.setPriority(Thread.currentThread().getPriority());
        thread.start();
        boolean done = false;
        boolean interrupted = false;
        // The loop keeps waiting after an interrupt until the child has ended. The exception
        // fields are therefore read only once it finished, and join() makes the child's writes
        // visible here. The interrupt is then passed on to the caller.
        while (!done) {
            try {
                thread.join();
                done = true;
            } catch (InterruptedException e) {
                log.warn("got interrupted while waiting for transaction context runner, waiting on");
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        // At most one of the two is set, because the child stores only the exception it caught.
        ErrorInRunnableException errorInRunnableException = thread.getErrorInRunnableException();
        if (errorInRunnableException != null) {
            throw errorInRunnableException;
        }
        PersistenceException persistenceException = thread.getPersistenceException();
        if (persistenceException != null) {
            throw persistenceException;
        }
    }

    private void runInCurrentThread(Runnable runnable, TransactionContextRunner runner)
            throws ErrorInRunnableException, PersistenceException {
        runner.run(runnable);
    }

    /**
     * This is an override hook. Returning null makes run() throw a PersistenceException.
     */
    protected TransactionContextRunner createTransactionContextRunner() {
        return new SimpleTransactionContextRunner();
    }

}
