/*
 * Pages municipalities by delegating to DimensaoMunicipioQuery and looks up a single one by IBGE
 * code. When several dimension rows share a code, the lookup sorts rows with registroValido true
 * first (descending puts true before false), then by lowest id, and takes the first. It returns an
 * invalid row only when no valid one exists, and null when none match.
 */
package br.ufsc.bridge.pec.backend.module.report.service

import br.ufsc.bridge.pec.backend.module.report.command.DimensaoMunicipioQuery
import br.ufsc.bridge.pec.backend.module.report.model.DimensaoMunicipiosQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio

import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

/**
 * The municipalities of the reports' dimension.
 */
@Service
class DimensaoMunicipioService(
    private val dao: DAO,
    private val dimensaoMunicipioQuery: DimensaoMunicipioQuery,
) {

    fun getMunicipioPage(filter: DimensaoMunicipiosQueryInput, siglaUf: String?): Page<DimensaoMunicipio> =
        dimensaoMunicipioQuery.execute(filter, siglaUf)

    /**
     * The valid municipality with this IBGE code, or null.
     */
    fun getDimensaoMunicipioByCodigoIbge(ibge: String): DimensaoMunicipio? =
        dao.queryFactory()
            .selectFrom(QDimensaoMunicipio.dimensaoMunicipio)
            .where(QDimensaoMunicipio.dimensaoMunicipio.ibge.eq(ibge))
            .orderBy(QDimensaoMunicipio.dimensaoMunicipio.registroValido.desc(), QDimensaoMunicipio.dimensaoMunicipio.id.asc())
            .fetchFirst()
}
