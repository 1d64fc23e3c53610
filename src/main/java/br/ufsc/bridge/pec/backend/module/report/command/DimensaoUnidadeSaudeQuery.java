/*
 * Lists the health unit dimensions that appear in at least one filter-grouping row, once each,
 * ordered by name and then by CNES. The list can be narrowed by text and by municipio IBGE code.
 */
package br.ufsc.bridge.pec.backend.module.report.command;

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoUnidadeSaudeQueryInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoAgrupadorFiltro;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude;

import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class DimensaoUnidadeSaudeQuery {

    /**
     * The DAO is set by field injection, so it stays null if the class is created outside the
     * Spring container.
     */
    @Autowired
    private DAO dao;

    public Page<DimensaoUnidadeSaude> execute(DimensaoUnidadeSaudeQueryInput filter) {
        // Ordering by CNES after name gives units that share a name a fixed order across pages.
        JPAQuery<DimensaoUnidadeSaude> query = this.dao.queryFactory().selectFrom(QDimensaoUnidadeSaude.dimensaoUnidadeSaude)
            .innerJoin(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro)
            .on(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.id.eq(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoUnidadeSaude().id))
            .groupBy(QDimensaoUnidadeSaude.dimensaoUnidadeSaude)
            .orderBy(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.nome.asc(), QDimensaoUnidadeSaude.dimensaoUnidadeSaude.cnes.asc());

        if (StringUtils.isNotBlank(filter.getQuery())) {
            query.where(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.filtro.filterBy(filter.getQuery()));
        }

        // A grouping row passes if its municipio has the given IBGE code or if it has no municipio
        // at all. The left join is what lets rows without a municipio reach this condition.
        // Because results are grouped by unit, a unit is listed when any one of its rows passes.
        if (StringUtils.isNotBlank(filter.getIbge())) {
            query.leftJoin(QDimensaoMunicipio.dimensaoMunicipio).on(QDimensaoMunicipio.dimensaoMunicipio.id.eq(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoMunicipio().id));
            query.where(QDimensaoMunicipio.dimensaoMunicipio.ibge.eq(filter.getIbge()).or(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoMunicipio().isNull()));
        }

        return SpringQueryWrapper.wrap(query).fetchPage(filter.getPageParams());

    }

}
