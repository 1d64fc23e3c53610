/*
 * Reads the current thread's Spring Security context and returns its principal as the program's
 * UserPrincipal, or throws HttpUnauthorized.
 */
package br.ufsc.bridge.pec.backend.security;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * The principal of the request being served, as the security context holds it.
 */
@Component
public class Auth {

	public UserPrincipal get() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		// A missing authentication and a principal of another type, such as an anonymous string
		// principal, are rejected the same way. This is why the cast below cannot fail.
		if (authentication == null || !(authentication.getPrincipal() instanceof UserPrincipal)) {
			throw new HttpUnauthorized("Usuário não autenticado.");
		}
		return (UserPrincipal) authentication.getPrincipal();
	}
}
