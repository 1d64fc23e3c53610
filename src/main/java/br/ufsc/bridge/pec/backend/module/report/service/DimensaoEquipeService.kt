/*
 * Pages teams by joining each one to the grouping rows that reference it and filtering those rows
 * by município and unit. Each team is returned once.
 */
package br.ufsc.bridge.pec.backend.module.report.service

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoEquipeQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoAgrupadorFiltro
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEquipe
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

/**
 * The teams of the reports' dimension.
 */
@Service
class DimensaoEquipeService(private val dao: DAO) {

    /**
     * The teams that appear in some grouping row, of the município [DimensaoEquipeQueryInput.ibge] and the health unit
     * [DimensaoEquipeQueryInput.cnes] when given, whose text matches the query, by name.
     */
    fun getEquipePage(filter: DimensaoEquipeQueryInput): Page<DimensaoEquipe> {
        val equipe = QDimensaoEquipe.dimensaoEquipe
        val agrupador = QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro
        val query = dao.queryFactory().selectFrom(equipe)
            .join(agrupador).on(agrupador.dimensaoEquipe().id.eq(equipe.id))
            .groupBy(equipe)
            .orderBy(equipe.nome.asc())
        filter.query?.takeIf { it.isNotBlank() }?.let { query.where(equipe.dsFiltro.filterBy(it)) }
        // ibge and cnes filter the joined grouping rows, so a team appears when at least one of
        // its rows matches both; blank values add no filter.
        filter.ibge?.takeIf { it.isNotBlank() }?.let { query.where(agrupador.dimensaoMunicipio().ibge.eq(it)) }
        filter.cnes?.takeIf { it.isNotBlank() }?.let { query.where(agrupador.dimensaoUnidadeSaude().cnes.eq(it)) }
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
