/*
 * Wraps a Callable so that it runs on another thread with the Spring Security context and request
 * attributes of the thread that built the wrapper. The constructor captures both values. call()
 * installs them, runs the delegate, and then clears both holders in the finally block so the
 * pooled thread does not carry them into later tasks.
 */
package br.ufsc.bridge.pec.backend.app.pool;

import java.util.concurrent.Callable;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class PecDelegatingContextCallable<V> implements Callable<V> {

  private Callable<V> delegateCallable;

  private SecurityContext delegateSecurityContext;

  private RequestAttributes delegateRequestContext;

  public PecDelegatingContextCallable(Callable<V> callable) {

    this.delegateCallable = callable;

    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

    // Absent or anonymous authentications are not captured, so call() leaves the worker thread's
    // own security context in place.
    if (authentication != null && !(authentication instanceof AnonymousAuthenticationToken)) {
      this.delegateSecurityContext = SecurityContextHolder.getContext();
    }

    this.delegateRequestContext = RequestContextHolder.getRequestAttributes();

  }

  public V call() throws Exception {
    try {

      if (this.delegateSecurityContext != null) {
        SecurityContextHolder.setContext(this.delegateSecurityContext);
      }

      // This runs even when the captured value is null, in which case the worker runs without
      // request attributes.
      RequestContextHolder.setRequestAttributes(this.delegateRequestContext);

      return delegateCallable.call();
    } finally {
      SecurityContextHolder.clearContext();

      RequestContextHolder.resetRequestAttributes();

      // The fields are nulled after the run, so a second call() on the same instance runs without
      // the captured contexts.
      this.delegateSecurityContext = null;

      this.delegateRequestContext = null;
    }
  }

}
