package com.teltelix.persistence.filter;

import com.teltelix.persistence.exception.ErrorInRunnableException;
import com.teltelix.persistence.exception.PersistenceException;
import com.teltelix.persistence.runner.SimpleTransactionContextRunner;
import com.teltelix.persistence.runner.TransactionContextRunner;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Executes code of subsequent filters/servlets based on a Runnable object 
 * that is run using a TransactionContextRunner. This way, the subsequent 
 * processing is done in a transaction context.
 */
public class TransactionFilter implements Filter {

	private static final Log log = LogFactory.getLog(TransactionFilter.class);
	
	/**
	 * This is set once in init and shared by every request this filter instance serves.
	 */
	private TransactionContextRunner transactionContextRunner;
	
	public void init(FilterConfig filterConfig) throws ServletException {
		log.debug("getting transaction context runner");
		transactionContextRunner = getRunner();
		
		// Failing init keeps the container from putting a filter into service that has no runner
		// for doFilter.
		if (transactionContextRunner == null) {
			log.error("no transaction context runner returned");
			throw new ServletException("no transaction context runner returned");
		}
	}

	public void destroy() {
	}

	/**
	 * The rest of the chain runs inside the runner. The runner's checked exceptions become
	 * ServletExceptions. Runtime exceptions pass through unchanged.
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain filterChain) throws ServletException {
		
		log.debug("creating runnable");
		TransactionFilterRunnable runnable = new TransactionFilterRunnable(filterChain, request, response);
		
		log.debug("running runnable using transaction context runner");
		try {
			transactionContextRunner.run(runnable);
		} catch (ErrorInRunnableException e) {
			log.error("", e);
			throw new ServletException(e);
		} catch (PersistenceException e) {
			log.error("", e);
			throw new ServletException(e);
		}
		
	}

	/**
	 * Returns the class that extracts the transaction context and runs the 
	 * code of subsequent filters/servlets.
	 * 
	 * <b>Override this method</b> to use a transaction context 
	 * runner other than the default one.
	 * 
	 * @return  an instance of a {@link TransactionContextRunner}
	 */
	protected TransactionContextRunner getRunner() {
		// Overrides must not return null, because init rejects that. A new runner is created for
		// each init call.
		return new SimpleTransactionContextRunner();
	}
}
