/*
 * Combines every registered ResourceAuthorityAccessRule into one decision: hasAccess keeps only
 * the rules whose supports accepts the resource and asks each of them in turn.
 */
package br.ufsc.bridge.pec.backend.module.acesso.access;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.recursos.Resource;

import java.util.List;

import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

/**
 * Applies the access rules (every ResourceAuthorityAccessRule bean) to a resource: it stays granted unless a rule
 * that supports it refuses.
 */
@Component
@RequiredArgsConstructor
public class ResourceAuthorityAccessChecker {

	private final List<ResourceAuthorityAccessRule> rules;

	public boolean hasAccess(final Resource resource, final UserPrincipal userPrincipal) {
		// allMatch stops at the first refusal and is true on an empty stream, so a resource that
		// no rule supports stays granted.
		return this.rules.stream()
			.filter(rule -> rule.supports(resource))
			.allMatch(rule -> rule.hasAccess(resource, userPrincipal));
	}
}
