/*
 * Checks the STT queries sttDisponivel, sttExames and sttExameUrl through GraphQL. One test turns
 * the integration on for its own run by putting a flag property source first and setting the
 * client credentials on the shared BridgeProperties bean. It then seeds SttStubServer with exams
 * for a new citizen's CPF. A finally block undoes all three changes so the other tests keep seeing
 * the integration off. The remaining tests cover the off path and a login without access to the
 * record.
 */
package br.ufsc.bridge.pec.backend.module.stt

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import stubserver.StubServers
import stubserver.SttStubServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The STT jobs: with the flag off (the test settings) each takes its unavailable path without calling the server; with
 * the flag and the client credentials set they answer from the STT's stand-in (SttStubServer).
 */
class SttTest : PecHttpTest() {

    /**
     * Lets a test add and remove property sources, which is how the STT flag is switched on for
     * one test only.
     */
    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    /**
     * The same bean the application reads, so the credentials set on it here are seen by the STT
     * client.
     */
    @Autowired
    private lateinit var bridgeProperties: BridgeProperties

    /**
     * single() fails at construction unless exactly one SttStubServer is registered.
     */
    private val stt = StubServers.servers.filterIsInstance<SttStubServer>().single()

    /**
     * Saves an active citizen with a new CPF in its own transaction and returns the id and the
     * CPF. The CPF is the key the stub's exams are stored under. The !! turns the transaction's
     * nullable result into a plain pair.
     */
    private fun novoCidadao(): Pair<Long, String> = transaction.execute {
        Cidadao().apply { nome = "Ana Stt"; nomeFiltro = "ana stt"; cpf = novoCpf(); ativo = true; ativoParaExibicao = true; dao.persist(this) }
            .let { it.id to it.cpf }
    }!!

    @Test
    fun `com o STT ligado sttDisponivel, sttExames e sttExameUrl respondem do servidor`() {
        val (cidadaoId, cpf) = novoCidadao()
        // Two records for this CPF: a reported exam with every field set, and a request whose
        // modality the program does not show. Only the first should come back.
        stt.exames[cpf] = CopyOnWriteArrayList(listOf(
            SttStubServer.Exame(1, "STT-$cpf", "EXAME", "LAUDADO", "10/03/2026 14:30", "Retinografia", "S", "http://localhost/laudos/STT-$cpf.pdf"),
            SttStubServer.Exame(2, null, "SOLICITACAO", "SOLICITADO", null, "Tomografia", null, null),
        ))
        val sttProperties = bridgeProperties.integracoesExternas.stt
        // addFirst makes this source win over the test settings, so the flag reads true until it
        // is removed in the finally block.
        environment.propertySources.addFirst(MapPropertySource("flags-stt", mapOf(FlagPath.INTEGRACAO_STT.path to "true")))
        sttProperties.clientId = "pec-teste"
        sttProperties.clientSecret = "segredo-teste"
        // From here on the flag and the credentials are on. The finally block must run even when
        // an assertion fails, or later tests would find the integration on.
        try {
            val cookie = loginProfissional().cookie
            assertThat(graphqlOk("{ sttDisponivel }", cookie = cookie).path("sttDisponivel").asBoolean()).isTrue
            // The stub's day/month/year-with-time text is expected back as an ISO date only, "S"
            // as true, and the modality as an upper-case enum value.
            val resposta = graphqlOk("{ sttExames(cidadaoId: $cidadaoId) { disponivel exames { id protocolo tipo modalidade data permiteImpressao } } }", cookie = cookie)
            assertThat(resposta.at("/sttExames/disponivel").asBoolean()).isTrue
            // the exam of a modality that the program does not show is left out
            assertThat(resposta.at("/sttExames/exames").map { it.toString() }).containsExactly(
                """{"id":"1","protocolo":"STT-$cpf","tipo":"EXAME","modalidade":"RETINOGRAFIA","data":"2026-03-10","permiteImpressao":true}""",
            )
            assertThat(graphqlOk("{ sttExameUrl(protocolo: \"STT-$cpf\") }", cookie = cookie).path("sttExameUrl").asText())
                .isEqualTo("http://localhost/laudos/STT-$cpf.pdf")
            // A protocol the stub does not know yields an error whose message names the STT.
            assertThat(graphql("{ sttExameUrl(protocolo: \"STT-inexistente\") }", cookie = cookie).at("/errors/0/message").asText()).contains("STT")
        } finally {
            // Removes the flag by the name it was added under and clears both credentials, putting
            // the shared state back as it was before the test.
            environment.propertySources.remove("flags-stt")
            sttProperties.clientId = null
            sttProperties.clientSecret = null
        }
    }

    @Test
    fun `sttDisponivel responde falso com a integracao desligada`() {
        // With the test settings the flag is off, so the answer is false without any call to the
        // server.
        assertThat(graphqlOk("{ sttDisponivel }", cookie = loginProfissional().cookie).path("sttDisponivel").asBoolean()).isFalse
    }

    /**
     * Even for a citizen who has a CPF, the off integration answers with disponivel false and an
     * empty list rather than an error.
     */
    @Test
    fun `sttExames devolve indisponivel e sem exames para cidadao com CPF`() {
        val (cidadaoId, _) = novoCidadao()
        val resposta = graphqlOk("{ sttExames(cidadaoId: $cidadaoId) { disponivel exames { id } } }", cookie = loginProfissional().cookie)
        assertThat(resposta.at("/sttExames/disponivel").asBoolean()).isFalse
        assertThat(resposta.at("/sttExames/exames").size()).isZero
    }

    @Test
    fun `sttExameUrl falha com STT indisponivel e recusa quem nao ve prontuario`() {
        // The off integration makes the URL lookup fail with an STT message.
        val resposta = graphql("{ sttExameUrl(protocolo: \"P-1\") }", cookie = loginProfissional().cookie)
        assertThat(resposta.at("/errors/0/message").asText()).contains("STT")
        // A login holding only the agenda resource is stopped by the access check before the STT
        // is reached, so it gets the generic refusal.
        val recusa = graphql("{ sttExameUrl(protocolo: \"P-1\") }", cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie)
        assertThat(recusa.at("/errors/0/message").asText()).isEqualTo("Acesso não permitido.")
    }
}
