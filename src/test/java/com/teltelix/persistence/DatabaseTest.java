/*
 * Checks that DatabaseFactory hands out a single HibernateDatabase, and that a closed
 * HibernateDatabase throws DatabaseClosedException both when opening a transaction and when it is
 * closed a second time.
 */
package com.teltelix.persistence;

import static org.junit.Assert.*;

import com.teltelix.persistence.database.Database;
import com.teltelix.persistence.database.DatabaseFactory;
import com.teltelix.persistence.exception.DatabaseClosedException;
import com.teltelix.persistence.hibernate.HibernateDatabase;

import org.junit.Test;

public class DatabaseTest {

    @Test
    public void factoryGivesOneHibernateDatabase() {
        Database database = DatabaseFactory.getDatabase();
        assertTrue(database instanceof HibernateDatabase);
        // A repeat call must return the very same instance.
        assertSame(database, DatabaseFactory.getDatabase());
    }

    @Test
    public void closedDatabaseRefusesWork() throws Exception {
        // Built directly rather than through the factory, so closing it leaves the shared database
        // usable by the other tests.
        HibernateDatabase database = new HibernateDatabase();
        assertFalse(database.isClosed());
        database.close();
        assertTrue(database.isClosed());
        try {
            database.openTransaction();
            fail();
        } catch (DatabaseClosedException expected) {
        }
        try {
            database.close();
            fail();
        } catch (DatabaseClosedException expected) {
        }
    }
}
