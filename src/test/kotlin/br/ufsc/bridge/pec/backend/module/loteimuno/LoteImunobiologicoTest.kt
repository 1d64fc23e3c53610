/*
 * Tests the immunobiological lot registry through GraphQL. The tests cover the reference listings,
 * saving and the case-insensitive duplicate check, deactivation and the inactive filter, per-unit
 * visibility, deletion, and input validation. The salvar mutation text and the lote builder are
 * shared, so each call varies only the lot number, the manufacturer and the id. Each test logs in
 * a new professional holding the lot registration resource.
 */
package br.ufsc.bridge.pec.backend.module.loteimuno

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import java.time.LocalDate

class LoteImunobiologicoTest : PecHttpTest() {

    private val salvar = "mutation (\$i: LoteImunobiologicoInput!) { salvarLoteImunobiologico(input: \$i) { id lote ativo imunobiologico { sigla } fabricante { nome } } }"

    /**
     * A null id saves a new lot, and a given id targets an existing one. Validity is today plus
     * one year, so it always lies in the future. The immunobiological is fixed at 9, whose acronym
     * the save test expects as "HB".
     */
    private fun lote(lote: String?, fabricante: String = "BUTANTAN", id: Long? = null) = mapOf(
        "i" to mapOf("id" to id, "lote" to lote, "idImunobiologico" to 9, "validade" to LocalDate.now().plusYears(1).toString(), "nomeFabricante" to fabricante),
    )

    @Test
    fun `imunobiologicos e fabricantes listam os dados de referencia`() {
        val cookie = loginProfissional(recursos = listOf(Resources.cadastrarLotesImunobiologico)).cookie
        val imunos = graphqlOk("{ imunobiologicos(input: {query: \"hepatite\"}) { content { id sigla } pageInfo { totalElements } } }", cookie = cookie)
        assertThat(imunos.at("/imunobiologicos/content/0/sigla").asText()).isEqualTo("HB")
        val fabricantes = graphqlOk("{ fabricantesImunobiologico(input: {query: \"butantan\", showOnlyAtivos: true}) { content { nome idsImunobiologicos } } }", cookie = cookie)
        assertThat(fabricantes.at("/fabricantesImunobiologico/content").map { it["nome"].asText() }).containsExactly("BUTANTAN")
    }

    @Test
    fun `lote salvo e listado, inativado, recusado em duplicidade e excluido`() {
        val cookie = loginProfissional(recursos = listOf(Resources.cadastrarLotesImunobiologico)).cookie
        // A newly saved lot is active.
        val salvo = graphqlOk(salvar, lote("ABC123"), cookie).path("salvarLoteImunobiologico")
        assertThat(salvo["ativo"].asBoolean()).isTrue
        assertThat(salvo.at("/imunobiologico/sigla").asText()).isEqualTo("HB")
        val id = salvo["id"].asLong()

        // Asking with "abc123" for a lot saved as "ABC123" answers true, so the check ignores
        // case.
        assertThat(graphqlOk("query (\$i: LoteImunobiologicoInput!) { loteHasCadastro(input: \$i) }", lote("abc123"), cookie)["loteHasCadastro"].asBoolean()).isTrue
        // Saving the same number again returns an error instead of a second lot.
        assertThat(graphql(salvar, lote("ABC123"), cookie).at("/errors/0/message").asText()).isNotEmpty

        // The input must carry the lot's id so the status change hits the saved lot.
        graphqlOk("mutation (\$i: LoteImunobiologicoInput!) { setStatusLoteImunobiologico(input: \$i, status: false) }", lote("ABC123", id = id), cookie)
        // Template for the list query; %s is filled with false or true for mostrarLotesInativos,
        // and "abc" matches part of the lot number.
        val lista = "{ lotesImunobiologico(input: {filtroImunoFabricante: \"abc\", mostrarLotesInativos: %s}) { content { id ativo } pageInfo { totalElements } } }"
        // After deactivation, the default listing without inactive lots finds nothing.
        assertThat(graphqlOk(lista.format(false), cookie = cookie).at("/lotesImunobiologico/pageInfo/totalElements").asInt()).isZero
        assertThat(graphqlOk(lista.format(true), cookie = cookie).at("/lotesImunobiologico/content/0/ativo").asBoolean()).isFalse

        // another unit's professional sees none of it and may not remove it
        val outro = loginProfissional(recursos = listOf(Resources.cadastrarLotesImunobiologico)).cookie
        // The other unit's professional gets zero lots even with inactive lots included.
        assertThat(graphqlOk(lista.format(true), cookie = outro).at("/lotesImunobiologico/pageInfo/totalElements").asInt()).isZero
        assertThat(graphql("mutation { excluirLoteImunobiologico(idLote: $id) }", cookie = outro).path("errors").isMissingNode).isFalse

        // Deletion returns the removed lot's id, and afterwards not even the listing with inactive
        // lots finds it.
        assertThat(graphqlOk("mutation { excluirLoteImunobiologico(idLote: $id) }", cookie = cookie)["excluirLoteImunobiologico"].asLong()).isEqualTo(id)
        assertThat(graphqlOk(lista.format(true), cookie = cookie).at("/lotesImunobiologico/pageInfo/totalElements").asInt()).isZero
    }

    @Test
    fun `lote sem numero ou de fabricante legado e recusado`() {
        val cookie = loginProfissional(recursos = listOf(Resources.cadastrarLotesImunobiologico)).cookie
        // A null lot number is refused with a validation error on the lote field.
        val semLote = graphql(salvar, lote(null), cookie)
        assertThat(semLote.at("/errors/0/extensions/validationError/lote").asText()).isNotEmpty
        // A legacy manufacturer name is refused with this message.
        val legado = graphql(salvar, lote("XYZ9", fabricante = "SINOVAC/BUTANTAN"), cookie)
        assertThat(legado.toString()).contains("Fabricantes legados não podem ser utilizados na criação de novos lotes.")
    }
}
