package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The exam requests and results of a record, a page at a time, and its last cervical cytology request, for a
 * professional whose CBO may see exams; refused to a CBO that may not.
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
}
