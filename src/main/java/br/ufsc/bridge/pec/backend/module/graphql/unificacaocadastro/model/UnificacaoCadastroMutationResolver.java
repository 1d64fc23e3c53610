/*
 * Handles the unificaCadastros mutation by checking the caller against the gestaoCadastro
 * resource, reading the authenticated principal from the same GraphQL context, and passing the
 * master id, the other ids and that principal to OldPecService, which does the actual work.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unificacaocadastro.model;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.oldpec.service.OldPecService;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public
class UnificacaoCadastroMutationResolver implements GraphQLMutationResolver {
	private final OldPecService oldPecService;

	public Boolean unificaCadastros(UnificacaoCadastroInput input, DataFetchingEnvironment env) {
		AuthContext.from(env)
				.checkAccess(Resources.gestaoCadastro);

		UserPrincipal principal = AuthContext.from(env)
				.getPrincipal();

		oldPecService.unificaCadastros(input.getIdCidadaoMaster(), input.getIdCidadaos(), principal);
		// The method has no path that yields false: it returns true whenever the service call
		// returns normally.
		return true;
	}
}
