/*
 * Builds one Querydsl query over DimensaoAgrupadorFiltro, adds a where clause for each filter
 * value that is present, and pages the result through SpringQueryWrapper. Successive where calls
 * are ANDed, so every value given narrows the rows further.
 */
package br.ufsc.bridge.pec.backend.module.report.service

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoAgrupadorFiltroQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.relatorio.DimensaoAgrupadorFiltro
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoAgrupadorFiltro
import com.querydsl.jpa.JPAExpressions
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

/**
 * The grouping rows of the reports' dimensions: which professional, with which CBO, worked in which team, health unit
 * and município.
 */
@Service
class DimensaoAgrupadorFiltroService(private val dao: DAO) {

    /**
     * The rows of the município [municipioId] (by its IBGE code) in the UF [siglaUf], narrowed by the filter's team,
     * unit and dimension município, whose professional's or CBO's name holds the query, by professional name.
     */
    fun getAgrupadorFiltroPage(filter: DimensaoAgrupadorFiltroQueryInput, municipioId: Long?, siglaUf: String?): Page<DimensaoAgrupadorFiltro> {
        val agrupador = QDimensaoAgrupadorFiltro.dimensaoAgrupadorFiltro
        val query = dao.queryFactory().selectFrom(agrupador)
            .leftJoin(agrupador.dimensaoProfissional())
            .leftJoin(agrupador.dimensaoCbo())
            .orderBy(agrupador.dimensaoProfissional().nome.asc(), agrupador.id.asc())
        // A blank query adds no filter, the same as null.
        filter.query?.takeIf { it.isNotBlank() }?.let {
            query.where(agrupador.dimensaoProfissional().nome.containsIgnoreCase(it).or(agrupador.dimensaoCbo().nome.containsIgnoreCase(it)))
        }
        filter.dimensaoEquipeId?.let { query.where(agrupador.dimensaoEquipe().id.eq(it)) }
        filter.dimensaoUnidadeSaudeId?.let { query.where(agrupador.dimensaoUnidadeSaude().id.eq(it)) }
        filter.dimensaoMunicipioId?.let { query.where(agrupador.dimensaoMunicipio().id.eq(it)) }
        (filter.municipioLocalidadeId ?: municipioId)?.let {
            // The id here is a Localidade id, not a dimension id: the subquery turns it into an
            // IBGE code and compares that with the dimension município's ibge. The filter's value
            // wins over the municipioId argument, and the next clause likewise prefers ufSigla
            // over siglaUf.
            query.where(
                agrupador.dimensaoMunicipio().ibge.eq(
                    JPAExpressions.select(QLocalidade.localidade.ibge).from(QLocalidade.localidade).where(QLocalidade.localidade.id.eq(it)),
                ),
            )
        }
        (filter.ufSigla ?: siglaUf)?.let { query.where(agrupador.dimensaoMunicipio().uf().sigla.eq(it)) }
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
