/*
 * Works out the online-agenda sync status of one scheduled appointment. execute first loads the
 * appointment's lotação id, scheduling type, origin and citizen CNS in a single query. It then
 * asks whether that lotação has an online-agenda configuration and whether the feature is enabled,
 * and reads the training setting. All of these values go to getSituacaoSincronizacaoAgendaOnline,
 * which returns the final status. An unknown appointment id throws EntityNotFoundException before
 * any of the other queries run.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.agendaonline.model.SituacaoSincronizacaoAgendaOnlineDto
import br.ufsc.bridge.pec.backend.module.agendaonline.util.getSituacaoSincronizacaoAgendaOnline
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaOnlineQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.enums.TipoAgendamento
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum
import org.springframework.stereotype.Repository

@Repository
class SituacaoAgendaOnlineByAgendadoIdQuery(
  private val lotacaoHasConfiguracaoAgendaOnlineQuery: LotacaoHasConfiguracaoAgendaOnlineQuery,
  private val isAgendaOnlineHabilitadaQuery: IsAgendaOnlineHabilitadaQuery,
  private val configuracao: Configuracao,
  private val dao: DAO
) {
  /**
   * Row shape for the single query. cnsCidadao is nullable because the citizen is reached only
   * through left joins, so an appointment without a prontuário or citizen still yields a row, with
   * a null CNS.
   */
  data class SituacaoSincronizacaoAgendaOnlineQueryDto(
    val lotacaoId: Long,
    val cnsCidadao: String?,
    val origem: OrigemDbEnum,
    val tipoAgendamento: TipoAgendamento
  )

  fun execute(agendamentoId: Long): SituacaoSincronizacaoAgendaOnlineDto {
    val agendado = fetchSituacaoSincronizacaoAgendaOnlineInfo(agendamentoId)
    val isLotacaoAtivaAgendaOnline = lotacaoHasConfiguracaoAgendaOnlineQuery.execute(agendado.lotacaoId)

    return getSituacaoSincronizacaoAgendaOnline(
      cns = agendado.cnsCidadao,
      tipoAgendamento = agendado.tipoAgendamento,
      origem = agendado.origem,
      isAgendaOnlineHabilitada = isAgendaOnlineHabilitadaQuery.execute(),
      isLotacaoAtivaAgendaOnline = isLotacaoAtivaAgendaOnline,
      isTreinamento = configuracao.get(Configuracao.treinamento)
    )
  }

  private fun fetchSituacaoSincronizacaoAgendaOnlineInfo(agendadoId: Long): SituacaoSincronizacaoAgendaOnlineQueryDto {
    // A second alias is needed because the query joins prontuário twice: once for the
    // appointment's own record and once for its group record. The CNS is read from the citizen of
    // the group record.
    val prontuarioMaster = QProntuario("prontuarioMaster")

    val query = this.dao.queryFactory()
      .select<SituacaoSincronizacaoAgendaOnlineQueryDto> {
        bind(QAgendado.agendado.lotacaoAgendada().id, SituacaoSincronizacaoAgendaOnlineQueryDto::lotacaoId)
        bind(QAgendado.agendado.tipoAgendamento, SituacaoSincronizacaoAgendaOnlineQueryDto::tipoAgendamento)
        // The origin is selected as its database id, then mapped to OrigemDbEnum through
        // getEnumById as each row is read.
        convert(cbind(QAgendado.agendado.origem().id, SituacaoSincronizacaoAgendaOnlineQueryDto::origem)) { OrigemDbEnum.getEnumById(it) }
        bind(QCidadao.cidadao.cns, SituacaoSincronizacaoAgendaOnlineQueryDto::cnsCidadao)
      }
      .from(QAgendado.agendado)
      .leftJoin(QProntuario.prontuario).on(QAgendado.agendado.prontuario().id.eq(QProntuario.prontuario.id))
      .leftJoin(QProntuario.prontuario.prontuarioGrupo(), prontuarioMaster)
      .leftJoin(prontuarioMaster.cidadao(), QCidadao.cidadao)
      .where(QAgendado.agendado.id.eq(agendadoId))

    // fetchOne gives null when no appointment matches the id, which becomes
    // EntityNotFoundException.
    return query.fetchOne() ?: throw EntityNotFoundException("Agendamento inexistente.")
  }
}
