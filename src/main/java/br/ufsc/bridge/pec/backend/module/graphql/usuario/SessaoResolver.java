/*
 * Resolves the session fields of a PrincipalDto for GraphQL. The id is the session UUID, and the
 * expiry is the stored access-token instant. The access and the professional are fetched through
 * the request's mapped data loaders, so lookups can be batched. The timeout is read from the HTTP
 * session only when the context is a servlet one.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario;

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext;
import br.ufsc.bridge.pec.backend.module.graphql.acesso.loader.AtorPapelByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.profissional.loader.ProfissionalByIdLoader;
import br.ufsc.bridge.pec.backend.module.usuario.model.PrincipalDto;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import graphql.kickstart.tools.GraphQLResolver;
import graphql.schema.DataFetchingEnvironment;

import java.time.Instant;
import java.util.concurrent.CompletableFuture;

import org.springframework.stereotype.Component;

@Component
public class SessaoResolver implements GraphQLResolver<PrincipalDto> {

	@SuppressWarnings("unused")
	public String id(PrincipalDto principalDto) {
		return principalDto.getUuidSessao();
	}

	@SuppressWarnings("unused")
	public CompletableFuture<AtorPapel> acesso(PrincipalDto principalDto, DataFetchingEnvironment env) {
		// When no access is selected there is nothing to load, so an already completed null future
		// is returned instead of a loader call.
		if (principalDto.getAcesso() != null) {
			return PecGraphQLContext.get(env)
					.mappedLoader(AtorPapelByIdLoader.class)
					.load(principalDto.getAcesso()
							.getId());
		}
		return CompletableFuture.completedFuture(null);
	}

	@SuppressWarnings("unused")
	public Integer timeout(PrincipalDto principal, DataFetchingEnvironment env) {
		Object context = env.getContext();
		// Only the servlet context exposes the HTTP request, so in any other context the timeout
		// is null.
		if (context instanceof PecGraphQLServletContext) {
			// Adds 10 seconds to the session's max inactive interval; for example, an interval of
			// 1800 gives 1810.
			return ((PecGraphQLServletContext)context).getHttpServletRequest()
					.getSession()
					.getMaxInactiveInterval() + 10;
		}
		return null;
	}

	@SuppressWarnings("unused")
	public CompletableFuture<Profissional> profissional(PrincipalDto principalDto, final DataFetchingEnvironment env) {
		// Unlike acesso there is no null guard, so getUsuario() is expected to be set on every
		// PrincipalDto resolved here.
		return PecGraphQLContext.get(env)
				.mappedLoader(ProfissionalByIdLoader.class)
				.load(principalDto.getUsuario()
						.getProfissionalId());
	}

	@SuppressWarnings("unused")
	public Instant expDateAccessTokenGovBr(PrincipalDto principal) {
		return principal.getAccessTokenExpiresAt();
	}

}
