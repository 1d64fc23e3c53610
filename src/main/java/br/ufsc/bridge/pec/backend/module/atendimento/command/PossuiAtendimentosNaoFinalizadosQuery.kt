/*
 * Checks whether one health unit has any attendance in a not-finalized status that began within a
 * period. Either late records or ordinary ones are kept, as the input's flag chooses.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.backend.module.atendimento.util.STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.PossuiAtendimentosNaoFinalizadosQueryInput
import br.ufsc.bridge.pec.data.DAO

import java.util.Date

import org.springframework.stereotype.Repository

/**
 * Whether the unit has attendances still on the list (late records or ordinary ones, as the input
 * says) that started in the given period.
 */
@Repository
class PossuiAtendimentosNaoFinalizadosQuery(
    private val dao: DAO,
) {
    fun execute(input: PossuiAtendimentosNaoFinalizadosQueryInput, unidadeSaudeId: Long): Boolean {
        val atendimento = QAtendimento.atendimento
        // Only one id is fetched, because existence is all that matters. between includes both
        // ends. A null registroTardio counts as ordinary, so with isRegistroTardio false, rows
        // with false and rows with null both match.
        return dao.queryFactory().select(atendimento.id).from(atendimento)
            .where(atendimento.unidadeSaudeId.eq(unidadeSaudeId))
            .where(atendimento.statusAtendimentoId.`in`(STATUS_ATENDIMENTO_NAO_FINALIZADO_IDS))
            .where(if (input.isRegistroTardio) atendimento.registroTardio.isTrue else atendimento.registroTardio.isFalse.or(atendimento.registroTardio.isNull))
            .where(atendimento.dataHorarioInicio.between(Date.from(input.startDate), Date.from(input.endDate)))
            .fetchFirst() != null
    }
}
