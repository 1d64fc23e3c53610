/*
 * Returns the ids of active, not-moved-out citizens whose family lives at one dwelling. The family
 * is joined to the dwelling through its domicilio id, and it counts only when its dwelling is
 * active, it still resides there and its information is sufficient.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.territorio.helper.NucleoFamiliarHelper
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import org.springframework.stereotype.Repository

@Repository
class CidadaosIdsByImovelIdQuery(private val dao: DAO) {
    fun execute(imovelId: Long): List<Long> {
        // If no citizen matches, the result is an empty list; a citizen linked through several
        // qualifying families can appear more than once.
        return NucleoFamiliarHelper.joinNucleoFamiliar(
            dao.queryFactory().query().select(QCidadao.cidadao.id).from(QCidadao.cidadao),
            QCidadao.cidadao,
            QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar,
            QFamilia.familia
        )
            .join(QCdsDomicilio.cdsDomicilio).on(QFamilia.familia.domicilio().id.eq(QCdsDomicilio.cdsDomicilio.id))
            .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.mudouSe.isFalse)
            .where(QCidadao.cidadao.ativo.isTrue)
            .where(QFamilia.familia.domicilioAtivo.isTrue)
            .where(QFamilia.familia.familiaAindaReside.isTrue)
            .where(QFamilia.familia.informacaoSuficiente.isTrue)
            .where(QCdsDomicilio.cdsDomicilio.id.eq(imovelId))
            .fetch() ?: listOf()
    }
}
