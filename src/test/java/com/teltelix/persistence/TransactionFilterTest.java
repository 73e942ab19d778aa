/*
 * Checks that TransactionFilter runs the filter chain in a transaction context. The chain's work
 * must be committed and the context removed afterwards, and a ServletException from the chain must
 * reach the caller with the context also removed.
 */
package com.teltelix.persistence;

import static org.junit.Assert.*;

import com.teltelix.persistence.filter.TransactionFilter;
import com.teltelix.persistence.transaction.TransactionContext;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;

import org.junit.Test;

public class TransactionFilterTest {

    @Test
    public void chainRunsInTransactionContext() throws Exception {
        TransactionFilter filter = new TransactionFilter();
        // Null config, request and response are passed because this path of the filter does not
        // use them.
        filter.init(null);
        RunnerTest.CreateItem work = new RunnerTest.CreateItem(false);
        // CreateItem needs a current context, so it only succeeds if the filter set one around the
        // chain.
        filter.doFilter(null, null, (request, response) -> work.run());
        assertTrue(RunnerTest.exists(work.id));
        RunnerTest.assertNoContext();

        FilterChain failing = (request, response) -> {
            throw new ServletException("failing chain");
        };
        try {
            filter.doFilter(null, null, failing);
            fail();
        } catch (ServletException expected) {
        }
        RunnerTest.assertNoContext();
    }
}
