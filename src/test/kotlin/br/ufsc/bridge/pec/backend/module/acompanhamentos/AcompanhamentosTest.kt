package br.ufsc.bridge.pec.backend.module.acompanhamentos

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The puerperium follow-up of a record: its dates, the exams and the home visits of the 42 days; all behind the
 * access to the record.
 */
class AcompanhamentosTest : PecHttpTest() {

    @Test
    fun `informacoesPuerperio dá datas nulas para um prontuário sem puerpério`() {
        val data = graphqlOk("{ informacoesPuerperio(prontuarioId: 987654321) { dataInicioPuerperio dataFimPuerperio isPuerperioAtivo } }", cookie = loginProfissional().cookie)

        assertThat(data.at("/informacoesPuerperio/dataInicioPuerperio").isNull).isTrue
        assertThat(data.at("/informacoesPuerperio/isPuerperioAtivo").asBoolean()).isFalse
    }

    @Test
    fun `exames e visitas do puerpério vêm em páginas vazias quando não há registros`() {
        val cookie = loginProfissional().cookie
        val exames = graphqlOk(
            """{ acompanhamentoPuerperioExames(input: { prontuarioId: 987654321, dataInicio: "2024-01-10" }) { content { id } pageInfo { totalElements } } }""",
            cookie = cookie,
        )
        val visitas = graphqlOk(
            """{ acompanhamentoPuerperioVisitasDomiciliares(input: { cidadaoId: 987654321, dataInicio: "2024-01-10" }) { content { id } pageInfo { totalElements } } }""",
            cookie = cookie,
        )

        assertThat(exames.at("/acompanhamentoPuerperioExames/pageInfo/totalElements").asInt()).isZero
        assertThat(visitas.at("/acompanhamentoPuerperioVisitasDomiciliares/content").size()).isZero
    }

    @Test
    fun `o acompanhamento do puerpério é recusado sem acesso ao prontuário`() {
        val cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie

        assertThat(graphql("{ informacoesPuerperio(prontuarioId: 1) { isPuerperioAtivo } }", cookie = cookie).at("/errors/0/extensions/classification").asText())
            .isEqualTo("HttpForbidden")
    }

    @Test
    fun `exames do pré-natal listam os procedimentos do trimestre, sem resultados quando nada foi pedido`() {
        val cookie = loginProfissional().cookie
        val query = """{ acompanhamentoPreNatalExames(input: { prontuarioId: 987654321, dataInicioGestacao: "2024-01-10", trimestreGestacional: %s, sort: "-nomeProcedimento" }) { codigoProcedimento nomeProcedimento resultados { id: idResultadoExame } } }"""
        val primeiro = graphqlOk(query.format("PRIMEIRO_TRIMESTRE"), cookie = cookie).at("/acompanhamentoPreNatalExames")
        val fora = graphqlOk(query.format("FORA_PERIODO"), cookie = cookie).at("/acompanhamentoPreNatalExames")

        assertThat(primeiro.map { it.at("/codigoProcedimento").asText() }).contains("0202020380", "0202031110").hasSize(5)
        assertThat(primeiro.map { it.at("/nomeProcedimento").asText() }).isSortedAccordingTo(Comparator.reverseOrder())
        assertThat(primeiro.all { it.at("/resultados").isEmpty }).isTrue
        assertThat(fora.size()).isZero
    }

    @Test
    fun `vacinação do pré-natal responde listas vazias para um prontuário sem vacinas`() {
        val data = graphqlOk(
            """{ acompanhamentoPreNatalVacinacao(input: { prontuarioId: 987654321, dataInicioGestacao: "2024-01-10", tipoAcompanhamento: PRE_NATAL }) { vacinasAplicadas { vacina { nomeImuno } } ultimaVacinaAplicadaCovid { idadeGestacionalNaAplicacao } } }""",
            cookie = loginProfissional().cookie,
        )

        assertThat(data.at("/acompanhamentoPreNatalVacinacao/vacinasAplicadas").size()).isZero
        assertThat(data.at("/acompanhamentoPreNatalVacinacao/ultimaVacinaAplicadaCovid").isNull).isTrue
    }
}
