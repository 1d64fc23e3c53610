/*
 * Runs every production report through /graphql twice. The first call has no start, so the period
 * validation must name inicio. The second has a full period, so validation passes and the call
 * fails only at the data warehouse integration, seen as one error with no validationError.
 * relatorios pairs each query with one small selection, and relatorio splices name, input and
 * selection into one query document; serieHistorica gets the same check with an inverted period,
 * and a user without the report resource is refused.
 */
package br.ufsc.bridge.pec.backend.module.report

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The production reports over /graphql: each one checks its resource and its period before it asks the data
 * warehouse's integration, which this installation doesn't hold (its fallback refuses).
 */
class RelatorioProducaoTest : PecHttpTest() {

    /**
     * Any valid selection will do, because no report returns data here; each entry only has to
     * pass schema validation.
     */
    private val relatorios = mapOf(
        "relatorioProducaoAtendimentoIndividual" to "resumoProducao { descricao }",
        "relatorioProducaoAtendimentoOdonto" to "turno { descricao }",
        "relatorioProducaoAtendimentoDomiciliar" to "sexo { descricao }",
        "relatorioProducaoVacinacao" to "faixaEtaria { faixaEtaria }",
        "relatorioProducaoProcedimentosIndividualizados" to "localAtendimento { quantidade }",
        "relatorioProducaoAtividadeColetiva" to "temasSaude { descricao }",
        "relatorioProducaoVisitaDomiciliarTerritorial" to "desfecho { descricao }",
    )

    private fun relatorio(nome: String, campos: String, input: String, cookie: String) =
        graphql("{ $nome(input: {$input}) { $campos } }", cookie = cookie)

    @Test
    fun `cada relatorio exige o periodo e chega a integracao do data warehouse`() {
        val cookie = loginProfissional().cookie
        relatorios.forEach { (nome, campos) ->
            val semInicio = relatorio(nome, campos, "fim: \"2026-01-31\"", cookie)
            // withFailMessage names the report and prints the response, so a failure inside the
            // loop shows which report broke.
            assertThat(semInicio.at("/errors/0/extensions/validationError/inicio").isMissingNode).withFailMessage("%s: %s", nome, semInicio).isFalse
            val completo = relatorio(nome, campos, "inicio: \"2026-01-01\", fim: \"2026-01-31\"", cookie)
            // Exactly one error with no validationError means that the input checks passed and the
            // refusal came later.
            assertThat(completo.path("errors").size()).withFailMessage("%s: %s", nome, completo).isEqualTo(1)
            assertThat(completo.at("/errors/0/extensions/validationError").isMissingNode).isTrue
        }
        // The end comes before the start here, so the validation error is tied to fim.
        val serie = graphql("{ serieHistorica(input: {inicio: \"2026-01-01\", fim: \"2025-01-31\", tipoRelatorio: VACINACAO}) { quantidade } }", cookie = cookie)
        assertThat(serie.at("/errors/0/extensions/validationError/fim").isMissingNode).withFailMessage("%s", serie).isFalse
        val serieValida = graphql("{ serieHistorica(input: {inicio: \"2025-01-01\", fim: \"2025-12-31\", tipoRelatorio: VACINACAO}) { quantidade } }", cookie = cookie)
        assertThat(serieValida.path("errors").size()).withFailMessage("%s", serieValida).isEqualTo(1)
    }

    @Test
    fun `relatorio exige o recurso`() {
        // Only the agenda resource is granted, so the vaccination report answers HttpForbidden.
        val cookie = loginProfissional(recursos = listOf(Resources.agenda)).cookie
        val resposta = relatorio("relatorioProducaoVacinacao", "sexo { descricao }", "inicio: \"2026-01-01\", fim: \"2026-01-31\"", cookie)
        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpForbidden")
    }
}
