/*
 * Drives the record-review mutations and queries of /graphql, with the review's feature flags
 * switched in the live Spring environment. ligarFlags puts a property source named FLAGS in front,
 * and desligarFlags removes it after each test, so a test that never switches the flags on meets
 * them off. A review is saved with the login's own lotação as reviewer, and its drawn records are
 * marked finished directly in the database. Only after that is the minutes mutation called. The
 * helpers return the review id or the raw response of each step.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.revisaoprontuario.StatusProntuarioRevisaoEnum
import br.ufsc.bridge.pec.model.revisaoprontuario.q4.QProntuarioRevisaoProntuario.prontuarioRevisaoProntuario
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource

/**
 * The review of records: behind its two feature flags, made by the logged lotação with a reviewer, listed, given its
 * minutes (refused when empty, or when another lotação tries) and removed.
 */
class RevisaoProntuarioTest : PecHttpTest() {

    /**
     * A ConfigurableEnvironment is needed because its property sources can be changed at runtime.
     */
    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    private fun ligarFlags() {
        // addFirst gives these values precedence over every other source, and both flags are set:
        // the experimental one and the review's own.
        environment.propertySources.addFirst(
            MapPropertySource(FLAGS, mapOf("bridge.flags.experimental" to "true", "bridge.flags.revisao-prontuario" to "true")),
        )
    }

    @AfterEach
    fun desligarFlags() {
        environment.propertySources.remove(FLAGS)
    }

    /**
     * The only integrant is the reviewer, with funcao REVISOR, and the mutation answers with the
     * new review's id as a number.
     */
    private fun salvar(cookie: String, revisorId: Long): Long =
        graphqlOk(
            "mutation (\$input: SalvarRevisaoProntuarioInput!) { salvarRevisaoProntuario(input: \$input) }",
            mapOf("input" to mapOf("integrantes" to listOf(mapOf("lotacaoId" to revisorId, "funcao" to "REVISOR")))),
            cookie,
        ).at("/salvarRevisaoProntuario").asLong()

    // the records drawn for the review (the data of other tests) are all reviewed, as the minutes require
    private fun finalizarProntuarios(revisaoId: Long) = transaction.execute {
        // One bulk update sets every record drawn for this review to REVISAO_FINALIZADA.
        dao.queryFactory().update(prontuarioRevisaoProntuario)
            .set(prontuarioRevisaoProntuario.status, StatusProntuarioRevisaoEnum.REVISAO_FINALIZADA)
            .where(prontuarioRevisaoProntuario.revisao().id.eq(revisaoId)).execute()
    }

    /**
     * graphql keeps the errors, because two of the calls are meant to be refused; a successful
     * answer is read under /data.
     */
    private fun registrarAta(cookie: String, revisaoId: Long, ata: String) = graphql(
        "mutation (\$input: RegistrarAtaRevisaoProntuarioInput!) { registrarAtaRevisaoProntuario(input: \$input) { id ata } }",
        mapOf("input" to mapOf("revisaoId" to revisaoId, "ata" to ata)),
        cookie,
    )

    @Test
    fun `revisoesProntuario é recusada com as flags desligadas`() {
        // No flags are set here, so the query meets them switched off.
        val resposta = graphql("{ revisoesProntuario { id } }", cookie = loginProfissional().cookie)

        assertThat(resposta.at("/errors/0/message").asText()).contains("Funcionalidade desabilitada")
    }

    @Test
    fun `salva a revisão da lotação, lista, registra a ata do revisor e exclui`() {
        ligarFlags()
        val criador = loginProfissional()
        // criador is both creator and reviewer, since its own lotacaoId is passed as the reviewer.
        val id = salvar(criador.cookie, criador.lotacaoId)
        finalizarProntuarios(id)

        val revisoes = graphqlOk(
            "{ revisoesProntuario { id linhaCuidado lotacaoCriadora { id } lotacaoRevisora { id } observadores { id } prontuarios { identificadorAnonimo } } }",
            cookie = criador.cookie,
        ).at("/revisoesProntuario")
        // single demands exactly one review with this id among the reviews listed, some of which
        // may belong to other tests.
        val revisao = revisoes.single { it["id"].asLong() == id }
        assertThat(revisao.at("/lotacaoRevisora/id").asLong()).isEqualTo(criador.lotacaoId)
        assertThat(revisao.at("/linhaCuidado").asText()).isEqualTo("GERAL")

        assertThat(registrarAta(criador.cookie, id, "Ata da revisão").at("/data/registrarAtaRevisaoProntuario/ata").asText())
            .isEqualTo("Ata da revisão")

        // The delete answers with the removed id, and the list read afterwards must no longer
        // contain it.
        assertThat(graphqlOk("mutation { excluirRevisaoProntuario(revisaoId: $id) }", cookie = criador.cookie).at("/excluirRevisaoProntuario").asLong())
            .isEqualTo(id)
        assertThat(graphqlOk("{ revisoesProntuario { id } }", cookie = criador.cookie).at("/revisoesProntuario").map { it["id"].asLong() })
            .doesNotContain(id)
    }

    @Test
    fun `registrarAtaRevisaoProntuario recusa a ata vazia e a ata de quem não é o revisor`() {
        ligarFlags()
        val revisor = loginProfissional()
        val id = salvar(revisor.cookie, revisor.lotacaoId)
        finalizarProntuarios(id)

        // An empty minutes text fails validation on the ata field.
        assertThat(registrarAta(revisor.cookie, id, "").at("/errors/0/extensions/validationError/ata").isMissingNode).isFalse
        // A second login is another lotação, so its minutes for the same review are refused on ata
        // with the reviewer-only message.
        assertThat(registrarAta(loginProfissional().cookie, id, "Outra ata").at("/errors/0/extensions/validationError/ata").asText())
            .contains("Apenas a lotação revisora")
    }

    private companion object {
        /**
         * ligarFlags and desligarFlags must both use this name, or the source added for a test
         * would never be removed.
         */
        const val FLAGS = "flags-revisao-prontuario"
    }
}
