/*
 * Lists the team dimensions that appear in at least one filter-grouping row, once each, in
 * ascending INE order. The list can be narrowed by text, by health unit CNES and by municipio IBGE
 * code. The grouping row is the link through which both the unit filter and the municipio filter
 * reach a team.
 */
package br.ufsc.bridge.pec.backend.module.report.command;

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoEquipeQueryInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoAgrupadorFiltro;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEquipe;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude;

import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class DimensaoEquipeQuery {

    private final DAO dao;

    public Page<DimensaoEquipe> execute(final DimensaoEquipeQueryInput filter) {
        // The join drops teams with no grouping row. Grouping by team merges the repeats that a
        // team with several rows would otherwise produce.
        final JPAQuery<DimensaoEquipe> query = this.dao.queryFactory().selectFrom(QDimensaoEquipe.dimensaoEquipe)
            .join(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro)
            .on(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoEquipe().id.eq(QDimensaoEquipe.dimensaoEquipe.id))
            .groupBy(QDimensaoEquipe.dimensaoEquipe)
            .orderBy(QDimensaoEquipe.dimensaoEquipe.ine.asc());

        if (StringUtils.isNotBlank(filter.getQuery())) {
            query.where(QDimensaoEquipe.dimensaoEquipe.dsFiltro.filterBy(filter.getQuery()));
        }

        // A blank CNES or IBGE value is ignored; when both are given, both conditions apply to the
        // same grouping row.
        if (StringUtils.isNotBlank(filter.getCnes())) {
            query.join(QDimensaoUnidadeSaude.dimensaoUnidadeSaude)
                .on(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoUnidadeSaude().id.eq(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.id))
                .where(QDimensaoUnidadeSaude.dimensaoUnidadeSaude.cnes.eq(filter.getCnes()));
        }

        // Even with the left join, the ibge equality is not true for a row without a municipio, so
        // only teams with a matching municipio remain.
        if (StringUtils.isNotBlank(filter.getIbge())) {
            query.leftJoin(QDimensaoMunicipio.dimensaoMunicipio)
                .on(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoMunicipio().id.eq(QDimensaoMunicipio.dimensaoMunicipio.id))
                .where(QDimensaoMunicipio.dimensaoMunicipio.ibge.eq(filter.getIbge()));
        }

        return SpringQueryWrapper
            .wrap(query)
            .fetchPage(filter.getPageParams());
    }

    /**
     * The DAO arrives through the constructor and is held in a final field.
     */
    public DimensaoEquipeQuery(final DAO dao) {
        this.dao = dao;
    }

}
