/*
 * Reads, for one record id, each stored milestone's detail id and its latest evolution's
 * evaluation status, then turns those rows into one DTO. The QueryDSL query builds the rows, and
 * the injected utils object alone decides how they become DTO fields.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.command

import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarco
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroMarcoEvolucao
import br.ufsc.bridge.pec.backend.module.rnds.model.MarcoDesenvolvimentoInfantilDto
import br.ufsc.bridge.pec.backend.module.rnds.rac.utils.MarcoDesenvolvimentoInfantilRndsUtils
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class MarcoDesenvolvimentoInfantilRndsQuery(private val dao: DAO, private val marcoDesenvolvimentoInfantilRndsUtils: MarcoDesenvolvimentoInfantilRndsUtils) {
    fun execute(idProntuario: Long): MarcoDesenvolvimentoInfantilDto {
        // The inner join on the latest evolution id drops milestones that have no latest
        // evolution, so a record without any yields an empty list.
        val data = dao.queryFactory()
            .select (
                QNeuroMarco.neuroMarco.marcoDetalhe().id,
                QNeuroMarcoEvolucao.neuroMarcoEvolucao.statusAvaliacao
            )
            .from(QNeuroMarco.neuroMarco)
            .join(QNeuroMarcoEvolucao.neuroMarcoEvolucao)
            .on(QNeuroMarco.neuroMarco.ultimaEvolucao().id.eq(QNeuroMarcoEvolucao.neuroMarcoEvolucao.id))

            // only milestone details with id greater than 7
            .where(QNeuroMarco.neuroMarco.marcoDetalhe().id.gt(7L)
                .and(QNeuroMarco.neuroMarco.prontuario().id.eq(idProntuario)))
            .fetch()

        // An empty list is still passed on, so the DTO's content in that case depends only on the
        // utils method.
        return marcoDesenvolvimentoInfantilRndsUtils.parseToMarcoDesenvolvimentoInfantilDto(data)
    }
}
