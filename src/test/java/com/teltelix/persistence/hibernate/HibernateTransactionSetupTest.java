package com.teltelix.persistence.hibernate;

import static org.junit.Assert.*;

import com.teltelix.persistence.Item;
import com.teltelix.persistence.database.DatabaseFactory;
import com.teltelix.persistence.exception.PersistenceException;

import java.sql.Connection;

import org.junit.Test;

public class HibernateTransactionSetupTest {

    @Test
    public void failedConnectionSetupIsNotReused() throws Exception {
        HibernateTransaction tx = new HibernateTransaction((HibernateDatabase) DatabaseFactory.getDatabase()) {
            @Override
            void setupConnection(Connection conn) throws PersistenceException {
                throw new PersistenceException("database does not support transactions");
            }
        };
        for (int i = 0; i < 2; i++) {
            try {
                tx.create(new Item("unchecked"));
                fail("session used without connection setup");
            } catch (PersistenceException expected) {
            }
        }
    }
}
