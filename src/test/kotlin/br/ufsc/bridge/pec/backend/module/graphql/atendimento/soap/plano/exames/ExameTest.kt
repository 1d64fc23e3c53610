/*
 * Covers a record's exam queries through GraphQL and the exam print endpoints through POSTs that
 * return PDFs; PDFBox pulls out the text so its content can be checked. The women's-health
 * requisition tests depend on flag properties pushed onto the Spring environment under the FLAGS
 * name, and the AfterEach removes that source after every test so no flag leaks into the next one.
 * Printing a requisition first needs a citizen, a record and a finished attendance created by the
 * test.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.procedimento.Procedimento
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import org.springframework.http.MediaType
import kotlin.random.Random

/**
 * The exam requests and results of a record, a page at a time, and its last cervical cytology request, for a
 * professional whose CBO may see exams; refused to a CBO that may not. The print of the requests being written (common
 * and high-cost); the women's-health requisitions, printed with the citizen of the attendance while their pilot flags are
 * on and refused while they are off.
 */
class ExameTest : PecHttpTest() {

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    @AfterEach
    fun desligarFlags() {
        // Removing a name that was never added does nothing, so this runs safely after the tests
        // that set no flags.
        environment.propertySources.remove(FLAGS)
    }

    /**
     * Loads the PDF bytes, extracts the text of every page and closes the document through use.
     */
    private fun texto(pdf: ByteArray) = PDDocument.load(pdf).use { PDFTextStripper().getText(it) }

    @Test
    fun `solicitacoes, resultados e ultimo citopatologico do prontuario`() {
        val medico = loginProfissional()
        val resposta = graphqlOk(
            """{
                solicitacoesExamePaged(input: {prontuarioId: -1, pageParams: {size: 5}}) { content { id } pageInfo { totalElements } }
                solicitacoesExame(input: {prontuarioId: -1}) { content { id } }
                resultadosExame(input: {prontuarioId: -1, filtro: {apenasExamesSemResultado: true}}) { content { id } pageInfo { size } }
                ultimaSolicitacaoCitopatologicoUtero(prontuarioId: -1) { solicitacaoExameId }
            }""",
            cookie = medico.cookie,
        )
        assertThat(resposta.at("/solicitacoesExamePaged/pageInfo/totalElements").asInt()).isZero
        // The page size is 10 even though none was asked for, which is the default paging.
        assertThat(resposta.at("/resultadosExame/pageInfo/size").asInt()).isEqualTo(10)
        // With no cytology request the field is null rather than an error.
        assertThat(resposta.at("/ultimaSolicitacaoCitopatologicoUtero").isNull).isTrue
    }

    @Test
    fun `solicitacoes recusadas a CBO sem acesso a exames`() {
        // A CBO the exam queries refuse; only that some error is returned is checked.
        val agente = loginProfissional(cbo = "515105")
        val resposta = graphql("{ solicitacoesExame(input: {prontuarioId: -1}) { content { id } } }", cookie = agente.cookie)
        assertThat(resposta.path("errors").isMissingNode).isFalse
    }

    @Test
    fun `imprime a solicitacao de exames do atendimento`() {
        val medico = loginProfissional()
        val exameId = transaction.execute {
            // A random id in this range keeps repeated runs from reusing an existing procedure id.
            Procedimento().apply { id = Random.nextLong(1_000_000, 9_999_999); codigoMS = "0205020046"; nome = "Ressonância magnética"; ativo = true }
                .also { dao.persist(it) }.id
        }!!
        // The justification is sent as HTML, and the PDF text must show Rotina.
        val solicitacao = mapOf("prontuarioId" to -1, "idAtendimentoProfissional" to -1, "solicitacao" to mapOf("tipoExame" to "COMUM", "justificativa" to "<p>Rotina</p>"))
        // The high-cost request names its exam by the id of the procedure persisted above.
        val altoCusto = mapOf("prontuarioId" to -1, "idAtendimentoProfissional" to -1, "solicitacao" to mapOf("tipoExame" to "ALTO_CUSTO", "examesRequisitados" to listOf(mapOf("exameId" to exameId))))
        val pdf = postJson("/api/atendimento/imprimirSolicitacaoExames", mapOf("solicitacoes" to listOf(solicitacao, altoCusto)), medico.cookie)
        // On failure the body is printed as text, so an error response is readable instead of a
        // bare content-type mismatch.
        assertThat(pdf.headers.contentType).withFailMessage("%s", String(pdf.body ?: ByteArray(0))).isEqualTo(MediaType.APPLICATION_PDF)
        assertThat(texto(pdf.body!!)).contains("SOLICITAÇÃO DE EXAMES", "Rotina", "SOLICITAÇÃO DE EXAMES DE ALTO CUSTO", "Ressonância magnética")
    }

    @Test
    fun `requisicoes de saude da mulher recusadas com as flags desligadas`() {
        val medico = loginProfissional()
        // Ids -1 and an empty screening list are enough, since every endpoint must answer 403 with
        // the flags off.
        val input = mapOf("atendProfId" to -1, "prontuarioId" to -1, "rastreioCancer" to emptyList<Any>())
        listOf("Citopatologico", "CitopatologicoComDados", "Mamografia", "MamografiaComDados").forEach {
            val resposta = postJson("/api/atendimento/imprimirSolicitacaoExames/imprimirRequisicao$it", input, medico.cookie)
            // The failure message names the endpoint that did not refuse.
            assertThat(resposta.statusCodeValue).withFailMessage(it).isEqualTo(403)
        }
    }

    @Test
    fun `requisicoes de saude da mulher impressas com as flags ligadas`() {
        // addFirst lets these four flags, all set to true, outrank any other source holding the
        // same keys.
        environment.propertySources.addFirst(
            MapPropertySource(
                FLAGS,
                listOf("experimental", "piloto-exames-saude-mulher", "solicitacao-exame-mamografia", "piloto-solicitacao-exame-citopatologico-uterino")
                    .associate { "bridge.flags.$it" to "true" },
            ),
        )
        val medico = loginProfissional()
        val prontuarioId = transaction.execute {
            val cidadao = Cidadao().apply { nome = "Cidadã rastreada"; ativo = true }
            dao.persist(cidadao)
            prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
        }!!
        // consultaFinalizada gives the id of a finished attendance on the new record, which the
        // requisitions print from.
        val atendProfId = consultaFinalizada(medico, prontuarioId)
        // One screening answer with its date goes into each request.
        val rastreio = listOf(mapOf("pergunta" to "PERGUNTA_CITO_01_04", "data" to "2025-01-10"))
        val input = mapOf("atendProfId" to atendProfId, "prontuarioId" to prontuarioId, "rastreioCancer" to rastreio)
        listOf("Citopatologico", "CitopatologicoComDados", "Mamografia", "MamografiaComDados").forEach {
            val resposta = postJson("/api/atendimento/imprimirSolicitacaoExames/imprimirRequisicao$it", input, medico.cookie)
            assertThat(resposta.statusCodeValue).withFailMessage("%s: %s", it, String(resposta.body ?: ByteArray(0))).isEqualTo(200)
            // Each PDF must carry the name of the citizen created above.
            assertThat(texto(resposta.body!!)).withFailMessage(it).contains("Cidadã rastreada")
        }
    }

    private companion object {
        /**
         * The one name used both to add and to remove the flag source.
         */
        const val FLAGS = "flags-saude-mulher"
    }
}
