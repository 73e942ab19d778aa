/*
 * Tests TransactionContextPersistenceMapperFactory with configurations that return one fixed
 * mapper class for any entity class. Before each test a context holding a fresh transaction is set
 * on the thread. After each test that transaction is rolled back and the context is cleared, so
 * nothing is kept and the next test can set a context again.
 */
package com.teltelix.persistence;

import static org.junit.Assert.*;

import com.teltelix.persistence.exception.InitializationException;
import com.teltelix.persistence.mapper.PersistenceMapper;
import com.teltelix.persistence.mapper.PersistenceMapperConfiguration;
import com.teltelix.persistence.mapper.TransactionContextPersistenceMapperFactory;
import com.teltelix.persistence.mapper.TransactionPersistenceMapper;
import com.teltelix.persistence.transaction.Transaction;
import com.teltelix.persistence.transaction.TransactionContext;

import java.io.Serializable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MapperFactoryTest {

    /** A mapper without the (Class, Transaction) constructor. */
    public static class WrongConstructorMapper extends TransactionPersistenceMapper<Item> {
        /**
         * The only constructor takes just a Transaction, so the factory is expected to refuse this
         * class.
         */
        public WrongConstructorMapper(Transaction transaction) {
            super(Item.class, transaction);
        }
    }

    /**
     * The requested class is ignored, and the unchecked cast lets any class, even a non-mapper or
     * null, reach the factory.
     */
    static TransactionContextPersistenceMapperFactory factoryFor(final Class<?> mapperClass) {
        return new TransactionContextPersistenceMapperFactory(new PersistenceMapperConfiguration() {
            @SuppressWarnings("unchecked")
            public <T> Class<PersistenceMapper<T>> getMapperForClass(Class<T> clazz) {
                return (Class<PersistenceMapper<T>>) mapperClass;
            }
        });
    }

    @Before
    public void setContext() throws Exception {
        TransactionContext.setCurrentContext(new TransactionContext(HibernateTransactionTest.open()));
    }

    @After
    public void clearContext() throws Exception {
        TransactionContext.getCurrentContext().getTransaction().rollback();
        TransactionContext.clearCurrentContext();
    }

    @Test
    public void mapperCreatesAndLoads() throws Exception {
        TransactionContextPersistenceMapperFactory factory = factoryFor(Item.Mapper.class);
        PersistenceMapper<Item> mapper = factory.getMapper(Item.class);
        assertTrue(mapper instanceof Item.Mapper);
        // Within the same context the factory returns the same mapper instance again.
        assertSame(mapper, factory.getMapper(Item.class));
        Serializable id = mapper.create(new Item("mapped"));
        // Loads by the id that create returned, inside the same uncommitted transaction.
        assertEquals("mapped", mapper.load(id).getName());
    }

    @Test
    public void badConfigurationsAreRefused() {
        // Three bad configurations are tried: no class at all, a class that is not a mapper, and a
        // mapper without the expected constructor. Each must give an InitializationException; any
        // other exception ends the test with an error.
        for (Class<?> mapperClass : new Class<?>[] {null, String.class, WrongConstructorMapper.class}) {
            try {
                factoryFor(mapperClass).getMapper(Item.class);
                fail("accepted " + mapperClass);
            } catch (InitializationException expected) {
            }
        }
    }
}
