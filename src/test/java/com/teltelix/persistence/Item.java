package com.teltelix.persistence;

import com.teltelix.persistence.mapper.TransactionPersistenceMapper;
import com.teltelix.persistence.transaction.Transaction;

/**
 * The mapped class of the tests.
 */
public class Item {

    private Long id;
    private String name;

    public Item() {
    }

    public Item(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The mapper of the tests, built by the mapper factories.
     */
    public static class Mapper extends TransactionPersistenceMapper<Item> {
        public Mapper(Class<Item> clazz, Transaction transaction) {
            super(clazz, transaction);
        }
    }
}
