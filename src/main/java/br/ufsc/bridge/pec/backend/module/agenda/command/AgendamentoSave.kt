/*
 * Creates bookings for three cases: reservations spread over a time range, single consultations,
 * and shared consultations that pair two bookings. All three build through novoAgendado, which
 * fills the fields every new booking has, including its sync state for the online agenda. Each
 * caller then adds its own fields and persists. Consultations first find or create the citizen's
 * prontuário. The clock fixes creation instants, while the online-agenda queries and the
 * treinamento setting decide each booking's sync state.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoReservaInput
import br.ufsc.bridge.pec.backend.module.agendaonline.command.IsAgendaOnlineHabilitadaQuery
import br.ufsc.bridge.pec.backend.module.agendaonline.util.getSituacaoSincronizacaoAgendaOnline
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaOnlineQuery
import br.ufsc.bridge.pec.backend.module.prontuario.command.ProntuarioCreate
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.AgendamentoCompartilhado
import br.ufsc.bridge.pec.model.agenda.MotivoReserva
import br.ufsc.bridge.pec.model.agenda.SituacaoAgendamento
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.enums.TipoAgendamento
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.origem.Origem
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada

import java.time.Clock
import java.time.Instant
import java.util.Date
import java.util.UUID

import org.springframework.stereotype.Repository

/**
 * Writes new bookings (agendados) in a lotação's agenda, each one AGENDADO, made now by the lotação of [userId] (the
 * access that books), and marked for the online agenda as its rules say.
 */
@Repository
class AgendamentoSave(
    private val dao: DAO,
    private val clock: Clock,
    private val configuracao: Configuracao,
    private val prontuarioCreate: ProntuarioCreate,
    private val duracaoAgendamentoByLotacaoIdQuery: DuracaoAgendamentoByLotacaoIdQuery,
    private val isAgendaOnlineHabilitadaQuery: IsAgendaOnlineHabilitadaQuery,
    private val lotacaoHasConfiguracaoAgendaOnlineQuery: LotacaoHasConfiguracaoAgendaOnlineQuery,
) {

    /**
     * Ids of both bookings, host first, in the order they are built below.
     */
    data class CriarAgendamentoConsultaCompartilhadaResult(
        val agendamentoAnfitriaoId: Long,
        val agendamentoParticipanteId: Long,
    )

    /**
     * A reservation holds every slot of the lotação's agenda from horarioInicial up to horarioFinal: one booking a
     * slot, all of them made at the same instant (which groups them).
     */
    fun execute(input: CriarAgendamentoReservaInput, userId: Long, isAtencaoDomiciliar: Boolean): Set<Long> {
        /**
         * Slot length for this lotação, possibly different for home care. It must be positive, or
         * the sequence below never reaches horarioFinal.
         */
        val duracao = duracaoAgendamentoByLotacaoIdQuery.execute(input.lotacaoAgendada, isAtencaoDomiciliar)
        /**
         * One instant shared by all slots, so every booking of the reservation has the same
         * dataCriacao.
         */
        val agora = Date.from(Instant.now(clock))
        /**
         * Slots step by duracao while their start is before horarioFinal, and the last one is cut
         * at horarioFinal. Example: 08:00 to 09:10 with 30 minutes gives 08:00-08:30, 08:30-09:00
         * and 09:00-09:10. An end at or before the start gives an empty set. The sequence is lazy,
         * so each slot is built, persisted and its id read before the next; the LinkedHashSet
         * keeps time order.
         */
        return generateSequence(input.horarioInicial) { it.plus(duracao) }
            .takeWhile { it.isBefore(input.horarioFinal) }
            .map { horario ->
                novoAgendado(
                    lotacaoId = input.lotacaoAgendada,
                    userId = userId,
                    horarioInicial = horario,
                    horarioFinal = minOf(horario.plus(duracao), input.horarioFinal),
                    tipo = TipoAgendamento.RESERVA,
                    isAtencaoDomiciliar = isAtencaoDomiciliar,
                    dataCriacao = agora,
                ).apply {
                    // Reason and notes are copied onto every slot.
                    motivoReserva = dao.getReference(MotivoReserva::class.java, input.motivoReserva.id)
                    outroMotivoReserva = input.especificacaoMotivoReserva
                    observacao = input.observacoes
                }
            }
            .onEach { dao.persist(it) }
            .map { it.id }
            .toCollection(LinkedHashSet())
    }

    /**
     * A consultation of the citizen; without an end time it lasts one slot of the lotação.
     */
    fun execute(input: CriarAgendamentoConsultaInput, userId: Long, isAtencaoDomiciliar: Boolean): Long {
        // Slot length is only used when the input has no end time.
        val duracao = duracaoAgendamentoByLotacaoIdQuery.execute(input.lotacao, isAtencaoDomiciliar)
        val prontuario = prontuario(input.cidadao)
        // Example: 14:00 with no horarioFinal and a 20-minute slot ends at 14:20.
        val agendado = novoAgendado(
            lotacaoId = input.lotacao,
            userId = userId,
            horarioInicial = input.horario,
            horarioFinal = input.horarioFinal ?: input.horario.plus(duracao),
            tipo = TipoAgendamento.CONSULTA,
            isAtencaoDomiciliar = isAtencaoDomiciliar,
            prontuario = prontuario,
        )
        // A null isForaUbs counts as false.
        agendado.isForaUbs = input.isForaUbs == true
        // The place is referenced by id without being loaded; null stays null.
        agendado.localAtendimento = input.localAtendimento?.let { dao.getReference(CdsLocalAtendimento::class.java, it) }
        agendado.observacao = input.observacoes
        dao.persist(agendado)
        return agendado.id
    }

    /**
     * A consultation shared by two professionals: one booking in each agenda, at the same time, linked (with the
     * video call, when one is named).
     */
    fun execute(input: CriarAgendamentoConsultaCompartilhadaInput, acessoId: Long): CriarAgendamentoConsultaCompartilhadaResult {
        // Without a citizen, neither booking has a prontuário; with one, both share the same
        // prontuário.
        val prontuario = input.cidadao?.let { prontuario(it) }
        // Host lotação first and guest second, so the destructuring gives anfitriao then
        // participante. Each booking is persisted inside apply, before the link is made.
        val (anfitriao, participante) = listOf(input.lotacaoId, input.lotacaoParticipanteId).map { lotacaoId ->
            novoAgendado(
                lotacaoId = lotacaoId,
                userId = acessoId,
                horarioInicial = input.horarioInicial,
                horarioFinal = input.horarioFinal,
                tipo = TipoAgendamento.CONSULTA,
                isAtencaoDomiciliar = false,
                prontuario = prontuario,
            ).apply {
                isForaUbs = false
                observacao = input.observacoes
                dao.persist(this)
            }
        }
        // The link refers to the two persisted bookings as principal and participant.
        val compartilhado = AgendamentoCompartilhado()
        compartilhado.agendamentoPrincipal = anfitriao
        compartilhado.agendamentoParticipante = participante
        // The video call is looked up by uuid; an unknown uuid, like none at all, leaves the link
        // without one.
        compartilhado.videochamada = input.videochamadaUuid?.let {
            dao.queryFactory().selectFrom(QVideochamada.videochamada).where(QVideochamada.videochamada.uuid.eq(it)).fetchFirst()
        }
        dao.persist(compartilhado)
        return CriarAgendamentoConsultaCompartilhadaResult(anfitriao.id, participante.id)
    }

    /**
     * Picks the lowest id, so a citizen with several prontuários always gets the same one; one is
     * created only when none exists.
     */
    private fun prontuario(cidadaoId: Long): Prontuario =
        dao.queryFactory().selectFrom(QProntuario.prontuario)
            .where(QProntuario.prontuario.cidadaoId.eq(cidadaoId))
            .orderBy(QProntuario.prontuario.id.asc())
            .fetchFirst()
            ?: prontuarioCreate.execute(cidadaoId)

    /**
     * dataCriacao defaults to the current instant on each call; reservations pass one shared value
     * instead.
     */
    private fun novoAgendado(
        lotacaoId: Long,
        userId: Long,
        horarioInicial: Instant,
        horarioFinal: Instant,
        tipo: TipoAgendamento,
        isAtencaoDomiciliar: Boolean,
        prontuario: Prontuario? = null,
        dataCriacao: Date = Date.from(Instant.now(clock)),
    ): Agendado {
        // The origin is also an input to the sync decision below.
        val origem = if (isAtencaoDomiciliar) OrigemDbEnum.ATENCAO_DOMICILIAR else OrigemDbEnum.PEC
        // The decision uses the citizen's CNS (null without a prontuário), the type, the origin,
        // whether the online agenda is on globally and for this lotação, and the treinamento
        // setting, where null counts as false. Both queries run for every booking built.
        val situacaoAgendaOnline = getSituacaoSincronizacaoAgendaOnline(
            cns = prontuario?.cidadao?.cns,
            tipoAgendamento = tipo,
            origem = origem,
            isAgendaOnlineHabilitada = isAgendaOnlineHabilitadaQuery.execute(),
            isLotacaoAtivaAgendaOnline = lotacaoHasConfiguracaoAgendaOnlineQuery.execute(lotacaoId),
            isTreinamento = configuracao[Configuracao.treinamento] == true,
        )
        return Agendado().apply {
            lotacaoAgendada = dao.getReference(Lotacao::class.java, lotacaoId)
            responsavelCriador = dao.getReference(Lotacao::class.java, userId)
            this.prontuario = prontuario
            this.horarioInicial = Date.from(horarioInicial)
            this.horarioFinal = Date.from(horarioFinal)
            // data holds the start day at midnight; the next-visit update compares against this
            // field.
            data = DateUtils.atStartOfDay(DateUtils.asLocalDate(horarioInicial))
            this.dataCriacao = dataCriacao
            tipoAgendamento = tipo
            situacaoAgendamento = dao.getReference(SituacaoAgendamento::class.java, SituacaoAgendamentoEnum.AGENDADO.id)
            this.origem = dao.getReference(Origem::class.java, origem.id)
            situacaoSincronizacao = situacaoAgendaOnline.situacaoSincronizacaoAgendamento
            situacaoCidadaoAgendamentoOnline = situacaoAgendaOnline.situacaoSincronizacaoCidadao
            // Each booking gets its own random uuid, so slots of one reservation still differ.
            uuidAgendamento = UUID.randomUUID().toString()
            isForaUbs = false
        }
    }
}
