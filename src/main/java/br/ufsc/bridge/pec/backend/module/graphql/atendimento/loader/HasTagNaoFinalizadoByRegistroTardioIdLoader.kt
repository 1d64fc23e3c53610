/*
 * Works out, for a batch of atendimento ids, whether each late-registered (registroTardio)
 * atendimento gets the not-finished tag. execute runs one query that joins atendimento to its
 * unidade de saúde and reads the id, forwarding time and status. It then hands each row to
 * hasTagNaoFinalizado, which decides from the forwarding day and the status.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum.EM_ATENDIMENTO
import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento
import br.ufsc.bridge.pec.backend.common.util.DateUtils.asLocalDateTime
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.isToday
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import java.time.LocalDateTime
import java.util.Date
import org.springframework.stereotype.Component

@Component
class HasTagNaoFinalizadoByRegistroTardioIdLoader(
    private val dao: DAO,
) : Loader<Long, Boolean> {
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        // Ids that are not registroTardio, or whose unit row fails the inner join, return no row
        // and so get no entry in the map.
        return dao
            .queryFactory()
            .select(
                atendimento.id,
                atendimento.dataHorarioEncaminhamento,
                atendimento.statusAtendimento().id,
            ).from(atendimento)
            .join(unidadeSaude)
            .on(
                atendimento
                    .unidadeSaude()
                    .id.eq(unidadeSaude.id),
            ).where(atendimento.id.`in`(keys))
            .where(atendimento.registroTardio.isTrue)
            .fetch()
            .associate {
                val id = it[atendimento.id]!!.toLong()
                // A null forwarding time throws here; the row is not skipped.
                val date = it[atendimento.dataHorarioEncaminhamento]!!
                val statusAtendimentoId = it[atendimento.statusAtendimento().id]!!.toLong()
                id to hasTagNaoFinalizado(date, statusAtendimentoId)
            }
    }

    // Still "em atendimento" although forwarded on an earlier day
    private fun hasTagNaoFinalizado(
        dataHorarioEncaminhamento: Date,
        statusAtendimentoId: Long,
    ): Boolean {
        val horarioEncaminhamento = asLocalDateTime(dataHorarioEncaminhamento.toInstant())!!
        var now = LocalDateTime.now()
        // Example: forwarded yesterday with status EM_ATENDIMENTO gives true. Forwarded today, or
        // with any other status, gives false.
        return !horarioEncaminhamento.isToday(now) && statusAtendimentoId == EM_ATENDIMENTO.id
    }
}
