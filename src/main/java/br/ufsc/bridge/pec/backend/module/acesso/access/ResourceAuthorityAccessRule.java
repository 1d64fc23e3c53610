/*
 * Contract that ResourceAuthorityAccessChecker filters and calls for each resource it checks.
 */
package br.ufsc.bridge.pec.backend.module.acesso.access;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.recursos.Resource;

/**
 * A rule beyond the profile that decides whether a resource the profile grants stays granted to the user of an
 * access (by CBO, by flag...). A rule answers only for the resources it supports.
 */
public interface ResourceAuthorityAccessRule {

	boolean supports(Resource resource);

	/**
	 * The checker calls this only after supports returned true for the same resource.
	 */
	boolean hasAccess(Resource resource, UserPrincipal userPrincipal);
}
