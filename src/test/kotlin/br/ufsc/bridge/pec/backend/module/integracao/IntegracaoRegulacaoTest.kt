/*
 * Drives the JSON:API integration endpoints over plain HTTP with Basic credentials, instead of
 * GraphQL with a session cookie. Before each test two feature flags are switched on through a
 * property source placed first in the environment, and after each test that source is removed by
 * name. exameEEncaminhamentoRegulados builds the clinical chain of citizen, record, attendance,
 * exam request and referral, with a SOLICITADA regulation for the exam and one for the referral.
 * credencial creates a credential holding the chosen resources, and chamar sends a request and
 * returns its status with the parsed body. The first test reads an exam, posts an evolution, reads
 * again and reads a referral; the second covers each refusal status.
 */
package br.ufsc.bridge.pec.backend.module.integracao

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.ClassificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QClassificacaoPrioridadeCuidado.classificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.TipoExame
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.app.config.integracao.security.IntegracaoResourcesEnum
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao
import br.ufsc.bridge.pec.model.credencialintegracao.RecursoCredencialIntegracao
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.Regulacao
import br.ufsc.bridge.pec.model.regulacao.RegulacaoEvolucao
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.TipoRegulacaoEnum
import com.fasterxml.jackson.databind.JsonNode
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.MediaType
import org.springframework.security.crypto.password.PasswordEncoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Date
import java.util.UUID

/**
 * The integration API that the regulation system reads the regulated exam requests and referrals from, and sends
 * the regulations' evolutions back to, signed in with an integration credential; its pilot flags are on here.
 */
class IntegracaoRegulacaoTest : PecHttpTest() {

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    @Autowired
    private lateinit var passwordEncoder: PasswordEncoder

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @BeforeEach
    fun ligarFlags() {
        // Property values are given as the strings "true", as they would be read from
        // configuration.
        val flags = mapOf<String, Any>("bridge.flags.experimental" to "true", "bridge.flags.piloto-integracao-regulacao" to "true")
        // addFirst gives this source precedence over any other source that defines the same keys.
        environment.propertySources.addFirst(MapPropertySource(FLAGS, flags))
    }

    @AfterEach
    fun desligarFlags() {
        // The source is removed by its FLAGS name, so the flags do not stay on for later tests.
        environment.propertySources.remove(FLAGS)
    }

    /** An active credential granted [recursos]; gives its HTTP Basic header. */
    private fun credencial(vararg recursos: IntegracaoResourcesEnum, senha: String = "senha-da-credencial"): String {
        // Sixteen characters of a random UUID give each call its own login, so credentials from
        // different tests or calls never share a user name.
        val login = UUID.randomUUID().toString().take(16)
        transaction.execute {
            val credencial = CredencialIntegracao().apply {
                usuario = login
                // The stored hash is always of the fixed password, while senha only shapes the
                // returned header. Passing another senha therefore yields a header that fails
                // authentication, which the test expects as 401.
                this.senha = passwordEncoder.encode("senha-da-credencial")
                nomeCredencial = "Regulação"
                ativo = true
                dataCriacao = Instant.now()
            }
            dao.persist(credencial)
            // One RecursoCredencialIntegracao row is stored per granted resource, holding its id.
            // With no resources the credential authenticates but lacks REGULACAO, which the test
            // expects as 403.
            recursos.forEach { r -> dao.persist(RecursoCredencialIntegracao().also { it.credencialIntegracao = credencial; it.recurso = r.id }) }
        }
        // The header value is "Basic " followed by the Base64 of "login:senha".
        return "Basic " + Base64.getEncoder().encodeToString("$login:$senha".toByteArray())
    }

    /**
     * An exam and a referral that the professional's attendance requested and sent to regulation; gives the uuids of
     * their regulations.
     */
    private fun exameEEncaminhamentoRegulados(p: ProfissionalLogado): Pair<String, String> = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadão regulado"; nomeFiltro = "cidadao regulado"; cpf = novoCpf(); ativo = true }
        dao.persist(cidadao)
        // The record is loaded or created for the new citizen, and the exam, referral and
        // regulations all attach to it.
        val prontuario = prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id)
        // The logged professional's lotacao is reused: the regulation takes it, and its CBO goes
        // on the referral.
        val lotacao = dao.safeFind(Lotacao::class.java, p.lotacaoId)
        val atendimento = AtendimentoProfissional().apply {
            this.lotacao = lotacao
            uuid = UUID.randomUUID().toString()
            dataHorarioInicio = Date()
        }.also { dao.persist(it) }
        val requisicao = RequisicaoExame().apply {
            atendimentoProfissional = atendimento
            data = Date()
            justificativa = "Investigação"
            // TipoExame, Procedimento and Cid10 rows with id 1 must already exist in the test
            // database.
            tipoExame = dao.safeFind(TipoExame::class.java, 1L)
        }.also { dao.persist(it) }
        val exame = ExameRequisitado().apply {
            this.prontuario = prontuario
            procedimento = dao.safeFind(Procedimento::class.java, 1L)
            atendimentoProfissionalSolicitacao = atendimento
            requisicaoExame = requisicao
            dataSolicitacao = Date()
        }.also { dao.persist(it) }
        val guia = GuiaEncaminhamento().apply {
            atendimentoProfissional = atendimento
            this.prontuario = prontuario
            cbo = lotacao.cbo
            cid10 = dao.safeFind(Cid10::class.java, 1L)
            // The priority row with id 2 is reused when present and created with MEDIA otherwise,
            // so repeated runs never insert id 2 twice.
            classificacaoPrioridade = dao.queryFactory().selectFrom(classificacaoPrioridadeCuidado).where(classificacaoPrioridadeCuidado.id.eq(2L)).fetchFirst()
                ?: ClassificacaoPrioridadeCuidado().also { it.id = 2L; it.classificacaoPrioridade = ClassificacaoPrioridadeCuidadoDbEnum.MEDIA; dao.persist(it) }
            // The text carries HTML markup; the API is expected to return it as "Avaliar
            // cardiologia", without tags.
            discussao = "<p>Avaliar <b>cardiologia</b></p>"
        }.also { dao.persist(it) }
        // Each call creates its own SOLICITADA/MEDIA evolution dated one hour back, then a
        // Regulacao using it as ultimaEvolucao. The regular block adds the exam or the referral.
        // The regulation is persisted before evolucao.regulacao is set, so the back-reference
        // points at a managed entity and is written at commit.
        fun regulacao(tipo: TipoRegulacaoEnum, regular: Regulacao.() -> Unit): String {
            val evolucao = RegulacaoEvolucao().apply {
                statusRegulacao = StatusRegulacaoEnum.SOLICITADA
                prioridade = PrioridadeRegulacaoEnum.MEDIA
                dataEvolucao = Instant.now().minus(1, ChronoUnit.HOURS)
            }.also { dao.persist(it) }
            return Regulacao().apply {
                uuid = UUID.randomUUID().toString()
                tipoRegulacao = tipo
                this.lotacao = lotacao
                this.prontuario = prontuario
                atendimentoProfissional = atendimento
                ultimaEvolucao = evolucao
                regular()
                dao.persist(this)
                evolucao.regulacao = this
            }.uuid
        }
        // The result is a pair of the exam regulation's uuid and the referral regulation's uuid.
        regulacao(TipoRegulacaoEnum.EXAME) { this.exame = exame } to regulacao(TipoRegulacaoEnum.ENCAMINHAMENTO) { guiaEncaminhamento = guia }
    }!!

    /**
     * Accept is always JSON:API, while Content-Type is set only when a body is sent. The tests
     * read 4xx statuses from the returned pair. A null body is parsed as "{}" so a JsonNode is
     * always returned.
     */
    private fun chamar(method: HttpMethod, path: String, auth: String?, body: Any? = null): Pair<Int, JsonNode> {
        val headers = HttpHeaders().apply {
            auth?.let { set(HttpHeaders.AUTHORIZATION, it) }
            accept = listOf(JSON_API)
            if (body != null) contentType = JSON_API
        }
        val response = rest.exchange(path, method, HttpEntity(body, headers), String::class.java)
        return response.statusCodeValue to mapper.readTree(response.body ?: "{}")
    }

    /**
     * A JSON:API evolucao-regulacao resource whose id is the regulation's uuid. Its criadoEm is
     * one minute ago, which is later than the seeded evolution dated one hour ago.
     */
    private fun evolucao(uuid: String, status: String) = mapOf(
        "data" to mapOf(
            "id" to uuid,
            "type" to "evolucao-regulacao",
            "attributes" to mapOf("status" to status, "criadoEm" to Instant.now().minusSeconds(60).toString(), "observacao" to "Vaga marcada"),
        ),
    )

    @Test
    fun `exames solicitados e encaminhamentos da regulacao, e a evolucao que a regulacao envia de volta`() {
        val p = loginProfissional()
        val (uuid, uuidEncaminhamento) = exameEEncaminhamentoRegulados(p)
        val auth = credencial(IntegracaoResourcesEnum.REGULACAO)

        val (status, exames) = chamar(HttpMethod.GET, "/api/integracao/v1/exames-solicitados?uuidRegulacao=$uuid", auth)
        assertThat(status).withFailMessage("%s", exames).isEqualTo(200)
        // single() fails the test unless exactly one exam matches the uuid filter.
        val exame = exames.path("data").single()
        assertThat(exame.at("/attributes/regulacao/ultimaEvolucao/status").asText()).isEqualTo("SOLICITADA")
        assertThat(exame.at("/attributes/procedimento").isMissingNode).isFalse

        val (salvo, resposta) = chamar(HttpMethod.POST, "/api/integracao/v1/evolucao-regulacao", auth, evolucao(uuid, "AUTORIZADA"))
        assertThat(salvo).withFailMessage("%s", resposta).isEqualTo(200)
        // The same GET after the POST must now show the posted status as the latest evolution.
        val depois = chamar(HttpMethod.GET, "/api/integracao/v1/exames-solicitados?uuidRegulacao=$uuid", auth).second
        assertThat(depois.at("/data/0/attributes/regulacao/ultimaEvolucao/status").asText()).isEqualTo("AUTORIZADA")
        // The posted body has no priority, yet MEDIA is still expected: the priority comes from
        // the seeded evolution.
        assertThat(depois.at("/data/0/attributes/regulacao/ultimaEvolucao/prioridade").asText()).isEqualTo("MEDIA")

        val (statusEncaminhamentos, encaminhamentos) = chamar(HttpMethod.GET, "/api/integracao/v1/encaminhamentos?uuidRegulacao=$uuidEncaminhamento", auth)
        assertThat(statusEncaminhamentos).withFailMessage("%s", encaminhamentos).isEqualTo(200)
        val encaminhamento = encaminhamentos.path("data").single().path("attributes")
        // The seeded HTML discussion comes back as plain text.
        assertThat(encaminhamento.path("discussao").asText()).isEqualTo("Avaliar cardiologia")
        assertThat(encaminhamento.at("/regulacao/uuid").asText()).isEqualTo(uuidEncaminhamento)
    }

    @Test
    fun `credencial invalida, sem o recurso, filtro vazio e regulacao desconhecida sao recusados`() {
        val path = "/api/integracao/v1/exames-solicitados?uuidRegulacao=${UUID.randomUUID()}"
        // No header gives 401, a wrong password gives 401, and a valid credential without the
        // REGULACAO resource gives 403.
        assertThat(chamar(HttpMethod.GET, path, null).first).isEqualTo(401)
        assertThat(chamar(HttpMethod.GET, path, credencial(IntegracaoResourcesEnum.REGULACAO, senha = "errada")).first).isEqualTo(401)
        assertThat(chamar(HttpMethod.GET, path, credencial()).first).isEqualTo(403)

        val auth = credencial(IntegracaoResourcesEnum.REGULACAO)
        // encaminhamentos without a uuidRegulacao filter is refused with 400.
        assertThat(chamar(HttpMethod.GET, "/api/integracao/v1/encaminhamentos", auth).first).isEqualTo(400)
        // An evolution for a uuid that matches no regulation is answered with 404.
        val desconhecida = chamar(HttpMethod.POST, "/api/integracao/v1/evolucao-regulacao", auth, evolucao(UUID.randomUUID().toString(), "NEGADA"))
        assertThat(desconhecida.first).withFailMessage("%s", desconhecida.second).isEqualTo(404)
    }

    companion object {
        /**
         * The name under which the flag property source is added and later removed.
         */
        private const val FLAGS = "integracao-regulacao-teste"
        /**
         * Media type used for both Accept and Content-Type in chamar.
         */
        private val JSON_API = MediaType.parseMediaType("application/vnd.api+json")
    }
}
