/*
 * Loads, in one query, the participating-professional rows of every collective-activity fact in
 * the given set.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaProfissionalParticipante
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoAtividadeColetivaProfissionalParticipante
import org.springframework.stereotype.Repository

/**
 * The professionals who took part in the given activities.
 */
@Repository
class FatoAtividadeColetivaProfPartByFatoAtividadeColetivaIdQuery(private val dao: DAO) {

    /**
     * A fact with several professionals yields one row per professional, in no particular order.
     */
    fun execute(fatoAtividadeColetivaIds: Set<Long>): List<FatoAtividadeColetivaProfissionalParticipante> =
        dao.queryFactory()
            .selectFrom(QFatoAtividadeColetivaProfissionalParticipante.fatoAtividadeColetivaProfissionalParticipante)
            .where(QFatoAtividadeColetivaProfissionalParticipante.fatoAtividadeColetivaProfissionalParticipante.fatoAtividadeColetiva().id.`in`(fatoAtividadeColetivaIds))
            .fetch()
}
