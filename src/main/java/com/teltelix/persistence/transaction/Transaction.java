package com.teltelix.persistence.transaction;

import com.teltelix.persistence.exception.PersistenceException;

import java.io.Serializable;

/**
 * A transaction is some kind of path in the data storage that defines the current view on this data storage. The
 * interface defines methods to load, create, delete and commit an object.
 * <p>
 * How these methods are executed is not defined nor restricted. They might add objects to a cache, which are
 * only actually persisted (or deleted) when committing the transaction.
 * <p>
 * If any of these methods is invoked on a transaction that has already been committed or rolled back, a
 * {@link TransactionCommittedException} must be thrown.
 * <p>
 * A transaction MAY be associated with exactly one thread. Whether this is the case is not specified and should be
 * documented by the implementing class. If a single thread is required, each method invoked on this transaction MUST
 * be invoked from the single thread. Otherwise, a {@link DifferentThreadException} must be thrown.
 */
public interface Transaction {

    /**
     * Looks for and returns an object of the given type and identifier. If this object does not exist or is logically
     * not valid, meaning for example that it was marked as deleted by a previous call to {@link #delete(Object)} on the
     * same transaction, null may be returned instead of such an object.
     * <p>
     * It is up to the implementation to decide whether or not a valid instance of the given object is returned instead
     * if the object is marked as created by a previous call to {@link #create(Object)}.
     *
     * @param cls the class of the object to load
     * @param oid the OID of the object to load
     * @param <T> the type of the object to load
     * @return a valid object of the given type and identifier or null if no such object exists
     * @throws PersistenceException
     */
    <T> T load(Class<T> cls, Serializable oid) throws PersistenceException;

    /**
     * Creates the given object and returns its identifier OID. If by calling create(Object), this object has
     * already been created previously in a call to {@link #load(Class, Serializable)}, then an exception might occur.
     *
     * @param object the object to create, must not be null
     * @param <T> the type of the object to create
     * @return the identifier of the newly created object
     * @throws IllegalArgumentException if the object is null
     * @throws PersistenceException
     */
    <T> Serializable create(T object) throws PersistenceException;

    /**
     * Deletes the given object. If deletion succeeded, further calls to {@link #load(Class, Serializable)} with the
     * given object's identifier must not return this object.
     *
     * @param object the object to delete, must not be null
     * @param <T> the type of the object to delete
     * @throws IllegalArgumentException if the object is null
     * @throws PersistenceException
     */
    <T> void delete(T object) throws PersistenceException;

    /**
     * Returns whether or not the given object is actually persistent. For example, when committing this transaction, an
     * object that was created and deleted within the same transaction may not be persistent. Also, when committing a
     * transaction, this might query the delegation persistence and check if an object exists that has the same OID and
     * type as the given object.
     *
     * @param object the object to look up, must not be null
     * @param <T> the type of the object to look up
     * @return true if the given object is persistent (meaning it represents an object in the delegation persistence
     *         layer) or false otherwise
     * @throws IllegalArgumentException if the object is null
     * @throws PersistenceException
     */
    <T> boolean isPersistent(T object) throws PersistenceException;

    /**
     * Commits this transaction.
     *
     * @throws PersistenceException
     */
    void commit() throws PersistenceException;

    /**
     * Rolls back this transaction. Every actual commit operation must be undone (if possible) and no changes might
     * remain in the data store(s).
     *
     * @throws PersistenceException
     */
    void rollback() throws PersistenceException;

    /**
     * Returns whether or not this transaction was already successfully committed.
     *
     * @return true if this transaction was committed or false otherwise
     * @throws PersistenceException
     */
    boolean isCommitted() throws PersistenceException;

}
