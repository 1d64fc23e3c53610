/*
 * Finds a start or end instant for each professional attendance id in a batch, judged against the
 * other attendances of the same observation. The getDataFim flag picks both the projection and
 * whether the observation table is joined. Rows come back as DataObservacaoHistoricoDto sorted by
 * start time. Each key then keeps its date only if it holds the first or last row of its
 * observation; otherwise it maps to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao.atendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao.atendimentoObservacao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.common.util.DateUtils.asInstant
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.DataObservacaoHistoricoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.SelectBuilder
import java.time.Instant
import java.util.Date
import org.springframework.stereotype.Repository

@Repository
class DataObservacaoByAtendProfObsIdQuery(private val dao: DAO) {
    /**
     * Reads the observation id through the link table's own reference, so no join to the
     * observation table is needed. Converts the start Date to an Instant.
     */
    private fun selectDataInicio(): KSelectExpression<DataObservacaoHistoricoDto> {
        val builder = SelectBuilder(DataObservacaoHistoricoDto::class)
        builder.bind(
            atendimentoProfissional.id,
            DataObservacaoHistoricoDto::atendimentoProfissionalId,
        )
        builder.bind(
            atendProfissionalObservacao.atendimentoObservacao().id,
            DataObservacaoHistoricoDto::atendimentoObservacaoId,
        )
        builder.bind(
            atendimentoProfissional.dataHorarioInicio,
            DataObservacaoHistoricoDto::dataAtendimentoObservacao,
        ) { dateTimestamp -> asInstant(dateTimestamp as Date) }
        return builder.build()
    }

    /**
     * Reads dataHorarioFim and takes the observation id from the atendimentoObservacao table,
     * which execute joins only when getDataFim is true.
     */
    private fun selectDataFim(): KSelectExpression<DataObservacaoHistoricoDto> {
        val builder = SelectBuilder(DataObservacaoHistoricoDto::class)
        builder.bind(
            atendimentoProfissional.id,
            DataObservacaoHistoricoDto::atendimentoProfissionalId,
        )
        builder.bind(
            atendimentoObservacao.id,
            DataObservacaoHistoricoDto::atendimentoObservacaoId,
        )
        builder.bind(
            atendimentoProfissional.dataHorarioFim,
            DataObservacaoHistoricoDto::dataAtendimentoObservacao,
        ) { dateTimestamp -> asInstant(dateTimestamp as Date) }
        return builder.build()
    }

    fun execute(
        keys: Set<Long>,
        getDataFim: Boolean,
    ): Map<Long, Instant?> {
        val select: KSelectExpression<DataObservacaoHistoricoDto> =
            if (getDataFim) {
                selectDataFim()
            } else {
                selectDataInicio()
            }

        val query =
            dao.queryFactory().select(select)
                .from(atendProfissionalObservacao)
        if (getDataFim) {
            query.join(atendimentoObservacao)
                .on(
                    atendimentoObservacao.id.eq(
                        atendProfissionalObservacao.atendimentoObservacao().id,
                    ),
                )
        }
        // The link row shares its id with the professional attendance, so the key set filters
        // both. Ascending start time makes first and last in the helpers mean earliest and latest
        // among the rows fetched for this batch.
        query.join(atendimentoProfissional)
            .on(atendimentoProfissional.id.eq(atendProfissionalObservacao.id))
            .where(atendProfissionalObservacao.id.`in`(keys))
            .orderBy(atendimentoProfissional.dataHorarioInicio.asc())

        return if (getDataFim) {
            // Only finished observations give rows here. Every key still gets an entry, null when
            // nothing qualifies.
            val result = query.where(atendimentoObservacao.isFinalizado.isTrue).fetch()
            keys.associateWith { getLastInstantFromResult(it, result) }
        } else {
            val result = query.fetch()
            keys.associateWith { getFirstInstantFromResult(it, result) }
        }
    }

    /**
     * Example: rows (prof 5, obs 9) then (prof 7, obs 9) give key 5 its date and key 7 null. A key
     * with no rows also gets null, since any row matched belongs to another attendance.
     */
    private fun getFirstInstantFromResult(
        id: Long,
        resultList: List<DataObservacaoHistoricoDto>,
    ): Instant? {
        val idOservacao =
            resultList.firstOrNull { it.atendimentoProfissionalId == id }?.atendimentoObservacaoId
        val primeiraObservacao = resultList.firstOrNull { it.atendimentoObservacaoId == idOservacao }
        return if (primeiraObservacao?.atendimentoProfissionalId == id) {
            primeiraObservacao.dataAtendimentoObservacao
        } else {
            null
        }
    }

    /**
     * Mirror of the start lookup, taking the last row of the observation, so with the same rows
     * key 7 gets its end date and key 5 gets null.
     */
    private fun getLastInstantFromResult(
        id: Long,
        resultList: List<DataObservacaoHistoricoDto>,
    ): Instant? {
        val idOservacao =
            resultList.firstOrNull { it.atendimentoProfissionalId == id }?.atendimentoObservacaoId
        val ultimaObservacao = resultList.lastOrNull { it.atendimentoObservacaoId == idOservacao }
        return if (ultimaObservacao?.atendimentoProfissionalId == id) {
            ultimaObservacao.dataAtendimentoObservacao
        } else {
            null
        }
    }
}
