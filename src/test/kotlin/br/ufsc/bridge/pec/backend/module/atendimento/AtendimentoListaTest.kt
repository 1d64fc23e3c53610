/*
 * Checks the attendance list's GraphQL queries against an attendance that the program's own
 * AtendimentoSave creates inside a transaction. The first test reads it back through the list, the
 * single query and the day query, and then asks whether unfinished attendances exist in two time
 * windows. The second test sets up an agenda for every weekday and books two appointments on
 * tomorrow's first two slots. It saves an attendance for the first booking and saves it again for
 * the second, passing the first id, and then checks the creation date.
 */
package br.ufsc.bridge.pec.backend.module.atendimento

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoSave
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.NovoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * The attendance list's queries over /graphql: the unit's list, one attendance, whether the unit has unfinished ones.
 * The attendance is put in the list by the program's own save command.
 */
class AtendimentoListaTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var atendimentoSave: AtendimentoSave

    /** A citizen put in the list of the professional's unit; the attendance's id. */
    private fun naLista(p: ProfissionalLogado): Long = transaction.execute {
        // The citizen must be persisted before its id can be used to load or create the
        // prontuário, and the prontuário is then handed to the save together with the
        // professional's unit.
        val cidadao = Cidadao().apply { nome = "Cidadão da lista"; nomeFiltro = "cidadao da lista"; ativo = true }
        dao.persist(cidadao)
        val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id)
        atendimentoSave.execute(NovoAtendimentoInput(cidadao.id, equipe = p.equipeId), p.unidadeSaudeId, prontuario, null, false).id
    }!!

    @Test
    fun `atendimentos, atendimento, atendimentosDoDia e possuiAtendimentosNaoFinalizados`() {
        val p = loginProfissional()
        val id = naLista(p)

        // A page of 50 leaves room for the new attendance among the others in the unit's list.
        val lista = graphqlOk("{ atendimentos(input: {pageParams: {size: 50}}) { content { id statusAtendimento { id } } } }", cookie = p.cookie)
            .at("/atendimentos/content")
        assertThat(lista.map { it["id"].asLong() }).contains(id)
        // Right after saving, the attendance is expected to have status id 1.
        assertThat(graphqlOk("{ atendimento(id: $id) { id statusAtendimento { id } } }", cookie = p.cookie).at("/atendimento/statusAtendimento/id").asLong())
            .isEqualTo(1L)
        assertThat(graphqlOk("{ atendimentosDoDia(id: $id) { content { id } } }", cookie = p.cookie).at("/atendimentosDoDia/content").isArray).isTrue

        val agora = Instant.now()
        // Instant interpolates as ISO-8601 text, e.g. "2024-05-01T10:00:00Z", which becomes the
        // startDate and endDate strings.
        fun naoFinalizados(inicio: Instant, fim: Instant) = graphqlOk(
            "{ possuiAtendimentosNaoFinalizados(input: {startDate: \"$inicio\", endDate: \"$fim\"}) }", cookie = p.cookie,
        ).at("/possuiAtendimentosNaoFinalizados").asBoolean()
        // A window from one hour before to one hour after now contains the attendance just
        // created, so the answer is true.
        assertThat(naoFinalizados(agora.minus(1, ChronoUnit.HOURS), agora.plus(1, ChronoUnit.HOURS))).isTrue
        // A window from three days ago to two days ago ends before the attendance was created, so
        // false shows the range is applied and not just the unit.
        assertThat(naoFinalizados(agora.minus(3, ChronoUnit.DAYS), agora.minus(2, ChronoUnit.DAYS))).isFalse
    }

    @Test
    fun `atendimento refeito para outro agendamento tem data de criação`() {
        val p = loginProfissional()
        // All seven days get a 08:00–12:00 first period, so tomorrow has open slots whatever
        // weekday the test runs on.
        val dias = listOf("SEGUNDA", "TERCA", "QUARTA", "QUINTA", "SEXTA", "SABADO", "DOMINGO")
            .map { mapOf("diaSemana" to it, "periodos" to listOf(mapOf("periodo" to "PRIMEIRO_PERIODO", "horarioInicial" to "08:00", "horarioFinal" to "12:00"))) }
        graphqlOk("mutation (\$input: ConfiguracaoAgendaLotacaoInput!) { salvarConfiguracaoAgendaLotacao(input: \$input) }",
            mapOf("input" to mapOf("lotacaoId" to p.lotacaoId, "configuracaoHorarioAgenda" to mapOf("configuracaoDiasSemana" to dias))), p.cookie)
        // One transaction persists the citizen, creates its prontuário and returns only the
        // citizen id, which the later calls use.
        val cidadao = transaction.execute { Cidadao().apply { nome = "Cidadão agendado"; nomeFiltro = "cidadao agendado"; ativo = true }.also { dao.persist(it); prontuarioService.loadOrCreateProntuarioByIdCidadao(it.id) }.id }!!
        // Tomorrow is asked for, so the slots returned are in the future and can be booked.
        val horarios = graphqlOk("{ horariosAgenda(input: {lotacaoId: ${p.lotacaoId}, dia: \"${LocalDate.now().plusDays(1)}\"}) { horario } }", cookie = p.cookie)
            .path("horariosAgenda")
        // Books two appointments on slots 0 and 1 and destructures their ids into a and b. At
        // least two slots must come back for this to work.
        val (a, b) = (0..1).map {
            graphqlOk("mutation (\$input: CriarAgendamentoConsultaInput!) { salvarAgendamentoConsulta(input: \$input) }",
                mapOf("input" to mapOf("lotacao" to p.lotacaoId, "cidadao" to cidadao, "horario" to horarios[it].path("horario").asLong())), p.cookie)
                .path("salvarAgendamentoConsulta").asLong()
        }
        // The first save attaches appointment a and returns its id. The second save passes that id
        // along with appointment b, and its result is the attendance whose creation date is
        // checked.
        val refeito = transaction.execute {
            val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao)
            val id = atendimentoSave.execute(NovoAtendimentoInput(cidadao, agendado = a), p.unidadeSaudeId, prontuario, null, false).id
            atendimentoSave.execute(NovoAtendimentoInput(cidadao, agendado = b), p.unidadeSaudeId, prontuario, id, false)
        }!!
        assertThat(refeito.dataCriacaoRegistro).isNotNull
    }
}
