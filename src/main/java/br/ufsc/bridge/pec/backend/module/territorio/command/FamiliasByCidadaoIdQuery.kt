/*
 * Finds the families each given citizen belongs to, projected as FamiliaDto, and groups them by
 * citizen id. A single query joins citizen to family through the nucleo familiar with
 * NucleoFamiliarHelper. It keeps only memberships where mudouSe is false, applies the optional
 * filter from FamiliasHelper, and groups the rows in Kotlin.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.FamiliaDto
import br.ufsc.bridge.pec.backend.module.territorio.helper.FamiliasHelper
import br.ufsc.bridge.pec.backend.module.territorio.helper.NucleoFamiliarHelper
import br.ufsc.bridge.pec.backend.module.territorio.model.FamiliasImovelInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import org.springframework.stereotype.Component

@Component
class FamiliasByCidadaoIdQuery(private val dao: DAO) {

    fun execute(
        cidadaoIds: Set<Long>,
        familiaFilter: FamiliasImovelInput?,
    ): Map<Long, List<FamiliaDto>> {

        val familia = QFamilia.familia
        // This instance is reused as the tuple key below, so the projection and the read must
        // share it.
        val selectFamiliaDto = with(FamiliasHelper) { familia.selectFamiliaDto() }


        return dao.queryFactory()
            .select(QCidadao.cidadao.id, selectFamiliaDto)
            .from(QCidadao.cidadao)
            .run { with(NucleoFamiliarHelper) { joinNucleoFamiliar(QCidadao.cidadao, QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar, QFamilia.familia) } }
            .where(QCidadao.cidadao.id.`in`(cidadaoIds))
            .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.mudouSe.isFalse)
            .apply { FamiliasHelper.whereFamiliasFilter(this, QFamilia.familia,  familiaFilter) }
            .fetch().groupBy(
                keySelector = {
                    it[QCidadao.cidadao.id]!!
                },
                valueTransform = {
                    it[selectFamiliaDto]!!
                }
            )
    }
}
