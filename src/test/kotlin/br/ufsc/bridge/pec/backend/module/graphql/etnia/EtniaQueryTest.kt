/*
 * Checks the etnias GraphQL query as an administrator. With no filter the names come back sorted
 * and include two known ones. A partial, lower-case, accented filter matches exactly one name, and
 * totalElements agrees.
 */
package br.ufsc.bridge.pec.backend.module.graphql.etnia

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class EtniaQueryTest : PecHttpTest() {

    /**
     * Asks for one page of up to 50 entries; a null query means no filter.
     */
    private fun etnias(query: String?) = graphqlOk(
        "query (\$input: EtniaInput!) { etnias(input: \$input) { content { id nome } pageInfo { totalElements } } }",
        mapOf("input" to mapOf("query" to query, "pageParams" to mapOf("size" to 50))),
        loginAdmin(),
    ).path("etnias")

    @Test
    fun `etnias lists the ethnicities by name`() {
        val nomes = etnias(null).path("content").map { it.path("nome").asText() }
        assertThat(nomes).contains("GUARANI", "KAINGANG").isSorted
    }

    @Test
    fun `the query matches part of the name, ignoring case and accents`() {
        val pagina = etnias("kaíng")
        assertThat(pagina.path("content").map { it.path("nome").asText() }).containsExactly("KAINGANG")
        assertThat(pagina.path("pageInfo").path("totalElements").asInt()).isEqualTo(1)
    }
}
