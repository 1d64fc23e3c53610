/*
 * Resolves the condition-group queries: a paged, filtered listing, and a lookup of one group from
 * an enum constant. Both are delegated to the group service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupocondicao;

import br.gov.bradebex.esus.enums.GrupoCondicaoEnum;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.grupocondicao.service.GrupoCondicaoService;
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao;

import graphql.kickstart.tools.GraphQLQueryResolver;

import java.util.Set;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class GrupoCondicaoQueryResolver implements GraphQLQueryResolver {

    private GrupoCondicaoService grupoCondicaoService;

    public GrupoCondicaoQueryPayLoad grupos(GrupoCondicaoQueryInput filter) {
        Page<GrupoCondicao> page = this.grupoCondicaoService.getPage(filter);
        return new GrupoCondicaoQueryPayLoad(page.getContent(), new PageInfo(page));
    }

    /**
     * Reuses the id-set lookup with a single-element set built from the enum's id, then reads that
     * same id back out of the returned result.
     */
    public GrupoCondicao grupoByEnum(GrupoCondicaoEnum input) {
        return grupoCondicaoService
            .getGrupoCondicaoById(Set.of(input.getId()))
            .get(input.getId());
    }
}
