package com.teltelix.persistence.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class runs the code of subsequent filters/servlets, given a ServletRequest
 * and ServletResponse object. It is normally used with a TransactionContextRunner
 * to ensure that the processing is done in a transaction context.
 */
class TransactionFilterRunnable implements Runnable {

    private static final Log log = LogFactory.getLog(TransactionFilterRunnable.class);
    
    private FilterChain filterChain;
    private ServletRequest request;
    private ServletResponse response;
    
    TransactionFilterRunnable(FilterChain filterChain, ServletRequest request,
            ServletResponse response) {
        this.filterChain = filterChain;
        this.request = request;
        this.response = response;
    }
    
    /**
     * Runnable.run cannot throw checked exceptions. IOException and ServletException from the
     * chain are therefore rethrown wrapped in a RuntimeException.
     */
    public void run() {
		try {
			filterChain.doFilter(request, response);
		} catch (IOException e) {
			log.error("", e);
			throw new RuntimeException(e); 
		} catch (ServletException e) {
			// When a root cause is present, it is logged before the wrapping exception.
			Throwable root = e.getRootCause();
			
			if (root != null) {
				log.error("", root);						
			}
			
			log.error("", e);
			
			throw new RuntimeException(e);
		}    	
    }
}
