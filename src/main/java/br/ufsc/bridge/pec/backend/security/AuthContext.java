/*
 * Wraps the current user principal and answers or enforces authorization questions about it. A
 * context is built from a GraphQL fetch environment, a batch loader environment, an HTTP session
 * or a principal directly. The has* methods return false when there is no principal. The check*
 * methods throw HttpForbidden for resource, unit, establishment and access-type failures, and
 * HttpUnauthorized for CBO and authentication failures.
 */
package br.ufsc.bridge.pec.backend.security;

import br.ufsc.bridge.pec.backend.app.auth.AuthenticationHelper;
import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper;
import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth;
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo;
import br.ufsc.bridge.pec.backend.common.recursos.AuthorizationValidator;
import br.ufsc.bridge.pec.backend.common.recursos.Resource;
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden;
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;
import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;

import graphql.schema.DataFetchingEnvironment;

import io.undertow.server.session.Session;

import java.util.Set;

public class AuthContext {

    /**
     * One shared instance is thrown by several checks, so its stack trace is the one captured when
     * the class was initialized.
     */
    private static final HttpForbidden FORBIDDEN = new HttpForbidden("Acesso não permitido.");

    private final AuthorizationValidator authorizationValidator = new AuthorizationValidator();

    /**
     * May be null for an unauthenticated caller. The unit, establishment and access-type checks
     * below dereference it without a null test, so callers run checkIsAuthenticated first.
     */
    private final UserPrincipal principal;

    private AuthContext(UserPrincipal principal) {
        this.principal = principal;
    }

    public static AuthContext from(UserPrincipal principal) {
        return new AuthContext(principal);
    }

    public static AuthContext from(DataFetchingEnvironment env) {
        return new AuthContext(PecGraphQLContext.get(env).getUserPrincipal());
    }

    public static AuthContext from(BatchLoaderEnvironmentWrapper env) {
        return new AuthContext(env.getContext().getUserPrincipal());
    }

    public static AuthContext from(Session session) {
        return new AuthContext(AuthenticationHelper.principalFromSession(session));
    }

    public boolean hasAccess(Resource... resources) {
        if (this.principal != null) {
            return this.authorizationValidator.hasAccess(this.principal, resources);
        } else {
            return false;
        }
    }

    public boolean hasAccessByRecursoAndUnidadeOrTodasUnidades(Resource recurso, Long unidadeSaudeId, Resource recursoTodasUnidades) {
        // Short-circuits: holding the all-units resource skips the unit comparison. Otherwise the
        // user needs recurso and their own unit id must equal the argument, e.g. user unit 7 with
        // argument 7 passes, 8 fails. A null principal fails hasAccess(recurso) before
        // getPrincipal is dereferenced.
        return this.hasAccess(recursoTodasUnidades) || (this.hasAccess(recurso) && this.getPrincipal().getAcesso().getUnidadeSaudeId().equals(unidadeSaudeId));
    }

    public void checkAccess(Resource... resources) {
        if (!this.hasAccess(resources)) {
            throw FORBIDDEN;
        }
    }

    public void checkAccessByRecursoAndUnidadeOrTodasUnidades(Resource recurso, Long unidadeSaudeId, Resource recursoTodasUnidades) {
        if (!this.hasAccessByRecursoAndUnidadeOrTodasUnidades(recurso, unidadeSaudeId, recursoTodasUnidades)) {
            throw new HttpForbidden("Sem permissão para alterar outras unidades de saúde");
        }
    }

    public boolean hasCboAccess(AcessoCboAuth.AcessoCbo... acessoCbo) {
        if (this.principal != null) {
            // Matches only the CBO code of the principal's current access against the allowed CBO
            // list.
            return AcessoCboAuth.Companion.hasAccessByCbo(this.getPrincipal().getAcesso().getCboCodigo2002(), acessoCbo);
        } else {
            return false;
        }
    }

    public boolean hasCboAccess(Set<String> cbos) {
        if (this.principal != null) {
            // Plain set membership on the current access's CBO code, so a null or empty set never
            // grants access.
            return cbos.contains(this.getPrincipal().getAcesso().getCboCodigo2002());
        } else {
            return false;
        }
    }

    public void checkAccessByCbo(AcessoCboAuth.AcessoCbo... acessoCbo) {
        if (!this.hasCboAccess(acessoCbo)) {
            // A CBO failure is reported as HttpUnauthorized, unlike resource failures, which use
            // FORBIDDEN.
            throw new HttpUnauthorized("Acesso não permitido.");
        }
    }

    public void checkAccessByCbo(Set<String> cbos) {
        if (!this.hasCboAccess(cbos)) {
            throw new HttpUnauthorized("Acesso não permitido.");
        }
    }

    public void checkCboAndResources(AcessoRecursosCbo acesso) {
        // Resources are checked first, so a caller lacking both gets HttpForbidden rather than
        // HttpUnauthorized.
        this.checkAccess(acesso.getRecursos());
        this.checkAccessByCbo(acesso.getCbos());
    }

    public UserPrincipal getPrincipal() {
        return this.principal;
    }

    public void checkIsAuthenticated() {
        if (this.getPrincipal() == null) {
            throw new HttpUnauthorized("Acesso não permitido.");
        }
    }

    public void validateUnidadeSaude(Long unidadeSaudeId) {
        // Compares through the principal's unit id, so a null argument is always rejected.
        if (!this.principal.getAcesso().getUnidadeSaudeId().equals(unidadeSaudeId)) {
            throw FORBIDDEN;
        }
    }

    public void checkTipoEstabelecimento(TipoEstabelecimentoEnum... tipoEstabelecimento) {
        // Passes as soon as any given type equals the access's establishment type. An empty
        // argument list always throws.
        for (TipoEstabelecimentoEnum tipoEstabelecimentoEnum : tipoEstabelecimento) {
            if (tipoEstabelecimentoEnum.equals(this.principal.getAcesso().getTipoEstabelecimento())) {
                return;
            }
        }

        throw FORBIDDEN;
    }

    public void checkUnidadeIsAtencaoPrimaria() {
        if (!this.principal.getAcesso().getEstabelecimentoSaude().getUtilizaSisAB()) {
            throw FORBIDDEN;
        }
    }

    public void checkTipoAcesso(TipoAtorPapel... tipoAcesso) {
        // Passes as soon as any given type equals the access's type. An empty argument list always
        // throws.
        for (TipoAtorPapel tipoAtorPapel : tipoAcesso) {
            if (tipoAtorPapel.equals(this.principal.getAcesso().getTipoAcesso())) {
                return;
            }
        }

        throw FORBIDDEN;
    }
}
