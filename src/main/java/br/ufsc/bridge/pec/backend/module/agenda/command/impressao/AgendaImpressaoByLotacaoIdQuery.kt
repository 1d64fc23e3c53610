/*
 * Builds the printable day schedule for one lotação: the appointments on a given date, each with
 * its reservation reason, the other professional of a shared appointment, and the citizen's
 * personal, address and phone data. execute defines two projections, one for the appointment and
 * one for the citizen, and selects both from one left-joined QueryDSL query. Each resulting tuple
 * is then turned into an AgendaImpressaoDto. The aliased query paths held as fields let the same
 * entities be joined more than once in one query.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto
import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import br.ufsc.bridge.pec.model.agenda.q4.QMotivoReserva
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.enums.TipoAgendamento
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional

import com.querydsl.core.Tuple
import com.querydsl.jpa.impl.JPAQuery

import java.time.LocalDate
import java.util.Date

import org.springframework.stereotype.Repository

/**
 * The instance keeps no per-call state: the alias fields are created once and reused by every call
 * to execute.
 */
@Repository
class AgendaImpressaoByLotacaoIdQuery(private val dao: DAO) {

  /**
   * A second QProntuario path, so the citizen can be reached through the prontuário's group rather
   * than through the appointment's own prontuário.
   */
  private val prontuarioMaster = QProntuario("prontuarioMaster")
  private val lotacaoParticipante = QLotacao("lotacaoParticipante")
  private val agendadoParticipante = QAgendado("agendadoParticipante")
  private val profissionalParticipante = QProfissional("profissionalParticipante")
  private val lotacaoPrincipal = QLotacao("lotacaoPrincipal")
  private val agendadoPrincipal = QAgendado("agendadoPrincipal")
  private val profissionalPrincipal = QProfissional("profissionalPrincipal")
  /**
   * QAgendamentoCompartilhado is joined in two roles, once with the default path where this
   * appointment is the principal and once with this alias where it is the participant, so each
   * role needs its own alias.
   */
  private val agendamentoCompartilhadoParticipante = QAgendamentoCompartilhado("agendamentoCompartilhadoParticipante")

  /**
   * Row shape of the appointment part of the projection. The two professional names are only
   * filled when the appointment is shared and this appointment takes the matching role.
   */
  data class AgendamentoImpressaoQueryModel(
    val data: Date,
    val horarioAgendamento: Date,
    val motivo: String?,
    val outroMotivoReserva: String?,
    val nomeProfissionalAnfitriao: String?,
    val nomeProfissionalParticipante: String?,
    val tipoAgendamento: TipoAgendamento,
    val observacao: String?
  )

  fun execute(lotacaoId: Long, data: LocalDate): List<AgendaImpressaoDto> {

    // Each bind maps one query column onto one constructor property of the model.
    val selectAgendamento = SelectBuilder(AgendamentoImpressaoQueryModel::class).apply {
      bind(QAgendado.agendado.data, AgendamentoImpressaoQueryModel::data)
      bind(QAgendado.agendado.horarioInicial, AgendamentoImpressaoQueryModel::horarioAgendamento)
      bind(QMotivoReserva.motivoReserva.nome, AgendamentoImpressaoQueryModel::motivo)
      bind(QAgendado.agendado.outroMotivoReserva, AgendamentoImpressaoQueryModel::outroMotivoReserva)
      bind(QAgendado.agendado.tipoAgendamento, AgendamentoImpressaoQueryModel::tipoAgendamento)
      bind(QAgendado.agendado.observacao, AgendamentoImpressaoQueryModel::observacao)

      // The host's name comes from the principal chain and the participant's name from the
      // participant chain. Usually at most one of them is set per row.
      bind(profissionalPrincipal.nome(), AgendamentoImpressaoQueryModel::nomeProfissionalAnfitriao)
      bind(profissionalParticipante.nome(), AgendamentoImpressaoQueryModel::nomeProfissionalParticipante)

    }.build()

    // Citizen projection built with skipNulls(). Because the citizen chain is reached only by left
    // joins, appointments without a prontuário, such as reservations, still yield rows, with the
    // citizen columns null.
    val selectCidadao = SelectBuilder(AgendaImpressaoCidadaoDto::class).apply {
      bind(QCidadao.cidadao.nome, AgendaImpressaoCidadaoDto::nome)
      bind(QCidadao.cidadao.nomeSocial, AgendaImpressaoCidadaoDto::nomeSocial)
      bind(QCidadao.cidadao.cns, AgendaImpressaoCidadaoDto::cns)
      bind(QCidadao.cidadao.dataNascimento, AgendaImpressaoCidadaoDto::dataNascimento)
      bind(QCidadao.cidadao.sexo, AgendaImpressaoCidadaoDto::sexo)

      bind(QCidadao.cidadao.endereco().logradouro, AgendaImpressaoCidadaoDto::logradouro)
      bind(QCidadao.cidadao.endereco().bairro, AgendaImpressaoCidadaoDto::nomeBairro)
      bind(QCidadao.cidadao.endereco().numero, AgendaImpressaoCidadaoDto::numero)
      // The locality name comes from the join of the address's município. Without an address it
      // stays null and does not drop the row.
      bind(QLocalidade.localidade.nome, AgendaImpressaoCidadaoDto::localidade)

      bind(QCidadao.cidadao.telefoneResidencial, AgendaImpressaoCidadaoDto::telefoneResidencial)
      bind(QCidadao.cidadao.telefoneCelular, AgendaImpressaoCidadaoDto::telefoneCelular)
      bind(QCidadao.cidadao.telefoneContato, AgendaImpressaoCidadaoDto::telefoneContato)

    }.build().skipNulls()

    // Only the join to the scheduled lotação is inner, so every other missing link keeps the
    // appointment. An appointment linked to several shared records gives one row per record. Rows
    // are filtered to the given day and lotação, exclude the CANCELADO and EXCLUIDO situations,
    // and are sorted by start time.
    val query: JPAQuery<Tuple> = dao.queryFactory()
      .select(selectAgendamento, selectCidadao)
      .from(QAgendado.agendado)
      .join(QAgendado.agendado.lotacaoAgendada(), QLotacao.lotacao)
      //  Cidadão
      .leftJoin(QAgendado.agendado.prontuario(), QProntuario.prontuario)
      .leftJoin(QProntuario.prontuario.prontuarioGrupo(), prontuarioMaster)
      .leftJoin(prontuarioMaster.cidadao(), QCidadao.cidadao)
      .leftJoin(QCidadao.cidadao.endereco().municipio(), QLocalidade.localidade)

      // Motivo Reserva
      .leftJoin(QAgendado.agendado.motivoReserva(), QMotivoReserva.motivoReserva)

      //Compartilhado principal
      .leftJoin(QAgendamentoCompartilhado.agendamentoCompartilhado)
      .on(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id.eq(QAgendado.agendado.id))

      //Compartilhado participante
      .leftJoin(agendamentoCompartilhadoParticipante)
      .on(agendamentoCompartilhadoParticipante.agendamentoParticipante().id.eq(QAgendado.agendado.id))

      //Agendamento participante
      .leftJoin(QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoParticipante(), agendadoParticipante)
      .leftJoin(agendadoParticipante.lotacaoAgendada(), lotacaoParticipante)
      .leftJoin(lotacaoParticipante.profissional(), profissionalParticipante)

      //Agendamento Principal
      .leftJoin(agendamentoCompartilhadoParticipante.agendamentoPrincipal(), agendadoPrincipal)
      .leftJoin(agendadoPrincipal.lotacaoAgendada(), lotacaoPrincipal)
      .leftJoin(lotacaoPrincipal.profissional(), profissionalPrincipal)

      // Condições
      .where(QAgendado.agendado.data.eq(DateUtils.asDate(data)))
      .where(QLotacao.lotacao.id.eq(lotacaoId))
      .where(QAgendado.agendado.situacaoAgendamento().id.notIn(SituacaoAgendamentoEnum.CANCELADO.id, SituacaoAgendamentoEnum.EXCLUIDO.id))
      .orderBy(QAgendado.agendado.horarioInicial.asc())

    // mapNotNull drops every tuple for which the lambda yields null. The citizen part of the tuple
    // is passed to cidadao without any change.
    return query.fetch()
      .mapNotNull { tuple: Tuple -> notNull(tuple[selectAgendamento]) { model ->
        AgendaImpressaoDto(
          data = model.data,
          horarioAgendamento = model.horarioAgendamento,
          motivo = model.motivo,
          outroMotivoReserva = model.outroMotivoReserva,

          nomeProfissionalAnfitriao = model.nomeProfissionalAnfitriao,
          nomeProfissionalParticipante = model.nomeProfissionalParticipante,
          tipoAgendamento = model.tipoAgendamento,
          observacao = model.observacao,

          cidadao = tuple[selectCidadao],
        )
      } }
  }

}
