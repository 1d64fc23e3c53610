/*
 * Runnable version of the callable wrapper: the constructor captures the creating thread's
 * non-anonymous security context and its request attributes, and run() installs them around the
 * delegate and clears both holders afterwards. Unlike the callable, it keeps its captured fields,
 * so one instance can run repeatedly, as periodic scheduling needs, with the same contexts each
 * time.
 */
package br.ufsc.bridge.pec.backend.app.pool;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class PecDelegatingContextRunnable implements Runnable {

  private Runnable delegateRunnable;

  private SecurityContext delegateSecurityContext;

  private RequestAttributes delegateRequestContext;

  public PecDelegatingContextRunnable(Runnable runnable) {
    this.delegateRunnable = runnable;

    Authentication authentication = SecurityContextHolder.getContext().getAuthentication();

    // Only a real, non-anonymous login is carried over; otherwise the worker's own context is left
    // untouched.
    if (authentication != null && !(authentication instanceof AnonymousAuthenticationToken)) {
      this.delegateSecurityContext = SecurityContextHolder.getContext();
    }

    this.delegateRequestContext = RequestContextHolder.getRequestAttributes();
  }

  public void run() {
    try {

      if (this.delegateSecurityContext != null) {
        SecurityContextHolder.setContext(this.delegateSecurityContext);
      }

      RequestContextHolder.setRequestAttributes(this.delegateRequestContext);


      delegateRunnable.run();
    } finally {
      SecurityContextHolder.clearContext();

      RequestContextHolder.resetRequestAttributes();
    }
  }
}
