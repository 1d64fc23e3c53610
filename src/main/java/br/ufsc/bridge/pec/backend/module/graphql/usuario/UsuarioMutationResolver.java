/*
 * Handles the GraphQL mutation that switches the session to a chosen access. It authenticates,
 * validates the choice against the user's professional id, and asks AcessoService for the access
 * and its resources. It then filters those resources into authorities and, if any remain, writes a
 * new Authentication into the security context held by the HTTP session. Finally it returns the
 * principal in client form. Nothing in the session changes until every check has passed.
 */
package br.ufsc.bridge.pec.backend.module.graphql.usuario;

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto;
import br.ufsc.bridge.pec.backend.module.acesso.model.SelecionarAcessoInputDto;
import br.ufsc.bridge.pec.backend.module.acesso.service.AcessoService;
import br.ufsc.bridge.pec.backend.module.graphql.usuario.exception.AcessoSemRecursosException;
import br.ufsc.bridge.pec.backend.module.usuario.model.PrincipalDto;
import br.ufsc.bridge.pec.backend.module.usuario.validator.SelecionarAcessoInputValidator;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;
import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class UsuarioMutationResolver implements GraphQLMutationResolver {

	/**
	 * Loads the chosen access and its resources, and filters them into authorities.
	 */
	private final AcessoService acessoService;
	/**
	 * Validates the input against the logged-in professional's id.
	 */
	private final SelecionarAcessoInputValidator selecionarAcessoInputValidator;

	/**
	 * The logged-in professional chooses which of his accesses the session works under: the session's principal
	 * then holds that access and, as authorities, the resources its profiles grant (those the access rules keep).
	 */
	public PrincipalDto selecionarAcesso(final SelecionarAcessoInputDto input, final DataFetchingEnvironment env) {
		// Authentication is checked before the principal is read, so an anonymous request fails
		// here.
		final AuthContext authContext = AuthContext.from(env);
		authContext.checkIsAuthenticated();
		final UserPrincipal principal = authContext.getPrincipal();
		// Validation runs before any access is loaded, so a failing input stops the mutation
		// without touching the session.
		this.selecionarAcessoInputValidator.validate(input, principal.getUsuario().getProfissionalId());

		// The access and its resources are both looked up by the same input id.
		final AcessoSessaoDto acesso = this.acessoService.getAcessoDtoByAtorPapel(input.getId());
		// Each resource string becomes an authority. Stream.toList gives an unmodifiable list.
		final List<SimpleGrantedAuthority> recursos = this.acessoService.getValidRecursosByAcesso(input.getId()).stream()
			.map(SimpleGrantedAuthority::new)
			.toList();
		// getValidatedAuthority sees a provisional principal that already holds the chosen access
		// and all its resources, given as its own mutable copy. The result is copied again into a
		// mutable list.
		final List<GrantedAuthority> authorities = new ArrayList<>(
			this.acessoService.getValidatedAuthority(principal.withAcesso(acesso, new ArrayList<>(recursos)), recursos));
		// An access with no authorities left is refused, and the session keeps its previous
		// authentication.
		if (authorities.isEmpty()) {
			throw new AcessoSemRecursosException();
		}

		// The principal that is stored is built only now, from the filtered authorities rather
		// than the raw resources.
		final UserPrincipal novoPrincipal = principal.withAcesso(acesso, authorities);
		// The no-argument getSession creates a session when the request has none.
		final HttpSession session = ((PecGraphQLServletContext) env.getContext()).getHttpServletRequest().getSession();
		final Object atual = session.getAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY);
		// When the session holds no security context yet, a fresh empty one is created and stored
		// below.
		final SecurityContext context = atual instanceof SecurityContext ? (SecurityContext) atual : SecurityContextHolder.createEmptyContext();
		// Credentials are null. The constructor that takes authorities marks the token as
		// authenticated.
		final Authentication authentication = new UsernamePasswordAuthenticationToken(novoPrincipal, null, authorities);
		// The context that the session holds is the one that later requests read; changing it in place keeps the
		// request's own copy (the same object) in step when the request ends and Spring saves it again.
		context.setAuthentication(authentication);
		// Storing the attribute is what makes a freshly created context reach the session. An
		// existing context is stored again as the same object.
		session.setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, context);
		// The client receives the new principal in client form, not the UserPrincipal itself.
		return novoPrincipal.toClient();
	}
}
