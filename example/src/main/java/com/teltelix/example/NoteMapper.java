package com.teltelix.example;

import com.teltelix.persistence.mapper.TransactionPersistenceMapper;
import com.teltelix.persistence.transaction.Transaction;

/**
 * The persistence mapper of notes, created by the mapper factory.
 */
public class NoteMapper extends TransactionPersistenceMapper<Note> {

    public NoteMapper(Class<Note> clazz, Transaction transaction) {
        super(clazz, transaction);
    }
}
