/*
 * Serves the paged GraphQL query for report grouping filters. It reads the caller's access from
 * the auth context and passes its municipality id and state abbreviation, along with the client
 * filter, to the service. The resulting page is wrapped with its paging info.
 */
package br.ufsc.bridge.pec.backend.module.report;

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoAgrupadorFiltroQueryInput;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoAgrupadorFiltroQueryPayload;
import br.ufsc.bridge.pec.backend.module.report.service.DimensaoAgrupadorFiltroService;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.endereco.UfDbEnum;
import br.ufsc.bridge.pec.model.relatorio.DimensaoAgrupadorFiltro;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class DimensaoAgrupadorFiltroQueryResolver implements GraphQLQueryResolver {

    private final DimensaoAgrupadorFiltroService dimensaoAgrupadorFiltroService;

    public DimensaoAgrupadorFiltroQueryPayload dimensaoAgrupadorFiltro(DimensaoAgrupadorFiltroQueryInput filter,
                                                                       DataFetchingEnvironment env) {
        AuthContext authContext = AuthContext.from(env);
        // The numeric state id is turned into an abbreviation through `UfDbEnum` before it reaches
        // the service, so the service filters by abbreviation rather than by id.
        Long ufId = authContext.getPrincipal().getAcesso().getUfId();

        Page<DimensaoAgrupadorFiltro> page = dimensaoAgrupadorFiltroService
                .getAgrupadorFiltroPage(filter, authContext.getPrincipal().getAcesso().getMunicipioId(), UfDbEnum.getById(ufId).getSigla());
        // The payload carries only the current page's rows; `PageInfo` is built from the same
        // `Page` to report the totals and position.
        return new DimensaoAgrupadorFiltroQueryPayload(page.getContent(), new PageInfo(page));
    }
}
