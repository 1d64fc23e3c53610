/*
 * Batch lookup keyed by citizen id: joins the condições de saúde mart rows to the citizen fact
 * table, keeps rows with a vigência and builds one DTO per requested id.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.bolsafamilia.model.BolsaFamiliaVigencia
import br.ufsc.bridge.pec.backend.module.cidadao.model.BeneficiarioBolsaFamiliaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QMartCondicoesSaude.martCondicoesSaude
import org.springframework.stereotype.Repository

/**
 * Each citizen's Bolsa Família vigência, as the condições de saúde mart holds it; a citizen without one there is no
 * beneficiary.
 */
@Repository
class BeneficiarioBolsaFamiliaByCidadaoIdsQuery(private val dao: DAO) {

    fun execute(cidadaoIds: Set<Long>): Map<Long, BeneficiarioBolsaFamiliaDto> {
        // Empty input returns at once without a query.
        if (cidadaoIds.isEmpty()) return emptyMap()
        val vigencias = dao.queryFactory()
            .select(fatoCidadaoPec.cidadaoId, martCondicoesSaude.dsVigenciaBolsaFamilia)
            .from(martCondicoesSaude)
            .join(fatoCidadaoPec).on(fatoCidadaoPec.id.eq(martCondicoesSaude.coFatCidadaoPec))
            .where(fatoCidadaoPec.cidadaoId.`in`(cidadaoIds), martCondicoesSaude.dsVigenciaBolsaFamilia.isNotNull)
            .fetch()
            .associate { it.get(fatoCidadaoPec.cidadaoId)!! to it.get(martCondicoesSaude.dsVigenciaBolsaFamilia)!! }
        // Every requested id is present: with a vigência it is converted by fromDatabasePattern
        // and toSSYYYY, otherwise BeneficiarioBolsaFamiliaDto(id) supplies the defaults.
        return cidadaoIds.associateWith { id ->
            vigencias[id]?.let { BeneficiarioBolsaFamiliaDto(id, true, BolsaFamiliaVigencia.fromDatabasePattern(it).toSSYYYY()) }
                ?: BeneficiarioBolsaFamiliaDto(id)
        }
    }
}
