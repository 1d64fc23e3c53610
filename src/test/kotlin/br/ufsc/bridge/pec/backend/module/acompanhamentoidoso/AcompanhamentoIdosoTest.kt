/*
 * Calls two elderly follow-up queries as a professional made by loginProfissional, once under a
 * CBO allowed to ask them and once under the one the test names as a community health agent's.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoidoso

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The follow-up of the elderly: only for the occupations of higher education; nothing recorded gives no date and no
 * IVCF.
 */
class AcompanhamentoIdosoTest : PecHttpTest() {

    /**
     * Ids that no test creates, so the queries find no records and give nulls.
     */
    private val input = "{ prontuarioId: 987654321, cidadaoId: 987654321 }"

    @Test
    fun `ultimaAvaliacaoMultidimensional e ultimoIvcf sem registros dão nulos`() {
        val data = graphqlOk(
            "{ ultimaAvaliacaoMultidimensional(input: $input) ultimoIvcf(input: $input) { ivcf { id } fatoIvcf { id } } }",
            cookie = loginProfissional(cbo = "225142").cookie,
        )

        assertThat(data.at("/ultimaAvaliacaoMultidimensional").isNull).isTrue
        assertThat(data.at("/ultimoIvcf/ivcf").isNull).isTrue
    }

    @Test
    fun `ultimoIvcf é recusado a um agente comunitário de saúde`() {
        // The refusal arrives as a GraphQL error in a 2xx answer; graphql keeps it, where
        // graphqlOk would fail.
        val resposta = graphql("{ ultimoIvcf(input: $input) { id } }", cookie = loginProfissional(cbo = "515105").cookie)

        assertThat(resposta.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpUnauthorized")
    }
}
