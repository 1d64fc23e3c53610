/*
 * Exercises the agenda-closing GraphQL API for a professional's lotação: saving a closing period,
 * listing it, finding it by a day inside the period and deleting it, then the cases the save
 * refuses. All saves share one mutation text and take their variables from input, which nests the
 * period as startDate and endDate strings.
 */
package br.ufsc.bridge.pec.backend.module.fechamento

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import java.time.LocalDate
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class FechamentoAgendaTest : PecHttpTest() {

    /**
     * The dollar signs are escaped so Kotlin leaves the GraphQL variables untouched.
     */
    private val salvar = "mutation (\$input: FechamentoAgendaInput!) { salvarFechamento(input: \$input) { id dataInicial dataFinal motivo especifique } }"

    /**
     * Null dates become JSON nulls, so a period with a missing end can be sent; motivo defaults to
     * FERIAS.
     */
    private fun input(lotacaoId: Long, inicio: LocalDate?, fim: LocalDate?, motivo: String = "FERIAS", especifique: String? = null) = mapOf(
        "input" to mapOf(
            "idLotacao" to lotacaoId,
            "periodo" to mapOf("startDate" to inicio?.toString(), "endDate" to fim?.toString()),
            "motivo" to motivo,
            "especifique" to especifique,
        ),
    )

    @Test
    fun `salva, lista, consulta o dia e exclui um fechamento`() {
        val logado = loginProfissional(recursos = listOf(Resources.profissionais.acessos.fecharAgenda, Resources.agenda))
        // A start three days ahead keeps the whole period in the future.
        val inicio = LocalDate.now().plusDays(3)

        val salvo = graphqlOk(salvar, input(logado.lotacaoId, inicio, inicio.plusDays(2)), logado.cookie).path("salvarFechamento")
        assertThat(salvo.path("dataInicial").asText()).isEqualTo(inicio.toString())
        // The enum value FERIAS is sent, but the saved closing reports the display text Férias.
        assertThat(salvo.path("motivo").asText()).isEqualTo("Férias")

        val lista = graphqlOk(
            "query (\$id: ID!) { fechamentos(input: {lotacaoId: \$id}) { content { id } pageInfo { totalElements } } }",
            mapOf("id" to logado.lotacaoId), logado.cookie,
        ).path("fechamentos")
        assertThat(lista.at("/content/0/id").asText()).isEqualTo(salvo.path("id").asText())

        val dia = "query (\$id: ID!, \$dia: LocalDate!) { fechamentoDia(input: {lotacaoId: \$id, dia: \$dia}) { id } }"
        // The day after the start lies inside the three-day period, so fechamentoDia must find the
        // closing just saved.
        val variaveis = mapOf("id" to logado.lotacaoId, "dia" to inicio.plusDays(1).toString())
        assertThat(graphqlOk(dia, variaveis, logado.cookie).at("/fechamentoDia/id").asText()).isEqualTo(salvo.path("id").asText())

        graphqlOk("mutation (\$id: ID!) { excluirFechamento(id: \$id) }", mapOf("id" to salvo.path("id").asText()), logado.cookie)
        // After the deletion the same day has no closing, and the field is null rather than an
        // error.
        assertThat(graphqlOk(dia, variaveis, logado.cookie).path("fechamentoDia").isNull).isTrue
    }

    @Test
    fun `salvarFechamento recusa periodo sem data, sobreposto e motivo outro sem especificar`() {
        val logado = loginProfissional(recursos = listOf(Resources.profissionais.acessos.fecharAgenda))
        val inicio = LocalDate.now().plusDays(10)

        val semData = graphql(salvar, input(logado.lotacaoId, null, inicio), logado.cookie)
        // Only that the error text names the missing field is checked.
        assertThat(semData.toString()).contains("startDate")

        val semEspecificar = graphql(salvar, input(logado.lotacaoId, inicio, inicio, "OUTRO"), logado.cookie)
        // OUTRO without especifique is refused, and the error names that field.
        assertThat(semEspecificar.toString()).contains("especifique")

        // Saves days 10 to 15 ahead; the next period, days 14 to 18, overlaps it on days 14 and
        // 15.
        graphqlOk(salvar, input(logado.lotacaoId, inicio, inicio.plusDays(5)), logado.cookie)
        val sobreposto = graphql(salvar, input(logado.lotacaoId, inicio.plusDays(4), inicio.plusDays(8)), logado.cookie)
        assertThat(sobreposto.toString()).contains("Já existe um fechamento envolvendo o intervalo informado.")
    }

    @Test
    fun `salvarFechamento recusa a lotacao de outra unidade`() {
        // This login only supplies a lotação outside the logged-in professional's unit, as the
        // error asserted below shows.
        val outro = loginProfissional()
        val logado = loginProfissional(recursos = listOf(Resources.profissionais.acessos.fecharAgenda))
        val inicio = LocalDate.now().plusDays(3)
        val resposta = graphql(salvar, input(outro.lotacaoId, inicio, inicio), logado.cookie)
        assertThat(resposta.at("/errors/0/message").asText()).isEqualTo("Sem permissão para alterar outras unidades de saúde")
    }
}
