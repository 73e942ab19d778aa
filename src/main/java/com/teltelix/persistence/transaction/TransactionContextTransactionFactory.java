/*
 * Hands out whatever transaction the current transaction context holds, creating nothing itself.
 */
package com.teltelix.persistence.transaction;

public class TransactionContextTransactionFactory implements TransactionFactory {

	@Override
	public Transaction getTransaction() {
		return TransactionContext.getCurrentContext().getTransaction();
	}

}
