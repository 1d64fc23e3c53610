/*
 * Lists the online-agenda time slots configured for one lotacao as HorarioOnlineForm objects. It
 * reads the detail table through a SelectBuilder projection into HorarioOnlineFormDto, converting
 * ids, flags and sync states into online enums on the way. It can optionally narrow rows by sync
 * situation, caps them at a limit, and copies each DTO into the API form.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.agendamento.api.envio.model.enums.AcaoSincronizacaoRegistro
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAtivaAgendaOnline
import br.ufsc.bridge.agendamento.api.envio.model.lotacao.DiaSemanaOnlineEnum
import br.ufsc.bridge.agendamento.api.envio.model.lotacao.HorarioOnlineForm
import br.ufsc.bridge.pec.backend.module.agendaonline.util.getSituacaoAtivaAgendaOnline
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toAcaoSincronizacaoRegistroOnline
import br.ufsc.bridge.pec.backend.module.agendaonline.util.toDiaSemanaOnline
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum

import org.springframework.stereotype.Repository

@Repository
class HorarioOnlineFormQuery(private val dao: DAO) {

    /**
     * Intermediate row that the SelectBuilder fills; uuid, active state and sync action are
     * nullable because their converters can yield null.
     */
    data class HorarioOnlineFormDto(
            val horario: String,
            val diaSemana: DiaSemanaOnlineEnum,
            val uuidHorario: String?,
            val situacaoAtiva: SituacaoAtivaAgendaOnline?,
            val acaoSincronizacao: AcaoSincronizacaoRegistro?

    )

    /**
     * limit has no default and always caps the number of rows, while the situation set defaults to
     * empty.
     */
    fun execute(lotacaoId: Long, situacoesSincronizacao: Set<SituacaoSincronizacaoAgendaOnlinePec> = emptySet(), limit:Long): List<HorarioOnlineForm> {
        val factory = dao.queryFactory()
        val builder = SelectBuilder(HorarioOnlineFormDto::class)
        builder.bind(configuracaoAgendaOnlineDetalhe.uuidHorarioAgendaOnline, HorarioOnlineFormDto::uuidHorario)
        builder.bind(configuracaoAgendaOnlineDetalhe.horario, HorarioOnlineFormDto::horario)
        /**
         * The stored weekday id is looked up in DiaSemanaEnum and then mapped to its online
         * counterpart.
         */
        builder.convert(builder.cbind(configuracaoAgendaOnlineDetalhe.diaSemana().id, HorarioOnlineFormDto::diaSemana)) { diaSemanaId -> DiaSemanaEnum.getById(diaSemanaId).toDiaSemanaOnline() }
        /**
         * A null registroAtivo is handed to notNull, whose result can be null, which is why
         * situacaoAtiva is nullable.
         */
        builder.convert(builder.cbind(configuracaoAgendaOnlineDetalhe.registroAtivo, HorarioOnlineFormDto::situacaoAtiva)) { registroAtivo -> registroAtivo.notNull { getSituacaoAtivaAgendaOnline(it) } }
        /**
         * A row with no sync situation gets a null acaoSincronizacao instead of a converted
         * action.
         */
        builder.convert(builder.cbind(configuracaoAgendaOnlineDetalhe.situacaoSincronizacao, HorarioOnlineFormDto::acaoSincronizacao)) { situacao -> situacao?.let {
            it.toAcaoSincronizacaoRegistroOnline()
        } }
        val query =  factory
                .select(builder.build())
                .from(configuracaoAgendaOnlineDetalhe
                ).where(
                        configuracaoAgendaOnlineDetalhe.lotacao().id.eq(lotacaoId)
                ).where(situacoesSincronizacao.isNotEmpty(){
                    // Built through isNotEmpty on the situation set, which passes that set in as
                    // it for the in-clause.
                    configuracaoAgendaOnlineDetalhe.situacaoSincronizacao.`in`(it)
                }).limit(limit)
        val list = query.fetch()
        /**
         * The API form is filled through its properties, so each DTO is copied field by field into
         * a new HorarioOnlineForm.
         */
        return list.map {
            HorarioOnlineForm().apply {
                uuidHorario = it.uuidHorario
                situacaoAtiva = it.situacaoAtiva
                horario = it.horario
                diaSemana = it.diaSemana
                acaoSincronizacao = it.acaoSincronizacao
            }
        }
    }
}
