/*
 * Drives the /api/atendimento REST endpoints through the inherited rest client and postJson
 * helper, sending a logged-in session's cookie on each call. Attachments are switched on by
 * ConfiguracaoAnexoArquivosSave with a fresh temporary directory, uploaded as multipart and then
 * downloaded by the uuid the upload returns. Print tests first build a prontuário in a committed
 * transaction and a finished consultation, then check each response for status 200 and the %PDF-
 * signature. Access rules are shown by logging in again with a narrowed resource list or another
 * CBO and expecting 401 or 403.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.controller

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.configuracao.anexoarquivos.command.ConfiguracaoAnexoArquivosSave
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.MediaType
import org.springframework.util.LinkedMultiValueMap
import java.nio.file.Files
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * /api/atendimento: attachments stored and read back, the prints made here (attendance, vaccination, M-CHAT) and
 * those that the legacy host makes (its stand-in refuses them), each behind its access checks.
 */
class AtendimentoControllerTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var anexoArquivosSave: ConfiguracaoAnexoArquivosSave

    /**
     * Persists a new active citizen whose birth date is the current moment and returns the id of
     * the prontuário loaded or created for it, so each call yields a prontuário of its own.
     */
    private fun prontuario(): Long = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadão impresso"; nomeFiltro = "cidadao impresso"; ativo = true; dataNascimento = Date() }
        dao.persist(cidadao)
        prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
    }!!

    /**
     * Sends the session cookie and, when the cookie string holds an XSRF-TOKEN pair, repeats its
     * value in X-XSRF-TOKEN. For example, "SESSION=a; XSRF-TOKEN=t1" adds X-XSRF-TOKEN: t1. The
     * split on "; " relies on the cookies being joined exactly that way.
     */
    private fun headers(cookie: String) = HttpHeaders().apply {
        add(HttpHeaders.COOKIE, cookie)
        cookie.split("; ").firstOrNull { it.startsWith("XSRF-TOKEN=") }?.let { add("X-XSRF-TOKEN", it.substringAfter('=')) }
    }

    /**
     * Posts the bytes as the multipart part named file. The anonymous ByteArrayResource overrides
     * getFilename so that the part carries a file name and is sent as an uploaded file. The body
     * is read as a String, which is the stored attachment's uuid.
     */
    private fun anexar(conteudo: ByteArray, cookie: String) = rest.postForEntity(
        "/api/atendimento/anexarArquivo",
        HttpEntity(
            LinkedMultiValueMap<String, Any>().apply { add("file", object : ByteArrayResource(conteudo) { override fun getFilename() = "exame.pdf" }) },
            headers(cookie).apply { contentType = MediaType.MULTIPART_FORM_DATA },
        ),
        String::class.java,
    )

    /**
     * A status other than 200 fails with the body printed as text, which shows the server's error.
     * copyOf(5) pads a shorter body with zero bytes, so a short body fails the %PDF- comparison
     * instead of throwing.
     */
    private fun assertPdf(resposta: org.springframework.http.ResponseEntity<ByteArray>) {
        assertThat(resposta.statusCodeValue).withFailMessage("%s", String(resposta.body ?: ByteArray(0))).isEqualTo(200)
        assertThat(String(resposta.body!!.copyOf(5))).isEqualTo("%PDF-")
    }

    @Test
    fun `anexa um arquivo, detecta seu tipo pelo conteudo e o baixa`() {
        // The true flag and a directory created for this run make uploads land in a place no
        // earlier run has used.
        anexoArquivosSave.execute(true, Files.createTempDirectory("anexos").toString())
        val medico = loginProfissional()
        // The bytes begin with the %PDF- signature, and the download's content type is expected to
        // be application/pdf.
        val conteudo = "%PDF-1.4\n%conteudo do exame\n".toByteArray()

        // The upload must answer 200, and its body is the uuid that the download request takes.
        val uuid = anexar(conteudo, medico.cookie).also { assertThat(it.statusCodeValue).withFailMessage("%s", it).isEqualTo(200) }.body!!
        val baixado = rest.exchange("/api/atendimento/baixarArquivo?uuid=$uuid", HttpMethod.GET, HttpEntity<Any>(headers(medico.cookie)), ByteArray::class.java)
        assertThat(baixado.headers.contentType).isEqualTo(MediaType.APPLICATION_PDF)
        assertThat(baixado.body).isEqualTo(conteudo)

        // An empty file only has to be refused with some non-2xx status; no particular code is
        // required.
        assertThat(anexar(ByteArray(0), medico.cookie).statusCode.is2xxSuccessful).isFalse
        // A professional holding only visualizarProntuario gets 403 on upload, so uploading needs
        // a resource beyond that one.
        val semAcesso = loginProfissional(recursos = listOf(Resources.visualizarProntuario))
        assertThat(anexar(conteudo, semAcesso.cookie).statusCodeValue).isEqualTo(403)
    }

    @Test
    fun `imprime o atendimento individual, o de vacinacao e o M-CHAT`() {
        val medico = loginProfissional()
        val prontuarioId = prontuario()
        // The individual and vaccination prints take the professional attendance's id, while the
        // M-CHAT print takes the prontuário id.
        val atendProfId = consultaFinalizada(medico, prontuarioId)

        assertPdf(postJson("/api/atendimento/imprimirAtendimentoIndividual", mapOf("atendimentoProfissionalId" to atendProfId), medico.cookie))
        assertPdf(postJson("/api/atendimento/imprimirAtendimentoVacinacao", mapOf("atendimentoProfissionalId" to atendProfId), medico.cookie))
        assertPdf(postJson("/api/atendimento/imprimirMChat", mapOf("prontuarioId" to prontuarioId), medico.cookie))

        // M-CHAT needs a higher-level CBO (a nursing technician's is not): the CBO check answers 401
        val tecnico = loginProfissional(cbo = "322205")
        assertThat(postJson("/api/atendimento/imprimirMChat", mapOf("prontuarioId" to prontuarioId), tecnico.cookie).statusCodeValue).isEqualTo(401)
    }

    @Test
    fun `impressoes do programa hospedeiro passam pelas checagens e ele as recusa`() {
        val medico = loginProfissional()
        val prontuarioId = prontuario()
        val atendProfId = consultaFinalizada(medico, prontuarioId)
        // Each host-made print route is paired with the body it takes. Medicamentos is an empty
        // list, and gerarFichaSinan gets fixed notification, citizen and date values, since every
        // call here is expected to end in 500.
        val pedidos = mapOf(
            "imprimirAcompanhamentoVacinacao" to mapOf("prontuarioId" to prontuarioId),
            "imprimirAcompanhamentoPuericultura" to mapOf("prontuarioId" to prontuarioId),
            "imprimirAcompanhamentoPreNatal" to mapOf("prontuarioId" to prontuarioId),
            "imprimirMedicamentos" to mapOf("atendimentoId" to atendProfId, "prontuarioId" to prontuarioId, "medicamentos" to emptyList<Any>()),
            "reimprimirMedicamentos" to mapOf("isAtendimento" to true, "contextoId" to atendProfId),
            "gerarFichaSinan" to mapOf("idNotificacao" to 1, "cidadaoId" to 1, "dataAtendimento" to "2024-01-01T10:00:00Z", "atendimentoId" to atendProfId),
        )
        // withFailMessage(rota) names the route that answered differently, which the loop would
        // otherwise hide.
        pedidos.forEach { (rota, corpo) ->
            assertThat(postJson("/api/atendimento/$rota", corpo, medico.cookie).statusCodeValue).withFailMessage(rota).isEqualTo(500)
        }

        // This professional holds only the attendance resource of the attendance list, without
        // prontuário access, so the vaccination follow-up print is refused with 403 instead of
        // 500.
        val semProntuario = loginProfissional(recursos = listOf(Resources.listaAtendimento.atendimento))
        assertThat(postJson("/api/atendimento/imprimirAcompanhamentoVacinacao", mapOf("prontuarioId" to prontuarioId), semProntuario.cookie).statusCodeValue)
            .isEqualTo(403)
    }

    @Test
    fun `imprime o M-CHAT-R registrado no atendimento`() {
        val medico = loginProfissional()
        unidadeBasicaDeSaude(medico)
        val cidadao = transaction.execute {
            Cidadao().apply {
                nome = "Criança do M-CHAT"; nomeFiltro = "crianca do m-chat"; ativo = true
                // The birth date is 20 months back, at the start of that day in the system zone,
                // converted to java.util.Date because dataNascimento is a Date.
                dataNascimento = Date.from(LocalDate.now().minusMonths(20).atStartOfDay(ZoneId.systemDefault()).toInstant())
            }.also { dao.persist(it) }
        }!!
        val id = atendimentoIndividualIniciado(medico, cidadao.id)
        // Builds the twenty answers PERGUNTA_1 to PERGUNTA_20, all true, joined by joinToString's
        // default ", " into the body of a GraphQL list.
        val mChatR = (1..20).joinToString { "{pergunta: PERGUNTA_$it, resposta: true}" }
        // Saves and finishes the individual attendance with the M-CHAT-R inside the puericultura
        // objective and a full finalização. Only after this is there a registered M-CHAT-R for the
        // print to render.
        graphqlOk(
            """mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: "Puericultura", objetivo: {puericultura: {mChat: {aplicacaoMChatR: [$mChatR]}}},
                finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO],
                possuiEncaminhamentoRegulacao: false, tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}}) { atendimento { id } } }""",
            cookie = medico.cookie,
        )
        // The attendance id that atendimentoIndividualIniciado returned is turned into its
        // prontuário id, which the M-CHAT print takes.
        val prontuarioId = transaction.execute { dao.find(Atendimento::class.java, id).prontuario.id }!!

        assertPdf(postJson("/api/atendimento/imprimirMChat", mapOf("prontuarioId" to prontuarioId), medico.cookie))
    }
}
