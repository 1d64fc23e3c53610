/*
 * Drives the agenda's booking flows end to end over /graphql and checks each change through a
 * later query rather than through the database. Every test starts from profissionalComAgenda,
 * which logs in and opens all seven days from 08:00 to 12:00, so horarios can list tomorrow's
 * slots with their occupancy. novoCidadao adds a citizen with a prontuário in one transaction.
 * mutation sends an input as a typed variable and returns the raw response, errors included.
 * situacao finds the one situation filter whose page contains a booking. Tests take slots from
 * horarios by index, all on the day held in amanha.
 */
package br.ufsc.bridge.pec.backend.module.agenda

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import com.fasterxml.jackson.databind.JsonNode
import io.micrometer.core.instrument.MeterRegistry
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.LocalDate

/**
 * Bookings over /graphql: consultations, shared consultations and reservations made, edited and cancelled, the
 * citizen's absence, and the day's and month's agenda they show in.
 */
class AgendamentoTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var meterRegistry: MeterRegistry

    /**
     * Computed when the test instance is built, so every query in a test asks about the same day
     * even if the clock passes midnight mid-test.
     */
    private val amanha = LocalDate.now().plusDays(1)

    /** A professional whose agenda is open every day from 08:00 to 12:00. */
    private fun profissionalComAgenda(): ProfissionalLogado = loginProfissional().also { p ->
        val dias = listOf("SEGUNDA", "TERCA", "QUARTA", "QUINTA", "SEXTA", "SABADO", "DOMINGO").map {
            // Every weekday gets the same single morning period, so tomorrow has slots whatever
            // day of the week it falls on.
            mapOf("diaSemana" to it, "periodos" to listOf(mapOf("periodo" to "PRIMEIRO_PERIODO", "horarioInicial" to "08:00", "horarioFinal" to "12:00")))
        }
        graphqlOk(
            "mutation (\$input: ConfiguracaoAgendaLotacaoInput!) { salvarConfiguracaoAgendaLotacao(input: \$input) }",
            mapOf("input" to mapOf("lotacaoId" to p.lotacaoId, "configuracaoHorarioAgenda" to mapOf("configuracaoDiasSemana" to dias))),
            p.cookie,
        )
    }

    /**
     * Runs in one transaction and returns the new citizen's id from inside it; the !! fails the
     * test if the transaction yields null.
     */
    private fun novoCidadao(): Long = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadão agendado"; nomeFiltro = "cidadao agendado"; ativo = true }
        dao.persist(cidadao)
        // Called so that the citizen has a prontuário before any booking names it.
        prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id)
        cidadao.id
    }!!

    /**
     * Tests take slots from this array by index, so slots[0], slots[1] and so on are used as
     * distinct times within tomorrow's 08:00–12:00 period.
     */
    private fun horarios(p: ProfissionalLogado): JsonNode = graphqlOk(
        "{ horariosAgenda(input: {lotacaoId: ${p.lotacaoId}, dia: \"$amanha\"}) { horario duracao isOcupado } }", cookie = p.cookie,
    ).path("horariosAgenda")

    /**
     * Uses graphql rather than graphqlOk and returns the whole response, so callers can assert on
     * errors as well as on data.
     */
    private fun mutation(nome: String, tipo: String, input: Map<String, Any?>, p: ProfissionalLogado) =
        graphql("mutation (\$input: $tipo!) { $nome(input: \$input) }", mapOf("input" to input), p.cookie)

    private fun agendado(id: Long, p: ProfissionalLogado) = graphqlOk(
        "{ agendado(id: $id) { id horarioInicial tipoAgendamento lotacaoAgendada { id } } }",
        cookie = p.cookie,
    ).path("agendado")

    /** The situation of the booking [id], as the search by situation finds it. */
    private fun situacao(id: Long, p: ProfissionalLogado) = listOf("AGENDADO", "NAO_COMPARECEU", "CANCELADO").single { situacao ->
        graphqlOk("{ agendados(input: {lotacaoId: ${p.lotacaoId}, situacao: [$situacao]}) { content { id } } }", cookie = p.cookie)
            .at("/agendados/content").any { it.path("id").asLong() == id }
    }

    @Test
    fun `consulta salva, vista na agenda, falta informada e removida, editada e cancelada`() {
        val p = profissionalComAgenda()
        val cidadao = novoCidadao()
        val slots = horarios(p)
        // Two distinct slots: the booking is made on the first, and the edit later moves it to the
        // second.
        val (primeiro, segundo) = slots[0].path("horario").asLong() to slots[1].path("horario").asLong()

        // The errors check runs before the id is read, so a failed save prints the response
        // instead of asLong quietly giving 0.
        val id = mutation("salvarAgendamentoConsulta", "CriarAgendamentoConsultaInput",
            mapOf("lotacao" to p.lotacaoId, "cidadao" to cidadao, "horario" to primeiro, "observacoes" to "retorno"), p)
            .also { assertThat(it.path("errors").isMissingNode).withFailMessage("%s", it).isTrue }
            .at("/data/salvarAgendamentoConsulta").asLong()
        assertThat(situacao(id, p)).isEqualTo("AGENDADO")
        // Once booked, the first slot reads as occupied.
        assertThat(horarios(p)[0].path("isOcupado").asBoolean()).isTrue
        val agendados = graphqlOk("{ agendados(input: {lotacaoId: ${p.lotacaoId}}) { content { id } pageInfo { totalElements } } }", cookie = p.cookie)
        // containsExactly holds because the fresh lotação has no other bookings.
        assertThat(agendados.at("/agendados/content").map { it.path("id").asLong() }).containsExactly(id)

        assertThat(graphqlOk("mutation { informarFaltaCidadao(agendamentoId: $id) }", cookie = p.cookie).path("informarFaltaCidadao").asBoolean()).isTrue
        assertThat(situacao(id, p)).isEqualTo("NAO_COMPARECEU")
        // Reporting the absence a second time is refused, since the booking is already
        // NAO_COMPARECEU.
        val denovo = graphql("mutation { informarFaltaCidadao(agendamentoId: $id) }", cookie = p.cookie)
        assertThat(denovo.path("errors").toString()).contains("Não é possível alterar a situação")
        graphqlOk("mutation { removerFaltaCidadao(agendamentoId: $id) }", cookie = p.cookie)
        assertThat(situacao(id, p)).isEqualTo("AGENDADO")

        // The edit returns a new id: afterwards situacao shows the original as CANCELADO, and the
        // new booking holds the second slot.
        val edicao = mutation("editarAgendamentoConsulta", "EditarAgendamentoConsultaInput", mapOf("agendamentoId" to id, "horario" to segundo), p)
        val editado = edicao.at("/data/editarAgendamentoConsulta").asLong()
        assertThat(edicao.path("errors").isMissingNode).withFailMessage("%s", edicao).isTrue
        assertThat(situacao(id, p)).isEqualTo("CANCELADO")
        assertThat(agendado(editado, p).path("horarioInicial").asLong()).isEqualTo(segundo)

        val cancelar = mapOf("id" to editado, "justificativa" to "OUTRA", "enviarEmailCidadao" to false, "justificativaOutra" to "Cidadão pediu")
        assertThat(mutation("cancelarAgendamento", "CancelarAgendamentoInput", cancelar, p).at("/data/cancelarAgendamento").asBoolean()).isTrue
        assertThat(situacao(editado, p)).isEqualTo("CANCELADO")
        // Cancelling the already-cancelled booking again is refused with an error about its
        // situation.
        assertThat(mutation("cancelarAgendamento", "CancelarAgendamentoInput", cancelar, p).path("errors").toString())
            .contains("situação é diferente de")
    }

    @Test
    fun `reserva toma os horarios do intervalo e e editada`() {
        val p = profissionalComAgenda()
        val slots = horarios(p)
        val input = mapOf(
            "lotacaoAgendada" to p.lotacaoId, "horarioInicial" to slots[0].path("horario").asLong(),
            "horarioFinal" to slots[2].path("horario").asLong(), "motivoReserva" to "OUTRO", "especificacaoMotivoReserva" to "Reunião",
        )
        // The test expects two ids for slots[0] to slots[2] and later one id for slots[3] to
        // slots[4], that is, one reservation per slot from the start up to but not including the
        // end.
        val ids = mutation("salvarAgendamentoReserva", "CriarAgendamentoReservaInput", input, p).at("/data/salvarAgendamentoReserva")
        assertThat(ids.size()).isEqualTo(2)
        assertThat(agendado(ids[0].asLong(), p).path("tipoAgendamento").asText()).isEqualTo("RESERVA")
        // Saving the same interval again clashes with the reservations just made.
        assertThat(mutation("salvarAgendamentoReserva", "CriarAgendamentoReservaInput", input, p).path("errors").toString())
            .contains("Horário possui agendamento / reserva")

        // The edit input drops lotacaoAgendada and adds agendamentoId while keeping the reason
        // fields, and the new horarioInicial and horarioFinal replace those of input.
        val editar = input - "lotacaoAgendada" + mapOf("agendamentoId" to ids[0].asLong(), "horarioInicial" to slots[3].path("horario").asLong(),
            "horarioFinal" to slots[4].path("horario").asLong())
        val novos = mutation("editarAgendamentoReserva", "EditarAgendamentoReservaInput", editar, p)
        assertThat(novos.at("/data/editarAgendamentoReserva").size()).withFailMessage("%s", novos).isEqualTo(1)
    }

    @Test
    fun `consulta compartilhada e salva nas duas agendas, editada e cancelada pelo anfitriao`() {
        // The guest is logged in and given an agenda first, so that its horarios can show the
        // shared booking.
        val convidado = profissionalComAgenda()
        val p = profissionalComAgenda()
        val slots = horarios(p)
        val input = mapOf(
            "lotacaoId" to p.lotacaoId, "lotacaoParticipanteId" to convidado.lotacaoId, "cidadao" to novoCidadao(),
            "horarioInicial" to slots[0].path("horario").asLong(), "horarioFinal" to slots[1].path("horario").asLong(),
        )
        val resposta = mutation("salvarAgendamentoConsultaCompartilhada", "CriarAgendamentoConsultaCompartilhadaInput", input, p)
        val id = resposta.at("/data/salvarAgendamentoConsultaCompartilhada").asLong()
        assertThat(id).withFailMessage("%s", resposta).isPositive
        // The shared booking saved by the host also occupies the guest's first slot.
        assertThat(horarios(convidado)[0].path("isOcupado").asBoolean()).isTrue

        val editado = mutation("editarAgendamentoConsultaCompartilhada", "EditarAgendamentoConsultaCompartilhadaInput", mapOf(
            "agendamentoId" to id, "horarioInicial" to slots[2].path("horario").asLong(), "horarioFinal" to slots[3].path("horario").asLong(),
        ), p).at("/data/editarAgendamentoConsultaCompartilhada").asLong()
        // As with a single consultation, editing cancels the original and creates another booking,
        // and the guest's first slot is freed.
        assertThat(situacao(id, p)).isEqualTo("CANCELADO")
        assertThat(horarios(convidado)[0].path("isOcupado").asBoolean()).isFalse

        val cancelar = mapOf("id" to editado, "justificativa" to "OUTRA", "enviarEmailCidadao" to false, "justificativaOutra" to "Sem sala")
        assertThat(mutation("cancelarAgendamento", "CancelarAgendamentoInput", cancelar, p).at("/data/cancelarAgendamento").asBoolean()).isTrue
        // After the cancellation, slot 2, where the edit moved the booking, is free again in the
        // guest's agenda.
        assertThat(horarios(convidado)[2].path("isOcupado").asBoolean()).isFalse
    }

    @Test
    fun `a consulta planejada de pre-natal conta nas metricas, a avulsa nao`() {
        val p = profissionalComAgenda()
        val cidadao = novoCidadao()
        val slots = horarios(p)
        // Reads the operation counter tagged for the given type; a counter that does not exist yet
        // counts as 0.0.
        val contagem = { tipo: String -> meterRegistry.find("pec.operation.count")
            .tag("operation", "Agendamentos: Registro do agendamento da consulta planejada do tipo $tipo").counter()?.count() ?: 0.0 }
        // The Pré-natal count is taken before the bookings and compared afterwards, so counts
        // already in the registry do not affect the result.
        val antes = contagem("Pré-natal")
        // Each type books its own slot by index, slot 0 for PLANEJADO_PRE_NATAL and slot 1 for
        // AVULSO, so the two bookings don't clash.
        for ((i, tipo) in listOf("PLANEJADO_PRE_NATAL", "AVULSO").withIndex()) {
            mutation("salvarAgendamentoConsulta", "CriarAgendamentoConsultaInput", mapOf("lotacao" to p.lotacaoId, "cidadao" to cidadao,
                "horario" to slots[i].path("horario").asLong(), "tipoConsultaAgendamento" to tipo), p)
                .also { assertThat(it.path("errors").isMissingNode).withFailMessage("%s", it).isTrue }
        }
        assertThat(contagem("Pré-natal") - antes).isEqualTo(1.0)
        // The avulso booking must leave the Avulso counter absent or at zero.
        assertThat(contagem("Avulso")).isEqualTo(0.0)
    }

    @Test
    fun `mes da agenda, locais de atendimento e conflitos do cidadao`() {
        val p = profissionalComAgenda()
        val cidadao = novoCidadao()
        val horario = horarios(p)[0].path("horario").asLong()
        mutation("salvarAgendamentoConsulta", "CriarAgendamentoConsultaInput", mapOf("lotacao" to p.lotacaoId, "cidadao" to cidadao, "horario" to horario), p)

        // Asks for the month and year of amanha, so the list of days includes tomorrow, whose
        // status is expected to be DISPONIVEL even with one booking made.
        val mes = graphqlOk("{ mesAgenda(input: {lotacaoId: ${p.lotacaoId}, mes: ${amanha.monthValue}, ano: ${amanha.year}}) { dias { data status } } }", cookie = p.cookie)
        assertThat(mes.at("/mesAgenda/dias").first { it.path("data").asText() == amanha.toString() }.path("status").asText()).isEqualTo("DISPONIVEL")

        // A search on the prefix "Domic" matches only Domicílio.
        val locais = graphqlOk("{ localAtendimento(input: {query: \"Domic\"}) { content { localAtendimentoExibicao } } }", cookie = p.cookie)
        assertThat(locais.at("/localAtendimento/content").map { it.path("localAtendimentoExibicao").asText() }).containsExactly("Domicílio")

        // Asking with the same lotação and the booked time returns that lotação as a future
        // booking with the same professional.
        val conflito = "input: {cidadaoId: $cidadao, agendamentos: [{lotacaoId: ${p.lotacaoId}, horario: $horario}]}"
        val futuros = graphqlOk("{ possuiAgendamentoMesmoProfissionalDataFutura($conflito) { lotacaoId horario } }", cookie = p.cookie)
        assertThat(futuros.at("/possuiAgendamentoMesmoProfissionalDataFutura/0/lotacaoId").asLong()).isEqualTo(p.lotacaoId)
        // A second professional asks about the same citizen and time in its own lotação, and the
        // conflict names the first professional as "Profissional" followed by its CPF.
        val outro = profissionalComAgenda()
        val nomes = graphqlOk(
            "{ nomesOutrosProfissionaisAgendamentosConflitantes(input: {cidadaoId: $cidadao, agendamentos: [{lotacaoId: ${outro.lotacaoId}, horario: $horario}]}) { nomesProfissionais } }",
            cookie = outro.cookie,
        )
        assertThat(nomes.at("/nomesOutrosProfissionaisAgendamentosConflitantes/0/nomesProfissionais/0").asText()).isEqualTo("Profissional ${p.cpf}")
    }

    @Test
    fun `cancelamento com outra justificativa exige o texto, e horario passado e recusado`() {
        val p = profissionalComAgenda()
        val cidadao = novoCidadao()
        val id = mutation("salvarAgendamentoConsulta", "CriarAgendamentoConsultaInput",
            mapOf("lotacao" to p.lotacaoId, "cidadao" to cidadao, "horario" to horarios(p)[0].path("horario").asLong()), p)
            .at("/data/salvarAgendamentoConsulta").asLong()
        // OUTRA without justificativaOutra is refused with a validation error keyed on that field.
        val semTexto = mutation("cancelarAgendamento", "CancelarAgendamentoInput", mapOf("id" to id, "justificativa" to "OUTRA", "enviarEmailCidadao" to false), p)
        assertThat(semTexto.at("/errors/0/extensions/validationError/justificativaOutra").isMissingNode).withFailMessage("%s", semTexto).isFalse

        // One hour before now in epoch milliseconds, which is refused as a time in the past.
        val passado = mutation("salvarAgendamentoConsulta", "CriarAgendamentoConsultaInput",
            mapOf("lotacao" to p.lotacaoId, "cidadao" to cidadao, "horario" to System.currentTimeMillis() - 3_600_000), p)
        assertThat(passado.path("errors").toString()).contains("não pode ser anterior ao horário atual")
    }
}
