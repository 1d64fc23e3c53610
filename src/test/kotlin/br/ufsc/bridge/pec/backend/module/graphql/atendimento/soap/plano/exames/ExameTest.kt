package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.MediaType

/**
 * The exam requests and results of a record, a page at a time, and its last cervical cytology request, for a
 * professional whose CBO may see exams; refused to a CBO that may not. The print of the requests being written; the
 * women's-health requisitions answer only while their pilot flags are on.
 */
class ExameTest : PecHttpTest() {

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
        assertThat(resposta.at("/resultadosExame/pageInfo/size").asInt()).isEqualTo(10)
        assertThat(resposta.at("/ultimaSolicitacaoCitopatologicoUtero").isNull).isTrue
    }

    @Test
    fun `solicitacoes recusadas a CBO sem acesso a exames`() {
        val agente = loginProfissional(cbo = "515105")
        val resposta = graphql("{ solicitacoesExame(input: {prontuarioId: -1}) { content { id } } }", cookie = agente.cookie)
        assertThat(resposta.path("errors").isMissingNode).isFalse
    }

    @Test
    fun `imprime a solicitacao de exames do atendimento`() {
        val medico = loginProfissional()
        val solicitacao = mapOf("prontuarioId" to -1, "idAtendimentoProfissional" to -1, "solicitacao" to mapOf("tipoExame" to "COMUM", "justificativa" to "<p>Rotina</p>"))
        val pdf = postJson("/api/atendimento/imprimirSolicitacaoExames", mapOf("solicitacoes" to listOf(solicitacao)), medico.cookie)
        assertThat(pdf.headers.contentType).withFailMessage("%s", String(pdf.body ?: ByteArray(0))).isEqualTo(MediaType.APPLICATION_PDF)
        assertThat(String(pdf.body!!.copyOf(5))).isEqualTo("%PDF-")
    }

    @Test
    fun `requisicoes de saude da mulher recusadas com as flags desligadas`() {
        val medico = loginProfissional()
        val input = mapOf("atendProfId" to -1, "prontuarioId" to -1, "rastreioCancer" to emptyList<Any>())
        listOf("Citopatologico", "CitopatologicoComDados", "Mamografia", "MamografiaComDados").forEach {
            val resposta = postJson("/api/atendimento/imprimirSolicitacaoExames/imprimirRequisicao$it", input, medico.cookie)
            assertThat(resposta.statusCodeValue).withFailMessage(it).isEqualTo(403)
        }
    }
}
