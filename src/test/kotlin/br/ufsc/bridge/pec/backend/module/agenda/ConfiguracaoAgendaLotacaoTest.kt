/*
 * Drives a lotação's agenda configuration through /graphql mutations and queries, sent with a
 * logged-in professional's cookie. Each save builds its variables with agenda(), which gives one
 * Monday first period. Pinning, the online slots and the conflict check run on a lotação whose
 * agenda was saved just before. Two refusals are checked by message text, and one by a forbidden
 * error for a login holding only the agenda resource. Through the injected services, one test
 * checks that the online duration comes from the CBO setting of the lotação's municipality.
 */
package br.ufsc.bridge.pec.backend.module.agenda

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cbo.command.CboUpdate
import br.ufsc.bridge.pec.backend.module.cbo.model.CboDuracaoFormInput
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.DuracaoAtendimentoService
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired

/**
 * A lotação's agenda settings over /graphql: its weekly periods, the slots kept for the online agenda, and pinning.
 */
class ConfiguracaoAgendaLotacaoTest : PecHttpTest() {

    @Autowired
    private lateinit var cboUpdate: CboUpdate

    @Autowired
    private lateinit var duracaoAtendimentoService: DuracaoAtendimentoService

    /**
     * ${'$'} puts a literal dollar sign into the raw string, so $input reaches the server as a
     * GraphQL variable and Kotlin does not interpolate it.
     */
    private val salvar = """
        mutation (${'$'}input: ConfiguracaoAgendaLotacaoInput!) { salvarConfiguracaoAgendaLotacao(input: ${'$'}input) }
    """.trimIndent()

    /**
     * Builds salvar's variables: a single Monday with one first period from inicio to fim. The
     * defaults give a valid morning. Passing them swapped (12:00 to 08:00) is how the refusal test
     * gets an end before the start.
     */
    private fun agenda(lotacaoId: Long, inicio: String = "08:00", fim: String = "12:00") = mapOf(
        "input" to mapOf(
            "lotacaoId" to lotacaoId,
            "configuracaoHorarioAgenda" to mapOf(
                "configuracaoDiasSemana" to listOf(
                    mapOf(
                        "diaSemana" to "SEGUNDA",
                        "periodos" to listOf(mapOf("periodo" to "PRIMEIRO_PERIODO", "horarioInicial" to inicio, "horarioFinal" to fim)),
                    ),
                ),
            ),
        ),
    )

    @Test
    fun `salva, consulta, fixa, desfixa e exclui a agenda da lotacao`() {
        val profissional = loginProfissional()
        val id = profissional.lotacaoId
        val cookie = profissional.cookie

        // Starts from a lotação without an agenda, so the true and false readings that follow come
        // from the save and the delete.
        assertThat(graphqlOk("{ hasConfiguracaoAgenda(lotacaoId: $id) }", cookie = cookie).path("hasConfiguracaoAgenda").asBoolean()).isFalse
        assertThat(graphqlOk(salvar, agenda(id), cookie).path("salvarConfiguracaoAgendaLotacao").asBoolean()).isTrue
        assertThat(graphqlOk("{ hasConfiguracaoAgenda(lotacaoId: $id) }", cookie = cookie).path("hasConfiguracaoAgenda").asBoolean()).isTrue

        // fixarAgenda's result isn't read; isAgendaFixada and lotacoesFixadasAgenda are the checks
        // that it took effect.
        graphqlOk("mutation { fixarAgenda(lotacaoId: $id) }", cookie = cookie)
        assertThat(graphqlOk("{ isAgendaFixada(lotacaoId: $id) }", cookie = cookie).path("isAgendaFixada").asBoolean()).isTrue
        val fixadas = graphqlOk("{ lotacoesFixadasAgenda(input: {}) { id } }", cookie = cookie).path("lotacoesFixadasAgenda")
        assertThat(fixadas.map { it.path("id").asLong() }).contains(id)
        // Unpinning returns true and isAgendaFixada goes back to false, while the saved agenda
        // stays until the excluirConfiguracaoAgendaLotacao call below.
        assertThat(graphqlOk("mutation { removerAgendaFixada(lotacaoId: $id) }", cookie = cookie).path("removerAgendaFixada").asBoolean()).isTrue
        assertThat(graphqlOk("{ isAgendaFixada(lotacaoId: $id) }", cookie = cookie).path("isAgendaFixada").asBoolean()).isFalse

        assertThat(graphqlOk("mutation { excluirConfiguracaoAgendaLotacao(lotacaoId: $id) }", cookie = cookie)
            .path("excluirConfiguracaoAgendaLotacao").asBoolean()).isTrue
        assertThat(graphqlOk("{ hasConfiguracaoAgenda(lotacaoId: $id) }", cookie = cookie).path("hasConfiguracaoAgenda").asBoolean()).isFalse
    }

    @Test
    fun `liga e desliga os horarios da agenda online`() {
        val profissional = loginProfissional()
        val id = profissional.lotacaoId
        graphqlOk(salvar, agenda(id), profissional.cookie)
        // This input names its argument inputDto and turns on the Monday 08:00 slot, which lies
        // inside the saved 08:00–12:00 period.
        val online = graphqlOk(
            "mutation (\$input: ConfiguracaoAgendaOnlineLotacaoInput!) { salvarConfiguracaoAgendaOnlineLotacao(inputDto: \$input) }",
            mapOf(
                "input" to mapOf(
                    "lotacaoId" to id,
                    "configuracoesSemana" to listOf(
                        mapOf("diaSemana" to "SEGUNDA", "configuracoes" to listOf(mapOf("horario" to "08:00", "ativo" to true))),
                    ),
                ),
            ),
            profissional.cookie,
        )
        assertThat(online.path("salvarConfiguracaoAgendaOnlineLotacao").asBoolean()).isTrue
        assertThat(graphqlOk("mutation { desativarConfiguracaoAgendaOnlineLotacao(lotacaoId: $id) }", cookie = profissional.cookie)
            .path("desativarConfiguracaoAgendaOnlineLotacao").asBoolean()).isTrue
    }

    @Test
    fun `periodo com horario final antes do inicial e recusado`() {
        val profissional = loginProfissional()
        val resposta = graphql(salvar, agenda(profissional.lotacaoId, "12:00", "08:00"), profissional.cookie)
        // The error is matched by a fragment of its message text, so rewording the message makes
        // this assertion fail.
        assertThat(resposta.path("errors").toString()).contains("horário inicial deve ser anterior")
    }

    @Test
    fun `agenda online exige a agenda da lotacao`() {
        val profissional = loginProfissional()
        val resposta = graphql(
            "mutation (\$input: ConfiguracaoAgendaOnlineLotacaoInput!) { salvarConfiguracaoAgendaOnlineLotacao(inputDto: \$input) }",
            mapOf("input" to mapOf("lotacaoId" to profissional.lotacaoId, "configuracoesSemana" to emptyList<Any>())),
            profissional.cookie,
        )
        // Saving online slots for a lotação with no agenda is refused, even with an empty week
        // list.
        assertThat(resposta.path("errors").toString()).contains("não possui agenda configurada")
    }

    @Test
    fun `conflito com outra lotacao do mesmo profissional`() {
        val profissional = loginProfissional()
        graphqlOk(salvar, agenda(profissional.lotacaoId), profissional.cookie)
        // With only this lotação's agenda saved, no conflict is reported.
        assertThat(graphqlOk("{ agendaEmConflito(lotacaoId: ${profissional.lotacaoId}) }", cookie = profissional.cookie)
            .path("agendaEmConflito").asBoolean()).isFalse
    }

    @Test
    fun `a duracao da agenda online e a do cbo no municipio da lotacao`() {
        val profissional = loginProfissional()
        // Sets the municipal default to 30, which the expected 20 below must override.
        graphqlOk("mutation { alterarDuracaoPadraoAtendimento(duracaoPadraoAtendimentoInput: {duracaoAtendimentoPadraoMunicipio: 30}) { duracaoAtendimentoPadraoMunicipio } }", cookie = profissional.cookie)
        // Reads the lotação's CBO id; fetchOne()!! fails the test if the lotação has no CBO.
        val cboId = dao.queryFactory().select(QLotacao.lotacao.cbo().id).from(QLotacao.lotacao).where(QLotacao.lotacao.id.eq(profissional.lotacaoId)).fetchOne()!!
        transaction.executeWithoutResult {
            // Two durations for the same CBO in two municipality codes. The expected 20 is the one
            // for 4205407, the lotação's municipality, chosen over the other code's 60 and the
            // default 30.
            cboUpdate.alterarDuracaoCbo(CboDuracaoFormInput(cboId, 20), 4205407L)
            cboUpdate.alterarDuracaoCbo(CboDuracaoFormInput(cboId, 60), 4216602L)
        }
        assertThat(duracaoAtendimentoService.loadDuracaoAtendimentoByLotacaoIdList(setOf(profissional.lotacaoId))[profissional.lotacaoId]).isEqualTo(20)
    }

    @Test
    fun `configurar agenda exige o recurso`() {
        // The login holds only Resources.agenda, which is not enough to save the configuration.
        val profissional = loginProfissional(recursos = listOf(Resources.agenda))
        val resposta = graphql(salvar, agenda(profissional.lotacaoId), profissional.cookie)
        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
    }
}
