/*
 * Pages health units with the same join-and-group shape as the team lookup: a unit is listed only
 * if some grouping row references it, and filters on those rows decide which units remain.
 */
package br.ufsc.bridge.pec.backend.module.report.service

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoUnidadeSaudeQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoAgrupadorFiltro
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

/**
 * The health units of the reports' dimension.
 */
@Service
class DimensaoUnidadeSaudeService(private val dao: DAO) {

    /**
     * The health units that appear in some grouping row, of the município [DimensaoUnidadeSaudeQueryInput.ibge] when
     * given, whose text matches the query, by name.
     */
    fun getUnidadeSaudePage(filter: DimensaoUnidadeSaudeQueryInput): Page<DimensaoUnidadeSaude> {
        val unidade = QDimensaoUnidadeSaude.dimensaoUnidadeSaude
        val agrupador = QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro
        val query = dao.queryFactory().selectFrom(unidade)
            .join(agrupador).on(agrupador.dimensaoUnidadeSaude().id.eq(unidade.id))
            .groupBy(unidade)
            .orderBy(unidade.nome.asc())
        // The text goes to the unit's filtro column through filterBy, not to nome; blank text adds
        // no filter.
        filter.query?.takeIf { it.isNotBlank() }?.let { query.where(unidade.filtro.filterBy(it)) }
        filter.ibge?.takeIf { it.isNotBlank() }?.let { query.where(agrupador.dimensaoMunicipio().ibge.eq(it)) }
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
