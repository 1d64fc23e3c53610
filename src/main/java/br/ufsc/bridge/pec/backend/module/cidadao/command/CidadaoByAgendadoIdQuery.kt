/*
 * Walks from an appointment to its prontuário and then, by the prontuário's cidadaoId, to the
 * citizen, both with inner joins, so any broken link yields null.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import org.springframework.stereotype.Repository

/**
 * fetchFirst takes the first row and gives null for none instead of throwing.
 */
@Repository
class CidadaoByAgendadoIdQuery(private val dao: DAO) {

    /**
     * The citizen of the appointment's prontuário; null for an appointment without a citizen (a reservation).
     */
    fun execute(agendadoId: Long?): Cidadao? = dao.queryFactory()
        .select(cidadao).from(agendado)
        .join(agendado.prontuario(), prontuario)
        .join(cidadao).on(cidadao.id.eq(prontuario.cidadaoId))
        .where(agendado.id.eq(agendadoId))
        .fetchFirst()
}
