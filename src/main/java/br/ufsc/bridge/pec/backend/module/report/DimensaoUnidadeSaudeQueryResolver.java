/*
 * Serves the paged GraphQL query for health-unit dimensions. It passes the client filter straight
 * to the service and returns the page rows with paging info.
 */
package br.ufsc.bridge.pec.backend.module.report;

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoUnidadeSaudeQueryInput;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoUnidadeSaudeQueryPayload;
import br.ufsc.bridge.pec.backend.module.report.service.DimensaoUnidadeSaudeService;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;

import graphql.kickstart.tools.GraphQLQueryResolver;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DimensaoUnidadeSaudeQueryResolver implements GraphQLQueryResolver {

    private final DimensaoUnidadeSaudeService dimensaoUnidadeSaudeService;

    public DimensaoUnidadeSaudeQueryPayload dimensaoUnidadeSaude(DimensaoUnidadeSaudeQueryInput filter) {
        // No access data is read here, so any scoping by place must come from the filter itself.
        Page<DimensaoUnidadeSaude> page = dimensaoUnidadeSaudeService.getUnidadeSaudePage(filter);
        return new DimensaoUnidadeSaudeQueryPayload(page.getContent(), new PageInfo(page));
    }
}
