/*
 * Serves the paged GraphQL query for team dimensions. It forwards the client filter unchanged to
 * the service and wraps the returned page's rows together with its paging info.
 */
package br.ufsc.bridge.pec.backend.module.report;

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoEquipeQueryInput;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoEquipeQueryPayload;
import br.ufsc.bridge.pec.backend.module.report.service.DimensaoEquipeService;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;

import graphql.kickstart.tools.GraphQLQueryResolver;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DimensaoEquipeQueryResolver implements GraphQLQueryResolver {

    private final DimensaoEquipeService dimensaoEquipeService;

    public DimensaoEquipeQueryPayload dimensaoEquipe(DimensaoEquipeQueryInput filter) {
        // Unlike the grouping-filter and municipality queries, this one applies no municipality or
        // state from the caller's access; only the filter narrows the result.
        Page<DimensaoEquipe> page = dimensaoEquipeService.getEquipePage(filter);
        return new DimensaoEquipeQueryPayload(page.getContent(), new PageInfo(page));
    }
}
