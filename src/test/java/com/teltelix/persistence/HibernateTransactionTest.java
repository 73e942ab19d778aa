/*
 * Exercises transactions opened on the factory's database: objects created and committed can be
 * loaded later, a rolled-back delete has no effect, and a committed delete makes load fail. Also
 * checks that a committed transaction refuses further work and that null arguments are rejected.
 * The open helper is reused by the other test classes.
 */
package com.teltelix.persistence;

import static org.junit.Assert.*;

import com.teltelix.persistence.database.DatabaseFactory;
import com.teltelix.persistence.exception.ObjectNotFoundException;
import com.teltelix.persistence.exception.TransactionCommittedException;
import com.teltelix.persistence.transaction.Transaction;

import java.io.Serializable;

import org.junit.Test;

public class HibernateTransactionTest {

    static Transaction open() throws Exception {
        return DatabaseFactory.getDatabase().openTransaction();
    }

    @Test
    public void createLoadDeleteAndCommit() throws Exception {
        Transaction tx = open();
        Serializable first = tx.create(new Item("first"));
        Serializable second = tx.create(new Item("second"));
        // Committing makes both items visible to the transactions opened after it.
        tx.commit();
        assertTrue(tx.isCommitted());

        tx = open();
        Item loaded = tx.load(Item.class, first);
        assertEquals("first", loaded.getName());
        assertEquals("second", tx.load(Item.class, second).getName());
        assertTrue(tx.isPersistent(loaded));
        // An item that was never created is not persistent.
        assertFalse(tx.isPersistent(new Item("new")));
        tx.delete(loaded);
        // Rolling back undoes the delete, so the first item can still be loaded at the next step.
        tx.rollback();

        tx = open();
        loaded = tx.load(Item.class, first);
        tx.delete(loaded);
        tx.commit();

        tx = open();
        try {
            // After the committed delete, loading the first item throws ObjectNotFoundException
            // while the second item is unaffected.
            tx.load(Item.class, first);
            fail();
        } catch (ObjectNotFoundException expected) {
        }
        assertEquals("second", tx.load(Item.class, second).getName());
        tx.rollback();
    }

    @Test
    public void endedTransactionRefusesWork() throws Exception {
        Transaction tx = open();
        tx.commit();
        try {
            // After commit, both create and a second commit throw TransactionCommittedException.
            tx.create(new Item("late"));
            fail();
        } catch (TransactionCommittedException expected) {
        }
        try {
            tx.commit();
            fail();
        } catch (TransactionCommittedException expected) {
        }
    }

    @Test
    public void nullArgumentsAreRefused() throws Exception {
        // A null object, a null class and a null id each throw IllegalArgumentException.
        Transaction tx = open();
        try {
            tx.create(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            tx.load(null, 1L);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            tx.load(Item.class, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        tx.rollback();
    }
}
