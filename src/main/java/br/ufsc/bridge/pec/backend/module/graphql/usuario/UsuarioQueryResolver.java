/*
 * Offers public queries about the current user and password handling. sessao turns the context's
 * principal into its client view. recuperarSenhaBloqueado asks the service, by client IP, whether
 * password recovery is blocked. dataLimiteAlterarSenha asks the service for a deadline using a
 * login and a principal that may be absent.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario;

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext;
import br.ufsc.bridge.pec.backend.app.config.graphql.security.GraphQLPublic;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.usuario.model.PrincipalDto;
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService;
import br.ufsc.bridge.pec.backend.util.IpUtils;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import java.time.Instant;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class UsuarioQueryResolver implements GraphQLQueryResolver {

	private final UsuarioService service;

	@GraphQLPublic
	public PrincipalDto sessao(DataFetchingEnvironment env) {
		UserPrincipal principal = PecGraphQLContext.get(env)
				.getUserPrincipal();
		// Anonymous requests carry no principal, so the query returns null instead of a session
		// object.
		if (principal != null) {
			return principal.toClient();
		}
		return null;
	}

	@GraphQLPublic
	public Boolean recuperarSenhaBloqueado(DataFetchingEnvironment env) {
		// Requires a PecGraphQLServletContext because the client IP comes from its HTTP request;
		// any other context type fails this cast.
		HttpServletRequest request = ((PecGraphQLServletContext)env.getContext()).getHttpServletRequest();
		final String ip = IpUtils.resolveClientAddr(request);
		return this.service.recuperarSenhaBloqueado(ip);
	}

	@GraphQLPublic
	public Instant dataLimiteAlterarSenha(String login, final DataFetchingEnvironment env) {
		// The principal is passed on even when null, since this public query may run without a
		// logged-in user.
		UserPrincipal userPrincipal = PecGraphQLContext.get(env).getUserPrincipal();

		return service.dataLimiteAlterarSenha(login, userPrincipal);
	}
}
