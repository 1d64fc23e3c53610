/*
 * Answers GraphQL queries about attendances, each public method serving the query field of the
 * same name and delegating to AtendimentoService. Every method that receives a
 * DataFetchingEnvironment checks access to Resources.listaAtendimento first. It then scopes the
 * call to the logged-in access: the health unit id, plus the access id for the paged list. Only
 * the single-attendance lookup takes no environment and passes its id straight through.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento;

import br.gov.bradebex.esus.model.res.Atendimento;
import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext;
import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto;
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoService;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentosPayload;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentosProfissionalPayload;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.PossuiAtendimentosNaoFinalizadosQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentoQueryResolver implements GraphQLQueryResolver {

    private final AtendimentoService service;

    public AtendimentosPayload atendimentos(AtendimentoQueryInput filter, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.listaAtendimento);
        AcessoSessaoDto acesso = PecGraphQLContext.get(env).getUserPrincipal().getAcesso();
        // Both the unit id and the access id go to the service, so the page may depend on which
        // access is logged in as well as on its unit.
        var page = this.service.getPage(filter, acesso.getUnidadeSaudeId(), acesso.getId());
        // Unlike atendimentosDoDia, the page is wrapped here; it becomes the content plus a
        // PageInfo built from the same page.
        return new AtendimentosPayload(page.getContent(), new PageInfo(page));
    }

    public Atendimento atendimento(Long id) {
        return this.service.getAtendimento(id);
    }

    public AtendimentosProfissionalPayload atendimentosDoDia(final Long id, DataFetchingEnvironment env)
    {
        AuthContext.from(env).checkAccess(Resources.listaAtendimento);
        AcessoSessaoDto acesso = PecGraphQLContext.get(env).getUserPrincipal().getAcesso();
        // The service builds the payload itself and it is returned unchanged; the unit id again
        // comes from the session, not the client.
        return this.service.atendimentosDoDia(id, acesso.getUnidadeSaudeId());
    }

    public Boolean possuiAtendimentosNaoFinalizados(PossuiAtendimentosNaoFinalizadosQueryInput input,
                                                    DataFetchingEnvironment env){
        AuthContext.from(env).checkAccess(Resources.listaAtendimento);
        // Here the unit id is read through AuthContext.getPrincipal rather than PecGraphQLContext,
        // using a second AuthContext built from the same environment.
        return this.service.possuiAtendimentosNaoFinalizados(input,
                AuthContext.from(env).getPrincipal().getAcesso().getUnidadeSaudeId());
    }
}
