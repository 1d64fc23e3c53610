/*
 * Checks the procedure queries of /graphql against the procedures the test database holds. Each
 * test logs a professional in with loginProfissional and sends its queries with that session
 * cookie. graphqlOk gives the data node, and codigos turns an array under a JSON Pointer into the
 * list of its items' codigo values, so the assertions compare plain lists of codes. The tests
 * share nothing but the database, so they can run in any order.
 */
package br.ufsc.bridge.pec.backend.module.procedimento

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The SIGTAP procedures (rows of data/atendimento.sql): the search with its sex and age filters, the automatic
 * procedures of an occupation, the dental ones, by code, and the procedures that require participation.
 */
class ProcedimentoTest : PecHttpTest() {

    /**
     * data.at gives a missing node when the pointer finds nothing, and mapping a missing node
     * yields an empty list, so a wrong path shows up as an empty result rather than an exception;
     * an item without codigo would throw on asText.
     */
    private fun codigos(data: com.fasterxml.jackson.databind.JsonNode, path: String) = data.at(path).map { it["codigo"].asText() }

    @Test
    fun `procedimentos busca pelo nome sem acentos e pelo começo do código`() {
        val cookie = loginProfissional().cookie
        val porNome = graphqlOk("""{ procedimentos(input: { query: "afericao" }) { content { codigo descricao sexo } pageInfo { totalElements } } }""", cookie = cookie)
        // The unaccented term must reach exactly one procedure, and the eight leading digits must
        // match every code that starts with them.
        val porCodigo = graphqlOk("""{ procedimentos(input: { query: "03010100" }) { content { codigo } } }""", cookie = cookie)

        assertThat(codigos(porNome, "/procedimentos/content")).containsExactly("0301100039")
        assertThat(porNome.at("/procedimentos/content/0/sexo").asText()).isEqualTo("AMBOS")
        // 0301010064 and 0301010030 begin with the searched digits and 0301100039 does not, so the
        // prefix match is checked both ways.
        assertThat(codigos(porCodigo, "/procedimentos/content")).contains("0301010064", "0301010030").doesNotContain("0301100039")
    }

    @Test
    fun `procedimentos deixa de fora o que não cabe no sexo ou na idade do cidadão`() {
        val cookie = loginProfissional().cookie
        // ${'$'} puts a literal dollar sign into the raw string, so sexo and idade are GraphQL
        // variables filled from the map given to graphqlOk; idadeEmMeses counts months, so 300 is
        // 25 years and 60 is 5 years.
        val query = """query (${'$'}sexo: Sexo, ${'$'}idade: Int) { procedimentos(input: { query: "citopatologico", sexo: ${'$'}sexo, idadeEmMeses: ${'$'}idade }) { content { codigo } } }"""

        // The same term gives the one procedure for a 25-year-old woman, nothing for a man of that
        // age and nothing for a 5-year-old girl, so both the sex and the age bounds filter.
        assertThat(codigos(graphqlOk(query, mapOf("sexo" to "FEMININO", "idade" to 300), cookie), "/procedimentos/content")).containsExactly("0201020033")
        assertThat(graphqlOk(query, mapOf("sexo" to "MASCULINO", "idade" to 300), cookie).at("/procedimentos/content").size()).isZero
        assertThat(graphqlOk(query, mapOf("sexo" to "FEMININO", "idade" to 60), cookie).at("/procedimentos/content").size()).isZero
    }

    @Test
    fun `procedimentosAutomaticos dependem do CBO da lotação`() {
        // Only the lotação's CBO changes between the two logins, so the different lists come from
        // the occupation alone; containsExactly also fixes their order.
        val medico = graphqlOk("{ procedimentosAutomaticos { codigo } }", cookie = loginProfissional(cbo = "225142").cookie)
        val enfermeiro = graphqlOk("{ procedimentosAutomaticos { codigo } }", cookie = loginProfissional(cbo = "223505").cookie)

        assertThat(codigos(medico, "/procedimentosAutomaticos")).containsExactly("0301010064")
        assertThat(codigos(enfermeiro, "/procedimentosAutomaticos")).containsExactly("0301010030", "0301060118")
    }

    @Test
    fun `procedimentosEvolucaoOdonto só para cirurgião-dentista e só procedimentos odontológicos`() {
        val query = """{ procedimentosEvolucaoOdonto(input: { pageParams: { size: 50 } }) { content { codigo } } }"""
        val dentista = graphqlOk(query, cookie = loginProfissional(cbo = "223208").cookie)

        assertThat(codigos(dentista, "/procedimentosEvolucaoOdonto/content")).contains("0307010031", "0101020074").doesNotContain("0301010064")
        // graphql returns the whole response, so the refusal for a lotação of another CBO is read
        // from its errors array.
        assertThat(graphql(query, cookie = loginProfissional(cbo = "225142").cookie).path("errors").isEmpty).isFalse
    }

    @Test
    fun `procedimentosByCodigos e procedimentosObrigatoriedadeParticipacao`() {
        val cookie = loginProfissional().cookie
        // 9999999999 matches no procedure, so it is simply absent from the result and raises no
        // error.
        val porCodigos = graphqlOk("""{ procedimentosByCodigos(codigos: ["0214010015", "9999999999"]) { codigo descricao } }""", cookie = cookie)
        val obrigatoriedade = graphqlOk(
            "{ procedimentosObrigatoriedadeParticipacao { sigtapsCidadaoObrigatorio sigtapsProfissionalObrigatorio sigtapsCidadaoEProfissionalObrigatorios } }",
            cookie = cookie,
        )

        assertThat(codigos(porCodigos, "/procedimentosByCodigos")).containsExactly("0214010015")
        // These lists hold bare codes, so their items are read with asText instead of through
        // codigos.
        assertThat(obrigatoriedade.at("/procedimentosObrigatoriedadeParticipacao/sigtapsCidadaoObrigatorio").map { it.asText() }).contains("0301100039")
        assertThat(obrigatoriedade.at("/procedimentosObrigatoriedadeParticipacao/sigtapsProfissionalObrigatorio").map { it.asText() }).contains("0301010064")
    }
}
