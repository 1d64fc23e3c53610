/*
 * Checks a user's granted authorities against resource uris by exact string equality.
 */
package br.ufsc.bridge.pec.backend.common.recursos;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;

import java.util.Arrays;

import org.springframework.security.core.GrantedAuthority;

/**
 * Access by resource: the user's authorities are the uris of the resources that the selected
 * access grants.
 */
public class AuthorizationValidator {

    /**
     * True when the user holds at least one of the resources; no resources grant nothing.
     */
    public boolean hasAccess(UserPrincipal principal, Resource... resources) {
        // An authority "/agenda" does not grant "/agenda/agendar": neither a parent nor a prefix
        // counts. Every authority is compared with every resource.
        return principal.getAuthorities().stream()
                .map(GrantedAuthority::getAuthority)
                .anyMatch(authority -> Arrays.stream(resources).anyMatch(resource -> resource.uri().equals(authority)));
    }
}
