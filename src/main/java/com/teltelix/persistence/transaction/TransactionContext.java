package com.teltelix.persistence.transaction;

import com.teltelix.persistence.exception.TransactionContextAlreadySetException;
import com.teltelix.persistence.exception.TransactionContextNotSetException;
import com.teltelix.persistence.mapper.PersistenceMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * A transaction context may be attached to a thread and provides method to access various components that may be used
 * during a transaction. This way, these objects can be easily looked up by any class, without requiring a called method
 * to pass all necessary objects.
 * <p>
 * A transaction context also stores a transaction, which is the most important part. Other components may be added.
 */
public class TransactionContext {

    /**
     * This is a plain ThreadLocal, not an InheritableThreadLocal, so threads started from a thread
     * with a context begin without one.
     */
    private static final ThreadLocal<TransactionContext> currentContext = new ThreadLocal<TransactionContext>();

    private Transaction transaction;
    /**
     * Each context has its own mappers, keyed by the exact class. Threads that share a context
     * also share this unsynchronized map.
     */
    private Map<Class<?>, PersistenceMapper<?>> persistenceMappers = new HashMap<Class<?>, PersistenceMapper<?>>();

    public TransactionContext(Transaction transaction) {
        // Rejecting null here means getTransaction() never returns null.
        if (transaction == null) {
            throw new IllegalArgumentException("no transaction specified");
        }
        this.transaction = transaction;
    }

    /**
     * Returns the transaction context of the current thread.
     *
     * @return the current context associated with the current thread
     * @throws TransactionContextNotSetException if no context is associated with the current thread
     */
    public static TransactionContext getCurrentContext() {
        TransactionContext context = currentContext.get();
        if (context == null) {
            throw new TransactionContextNotSetException(
                "no transaction context associated with current thread");
        }
        return context;
    }

    /**
     * Associates the given transaction context with the current thread.
     *
     * @param context the context to associate with the current thread
     * @throws IllegalArgumentException if the given context is <code>null</code>
     * @throws TransactionContextAlreadySetException if there is already a context associated with the current thread
     */
    public static void setCurrentContext(TransactionContext context) {
        if (context == null) {
            throw new IllegalArgumentException("no transaction context specified");
        }
        // An existing context is never overwritten. clearCurrentContext() must run first, so
        // contexts cannot nest on one thread.
        if (currentContext.get() != null) {
            throw new TransactionContextAlreadySetException(
                "transaction context already associated with current thread");
        }
        currentContext.set(context);
    }

    /**
     * Removes the current transaction context from the current thread.
     *
     * @throws TransactionContextNotSetException if there is no transaction context associated with the current thread
     */
    public static void clearCurrentContext() {
        if (currentContext.get() == null) {
            throw new TransactionContextNotSetException(
                "no transaction context associated with current thread");
        }
        // After this, getCurrentContext() throws again and setCurrentContext() is accepted again.
        currentContext.set(null);
    }

    /**
     * Returns the transaction of this context.
     *
     * @return a transaction
     */
    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * Returns a persistence mapper for the given type.
     *
     * @param cls the type to retrieve a persistence mapper for
     * @return a persistence mapper for the given type, or null if no such persistence mapper exists in this context
     */
    public <T> PersistenceMapper<T> getPersistenceMapper(Class<T> cls) {
        // The cast holds because addPersistenceMapper() is the only writer, and it always pairs a
        // Class<T> key with a PersistenceMapper<T>. Lookup uses the exact class, so a mapper
        // registered for a supertype is not found.
        @SuppressWarnings("unchecked")
        PersistenceMapper<T> mapper = (PersistenceMapper<T>) this.persistenceMappers.get(cls);
        return mapper;
    }

    /**
     * Adds the given persistence mapper to this context for the given type. Any used persistence mapper type must be
     * available in a transaction context that is associated with threads that use the mapper.
     *
     * @param cls the type to register the persistence mapper for
     * @param mapper the mapper to add to this context
     */
    public <T> void addPersistenceMapper(Class<T> cls, PersistenceMapper<T> mapper) {
        // A second mapper for the same class replaces the first one.
        this.persistenceMappers.put(cls, mapper);
    }

}
