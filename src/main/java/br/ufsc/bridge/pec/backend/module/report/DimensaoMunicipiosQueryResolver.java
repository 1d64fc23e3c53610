/*
 * Serves the paged GraphQL query for municipality dimensions, limited by the caller's state. The
 * state id from the caller's access is turned into its abbreviation, which is passed to the
 * service along with the client filter.
 */
package br.ufsc.bridge.pec.backend.module.report;

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoMunicipiosQueryInput;
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoMunicipiosQueryPayload;
import br.ufsc.bridge.pec.backend.module.report.service.DimensaoMunicipioService;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.endereco.UfDbEnum;
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class DimensaoMunicipiosQueryResolver implements GraphQLQueryResolver {

    @Autowired
    private DimensaoMunicipioService dimensaoMunicipioService;

    public DimensaoMunicipiosQueryPayload dimensaoMunicipios(DimensaoMunicipiosQueryInput filter, DataFetchingEnvironment env) {
        // Only the state comes from the access here; the municipality id is not passed on, unlike
        // in the grouping-filter query.
        Long ufId = AuthContext.from(env).getPrincipal().getAcesso().getUfId();
        // `UfDbEnum.getById` maps the numeric id to the enum constant whose abbreviation the
        // service filters on.
        Page<DimensaoMunicipio> page = dimensaoMunicipioService.getMunicipioPage(filter, UfDbEnum.getById(ufId).getSigla());
        return new DimensaoMunicipiosQueryPayload(page.getContent(), new PageInfo(page));
    }
}
