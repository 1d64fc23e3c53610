/*
 * Serves the GraphQL queries for home-care configuration. Both queries require the
 * configurarAtencaoDomiciliar permission and use the municipality from the caller's access. The
 * first returns the municipality's configuration entity, whose remaining fields
 * ConfigAtencaoDomiciliarResolver fills in. The second returns one page of teams.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.configuracao.ad.service.ConfiguracoesAtencaoDomService;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.EquipeADInput;
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.EquipeADPayload;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.configuracao.CfgAtencaoDomiciliar;
import br.ufsc.bridge.pec.model.equipe.Equipe;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

import lombok.RequiredArgsConstructor;

@Component
@RequiredArgsConstructor
public class ConfiguracoesAtencaoDomQueryResolver implements GraphQLQueryResolver {

    private final ConfiguracoesAtencaoDomService configAdService;

    public CfgAtencaoDomiciliar configuracoesAtencaoDom(DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.configurarAtencaoDomiciliar);
        Long localidadeId = AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId();
        return configAdService.getConfiguracaoAD(localidadeId);
    }

    public EquipeADPayload equipesAtencaoDom(EquipeADInput input, DataFetchingEnvironment env) {
        AuthContext.from(env).checkAccess(Resources.configurarAtencaoDomiciliar);
        Long localidadeId = AuthContext.from(env).getPrincipal().getAcesso().getMunicipioId();
        // The team-type description is read from input and passed as its own argument next to
        // input and the municipality.
        Page<Equipe> equipesADList = configAdService.getListEquipesAD(input, localidadeId,
                input.getDescricaoTipoEquipe());
        // Content and PageInfo come from the same Page, so the list and its paging data always
        // match.
        return new EquipeADPayload(equipesADList.getContent(), new PageInfo(equipesADList));
    }

}
