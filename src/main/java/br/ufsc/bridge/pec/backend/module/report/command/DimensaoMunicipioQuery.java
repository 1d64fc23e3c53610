/*
 * Lists the valid municipio dimensions that at least one filter-grouping row points to, once each
 * and sorted by name. The list can be narrowed by text and by state abbreviation.
 */
package br.ufsc.bridge.pec.backend.module.report.command;

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoMunicipiosQueryInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoAgrupadorFiltro;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio;
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUf;

import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class DimensaoMunicipioQuery {

    private final DAO dao;

    public Page<DimensaoMunicipio> execute(final DimensaoMunicipiosQueryInput filter, String siglaUF) {
        // Grouping by municipio removes the repeats caused by joining every grouping row that
        // references it.
        final JPAQuery<DimensaoMunicipio> query = this.dao.queryFactory().selectFrom(QDimensaoMunicipio.dimensaoMunicipio)
            .join(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro)
            .on(QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro.dimensaoMunicipio().id.eq(QDimensaoMunicipio.dimensaoMunicipio.id))
            .where(QDimensaoMunicipio.dimensaoMunicipio.registroValido.isTrue())
            .groupBy(QDimensaoMunicipio.dimensaoMunicipio)
            .orderBy(QDimensaoMunicipio.dimensaoMunicipio.nome.asc());

        if (StringUtils.isNotBlank(filter.getQuery())) {
            query.where(QDimensaoMunicipio.dimensaoMunicipio.dsFiltro.filterBy(filter.getQuery()));
        }

        // A blank siglaUF leaves every state in. Otherwise the municipio's uf association is
        // joined so that only municipios of that state remain.
        if (StringUtils.isNotBlank(siglaUF)) {
            query.join(QDimensaoUf.dimensaoUf).on(QDimensaoUf.dimensaoUf.id.eq(QDimensaoMunicipio.dimensaoMunicipio.uf().id))
                .where(QDimensaoUf.dimensaoUf.sigla.eq(siglaUF));
        }

        return SpringQueryWrapper
            .wrap(query)
            .fetchPage(filter.getPageParams());
    }

    /**
     * The DAO arrives through the constructor and is held in a final field.
     */
    public DimensaoMunicipioQuery(final DAO dao) {
        this.dao = dao;
    }

}
