/*
 * Exercises the puerperium and prenatal follow-up queries as a professional from
 * loginProfissional, mostly against record and citizen ids that no row has, to check the empty
 * answers: null dates, empty pages and empty lists. One test gives a profile with only the agenda
 * resource, to see a record-bound query refused. The last prenatal exam test goes through the
 * program instead. It starts an individual attendance, saves two results of one exam around a
 * pregnancy start eight weeks back, and checks that only the later result counts in the first
 * trimester.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.Sexo
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * The puerperium follow-up of a record: its dates, the exams and the home visits of the 42 days; all behind the
 * access to the record.
 */
class AcompanhamentosTest : PecHttpTest() {

    @Test
    fun `informacoesPuerperio dá datas nulas para um prontuário sem puerpério`() {
        // No record has this id, yet the answer is still an object, with null dates and an
        // inactive flag.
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
        // The profile holds only the agenda resource; the session is logged in, so the refusal is
        // HttpForbidden rather than the HttpUnauthorized of an anonymous call.
        val cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie

        assertThat(graphql("{ informacoesPuerperio(prontuarioId: 1) { isPuerperioAtivo } }", cookie = cookie).at("/errors/0/extensions/classification").asText())
            .isEqualTo("HttpForbidden")
    }

    @Test
    fun `exames do pré-natal listam os procedimentos do trimestre, sem resultados quando nada foi pedido`() {
        val cookie = loginProfissional().cookie
        // format fills %s with the trimester; the leading minus in sort asks for names in
        // descending order, which is checked below.
        val query = """{ acompanhamentoPreNatalExames(input: { prontuarioId: 987654321, dataInicioGestacao: "2024-01-10", trimestreGestacional: %s, sort: "-nomeProcedimento" }) { codigoProcedimento nomeProcedimento resultados { id: idResultadoExame } } }"""
        val primeiro = graphqlOk(query.format("PRIMEIRO_TRIMESTRE"), cookie = cookie).at("/acompanhamentoPreNatalExames")
        val fora = graphqlOk(query.format("FORA_PERIODO"), cookie = cookie).at("/acompanhamentoPreNatalExames")

        // The first trimester lists five procedures, these two codes among them, each with no
        // results since nothing was requested.
        assertThat(primeiro.map { it.at("/codigoProcedimento").asText() }).contains("0202020380", "0202031110").hasSize(5)
        assertThat(primeiro.map { it.at("/nomeProcedimento").asText() }).isSortedAccordingTo(Comparator.reverseOrder())
        assertThat(primeiro.all { it.at("/resultados").isEmpty }).isTrue
        // FORA_PERIODO lists no procedures at all.
        assertThat(fora.size()).isZero
    }

    @Test
    fun `exames do pré-natal contam no trimestre só os registros desde o início da gestação`() {
        val p = loginProfissional()
        val cidadaoId = transaction.execute {
            // Called inside execute, the helper's own transaction template call joins this
            // transaction.
            unidadeBasicaDeSaude(p)
            Cidadao().apply {
                nome = "Gestante"; nomeFiltro = "gestante"; ativo = true; sexo = Sexo.FEMININO
                dataNascimento = Date.from(LocalDate.now().minusYears(28).atStartOfDay(ZoneId.systemDefault()).toInstant())
            }.also { dao.persist(it) }.id
        }!!
        val id = atendimentoIndividualIniciado(p, cidadaoId)
        // With a start 56 days back, the results fall 66 and 46 days ago: one before the start,
        // one after it, both in the past.
        val inicio = LocalDate.now().minusWeeks(8)
        // Exam 20002 gets two results through the attendance's save, and the same mutation fills
        // the finalization.
        graphqlOk("""mutation { salvarAtendimentoIndividual(input: {id: $id, motivo: "Consulta", objetivo: {resultadosExame: [
            {exameId: 20002, dataRealizacao: "${inicio.minusDays(10)}", resultado: "90 mg/dL"}, {exameId: 20002, dataRealizacao: "${inicio.plusDays(10)}", resultado: "92 mg/dL"}]},
            finalizacao: {tipoAtendimento: CONSULTA_NO_DIA, procedimentosAdministrativos: [1], condutas: [ALTA_DO_EPISODIO],
            possuiEncaminhamentoRegulacao: false, tipoSaida: 1, profissionalFinalizador: 1, desfechoAtendimento: {manterCidadaoLista: false}}}) { atendimento { id } } }""", cookie = p.cookie)
        // The record comes from the attendance the program made, read back in a transaction.
        val prontuarioId = transaction.execute { dao.find(Atendimento::class.java, id).prontuario.id }!!

        val exame = graphqlOk(
            """{ acompanhamentoPreNatalExames(input: { prontuarioId: $prontuarioId, dataInicioGestacao: "$inicio", trimestreGestacional: PRIMEIRO_TRIMESTRE }) { idProcedimento resultados { resultado registrosNoTrimestre } } }""",
            cookie = p.cookie,
        ).at("/acompanhamentoPreNatalExames").single { it["idProcedimento"].asLong() == 20002L }
        // Only the result dated after the start remains, counted once in the trimester.
        assertThat(exame.at("/resultados").map { it["resultado"].asText() to it["registrosNoTrimestre"].asInt() }).containsExactly("92 mg/dL" to 1)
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
