/*
 * Answers GraphQL queries about professional attendances, each public method serving the query
 * field of the same name and handing the work to AtendimentoProfissionalService. The methods that
 * take a DataFetchingEnvironment first build an AuthContext from it and check access to
 * Resources.listaAtendimento, so that check runs before the service is called. The paged listing
 * also reads the session's access from PecGraphQLContext and filters by that access's health unit.
 * It then wraps the service's page into a payload of the page content plus a PageInfo. The only
 * field is the injected service, which every method shares.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto;
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentosProfissionalPayload;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentosProfissionalQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.EscutaOrPreAtendimentoOfAtendimentoInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.UltimoAtendimentoProfissionalFinalizadoQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentoProfissionalQueryResolver implements GraphQLQueryResolver {

    private final AtendimentoProfissionalService service;

    /**
     * Takes no DataFetchingEnvironment, so no AuthContext or access check runs here; the id goes
     * to the service unchanged.
     */
    public AtendimentoProfissional atendimentoIndividual(Long id) {
        return this.service.getById(id);
    }

    public AtendimentosProfissionalPayload atendimentosProfissional(AtendimentosProfissionalQueryInput filter, DataFetchingEnvironment env) {
        AuthContext authContext = AuthContext.from(env);
        authContext.checkAccess(Resources.listaAtendimento);
        // Read after the access check, so the session principal is only consulted once the check
        // has been passed.
        AcessoSessaoDto acesso = PecGraphQLContext.get(env).getUserPrincipal().getAcesso();
        // The unit id comes from the logged-in access, not from the filter, so the listing is
        // scoped to the caller's health unit whatever the client sends.
        var page = this.service.getPage(filter, acesso.getUnidadeSaudeId());
        // The same page object supplies both the item list and the pagination data, so the two
        // always describe the same result.
        return new AtendimentosProfissionalPayload(page.getContent(), new PageInfo(page));
    }

    public Long escutaOrPreAtendimentoOfAtendimento(EscutaOrPreAtendimentoOfAtendimentoInput filter, DataFetchingEnvironment env) {
        AuthContext authContext = AuthContext.from(env);
        authContext.checkAccess(Resources.listaAtendimento);
        // No session data is passed here, unlike the listing; the service gets only the client's
        // filter.
        return this.service.getEscutaOrPreAtendimentoOfAtendimento(filter);
    }

    public AtendimentoProfissional ultimoAtendimentoProfissionalCidadao(
        UltimoAtendimentoProfissionalFinalizadoQueryInput input,
        DataFetchingEnvironment env
    ) {
        AuthContext authContext = AuthContext.from(env);
        authContext.checkAccess(Resources.listaAtendimento);
        // Only the client input reaches the service; the environment is used just for the access
        // check.
        return service.ultimoAtendimentoProfissionalCidadao(input);
    }

    public AtendimentoProfissional ultimoAtendimentoProfissionalComMCAByProntuarioId(Long prontuarioId,
                                                                                     final DataFetchingEnvironment env) {
        AuthContext authContext = AuthContext.from(env);
        authContext.checkAccess(Resources.listaAtendimento);
        // Takes a prontuario id rather than an input object; it passes through after the same
        // listaAtendimento check.
        return service.ultimoAtendimentoProfissionalComMCAByProntuarioId(prontuarioId);
    }

}
