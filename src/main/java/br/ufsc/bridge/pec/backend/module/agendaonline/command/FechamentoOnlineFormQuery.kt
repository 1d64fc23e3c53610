/*
 * Loads the schedule-closing records of one lotação as FechamentoOnlineForm objects, filtered by
 * the given sync states and capped at a row limit. A SelectBuilder projection fills
 * FechamentoOnlineFormDto rows, turning the stored active flag and sync state into the online
 * enums. Each row is then copied field by field into a new form.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline
import br.ufsc.bridge.agendamento.api.envio.model.lotacao.FechamentoOnlineForm
import br.ufsc.bridge.pec.backend.module.agendaonline.util.getSituacaoAtivaAgendaOnline
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toAcaoSincronizacaoRegistroOnline
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda.fechamentoAgenda

import org.springframework.stereotype.Repository

import java.util.Date

@Repository
class FechamentoOnlineFormQuery(private val dao: DAO) {
    fun execute(
        lotacaoId: Long,
        situacoesSincronizacao: Set<SituacaoSincronizacaoAgendaOnlinePec> = emptySet(),
        limit: Long,
    ): List<FechamentoOnlineForm> {
        // All clauses below go onto one query from this factory, so the lotação filter, the
        // sync-state filter and the limit apply together.
        val factory = dao.queryFactory()

        val query =
            factory
                .select(
                    SelectBuilder(FechamentoOnlineFormDto::class).apply {
                        bind(fechamentoAgenda.inicio, FechamentoOnlineFormDto::dataInicial)
                        bind(fechamentoAgenda.fim, FechamentoOnlineFormDto::dataFinal)
                        bind(fechamentoAgenda.uuidFechamento, FechamentoOnlineFormDto::uuidFechamento)
                        // The stored active flag is turned into SituacaoAtivaAgendaOnline by
                        // getSituacaoAtivaAgendaOnline inside the notNull block.
                        convert(cbind(fechamentoAgenda.registroAtivo, FechamentoOnlineFormDto::situacao)) {
                            it.notNull { ativo -> getSituacaoAtivaAgendaOnline(ativo) }
                        }
                        // The safe call means a record with no sync state gets a null
                        // acaoSincronizacaoRegistro.
                        convert(cbind(fechamentoAgenda.situacaoSincronizacao, FechamentoOnlineFormDto::acaoSincronizacaoRegistro)) {
                            it?.toAcaoSincronizacaoRegistroOnline()
                        }
                    }.build(),
                ).from(fechamentoAgenda)
                .where(fechamentoAgenda.lotacao().id.eq(lotacaoId))
                .where(situacoesSincronizacao.isNotEmpty { fechamentoAgenda.situacaoSincronizacao.`in`(it) })
                .limit(limit)
        // With no orderBy, the rows kept when more than limit match are not fixed by this query.
        return query
            .fetch()
            .map {
                FechamentoOnlineForm().apply {
                    this.dataInicial = it.dataInicial
                    this.dataFinal = it.dataFinal
                    this.situacao = it.situacao
                    this.uuidFechamento = it.uuidFechamento
                    this.acaoSincronizacaoRegistro = it.acaoSincronizacaoRegistro
                }
            }
    }

    /**
     * Both dates are non-null, while the other three fields are nullable, matching the converters
     * above.
     */
    data class FechamentoOnlineFormDto(
        val dataInicial: Date,
        val dataFinal: Date,
        val situacao: SituacaoAtivaAgendaOnline?,
        val uuidFechamento: String?,
        val acaoSincronizacaoRegistro: AcaoSincronizacaoRegistro?,
    )
}
