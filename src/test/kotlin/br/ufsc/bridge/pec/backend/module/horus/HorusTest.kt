/*
 * Exercises the three mutations that add a consulted unit, remove one and switch the default
 * consulted unit of a health unit, and reads the result back through the list query. mutacao sends
 * any of the three mutations with one input shape. consultadas reduces the list to a map from unit
 * id to its default flag, so each step compares the whole state at once. Only the first
 * professional holds the connection resource; every other login exists just to create another unit
 * id.
 */
package br.ufsc.bridge.pec.backend.module.horus

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class HorusTest : PecHttpTest() {

    /**
     * The mutation name is spliced into the text, and all three mutations take the same input
     * type. It uses graphql rather than graphqlOk, so callers can read error responses. A null
     * unidadeConsultaId sends a missing id.
     */
    private fun mutacao(nome: String, unidadeSaudeId: Long, unidadeConsultaId: Long?, cookie: String) =
        graphql("mutation (\$i: UnidadeConsultaHorusIds!) { $nome(input: \$i) { id } }", mapOf("i" to mapOf("unidadeSaudeId" to unidadeSaudeId, "unidadeConsultaId" to unidadeConsultaId)), cookie)

    /**
     * associate keeps the last entry for a repeated unit id, so a duplicate in the list would not
     * show as a separate key.
     */
    private fun consultadas(unidadeSaudeId: Long, cookie: String) =
        graphqlOk("{ unidadesConsultaHorus(id: $unidadeSaudeId) { unidadeSaude { id } unidadePadrao } }", cookie = cookie)
            .path("unidadesConsultaHorus").associate { it.at("/unidadeSaude/id").asLong() to it["unidadePadrao"].asBoolean() }

    @Test
    fun `unidades consultadas adicionadas, a padrao trocada e removida`() {
        val logado = loginProfissional(recursos = listOf(Resources.unidadesSaude.conexaoHorus))
        // Each loginProfissional call yields a new unit; only its id is used here.
        val primeira = loginProfissional().unidadeSaudeId
        val segunda = loginProfissional().unidadeSaudeId
        val unidade = logado.unidadeSaudeId

        // The mutation returns the added unit's id. The first unit added becomes the default, as
        // the next assertion shows.
        assertThat(mutacao("adicionarUnidadeConsultaHorus", unidade, primeira, logado.cookie).at("/data/adicionarUnidadeConsultaHorus/id").asLong()).isEqualTo(primeira)
        mutacao("adicionarUnidadeConsultaHorus", unidade, segunda, logado.cookie)
        assertThat(consultadas(unidade, logado.cookie)).isEqualTo(mapOf(primeira to true, segunda to false))

        // Switching the default moves the flag: the old default becomes false and the new one
        // true.
        mutacao("alterarUnidadePadraoHorus", unidade, segunda, logado.cookie)
        assertThat(consultadas(unidade, logado.cookie)).isEqualTo(mapOf(primeira to false, segunda to true))

        // removing a unit that is not the default keeps the default
        val terceira = loginProfissional().unidadeSaudeId
        mutacao("adicionarUnidadeConsultaHorus", unidade, terceira, logado.cookie)
        mutacao("removerUnidadeConsultaHorus", unidade, terceira, logado.cookie)
        assertThat(consultadas(unidade, logado.cookie)).isEqualTo(mapOf(primeira to false, segunda to true))

        // removing the default makes the one left the default
        mutacao("removerUnidadeConsultaHorus", unidade, segunda, logado.cookie)
        assertThat(consultadas(unidade, logado.cookie)).isEqualTo(mapOf(primeira to true))
    }

    @Test
    fun `unidade repetida, sem id ou nao consultada e recusada`() {
        val logado = loginProfissional(recursos = listOf(Resources.unidadesSaude.conexaoHorus))
        val outra = loginProfissional().unidadeSaudeId
        // The first add succeeds, so the identical call on the next line is a duplicate.
        mutacao("adicionarUnidadeConsultaHorus", logado.unidadeSaudeId, outra, logado.cookie)
        assertThat(mutacao("adicionarUnidadeConsultaHorus", logado.unidadeSaudeId, outra, logado.cookie).at("/errors/0/extensions/validationError/unidadeConsultaId").asText()).isNotEmpty
        assertThat(mutacao("adicionarUnidadeConsultaHorus", logado.unidadeSaudeId, null, logado.cookie).at("/errors/0/extensions/validationError/unidadeConsultaId").asText()).isNotEmpty
        // outra + 1000 is an id never added as a consulted unit, so removing it is expected to
        // fail validation.
        assertThat(mutacao("removerUnidadeConsultaHorus", logado.unidadeSaudeId, outra + 1000, logado.cookie).at("/errors/0/extensions/validationError/unidadeConsultaId").asText()).isNotEmpty
    }
}
