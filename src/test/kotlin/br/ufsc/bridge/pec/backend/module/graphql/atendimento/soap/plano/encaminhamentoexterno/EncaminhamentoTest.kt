/*
 * Checks the SISREG specialty search through GraphQL, its paging and its accent-insensitive
 * matching. It also queries a record's referrals, which come back empty for a professional with a
 * permitted CBO and end in errors for an admin session.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

/**
 * The SISREG specialties are searched by description, accents and case aside, a page at a time; the referrals of a
 * record are refused to a session without a CBO that may see them.
 */
class EncaminhamentoTest : PecHttpTest() {

    @Test
    fun `especialidades sisreg buscadas pela descricao`() {
        val cookie = loginAdmin()
        val todas = graphqlOk(
            "{ especialidadesSisreg(filter: {pageParams: {size: 2}}) { content { id descricao } pageInfo { totalElements size } } }",
            cookie = cookie,
        )
        assertThat(todas.at("/especialidadesSisreg/content").size()).isEqualTo(2)
        // Two items on the page while the total is at least 5 shows that paging limits the content
        // but not the count.
        assertThat(todas.at("/especialidadesSisreg/pageInfo/totalElements").asInt()).isGreaterThanOrEqualTo(5)

        val ginecologia = graphqlOk(
            "{ especialidadesSisreg(filter: {query: \"OBSTÉTRICIA\"}) { content { descricao } } }",
            cookie = cookie,
        )
        // The query accents the E and the description accents the I, so the match only works if
        // accents are ignored on both sides.
        assertThat(ginecologia.at("/especialidadesSisreg/content/0/descricao").asText()).isEqualTo("GINECOLOGIA E OBSTETRÍCIA")
    }

    @Test
    fun `encaminhamentos e encaminhamentos especializados do prontuario`() {
        // Record id -1 matches no record, so both lists are empty, and graphqlOk shows this
        // professional's CBO is accepted.
        val medico = loginProfissional()
        val resposta = graphqlOk(
            """{
                encaminhamentos(filter: {prontuarioId: -1, somenteMeus: true}) { tipo }
                encaminhamentosEspecializados(filter: {prontuarioId: -1, pageParams: {size: 5}}) { content { id } pageInfo { totalElements } }
            }""",
            cookie = medico.cookie,
        )
        assertThat(resposta.at("/encaminhamentos").size()).isZero
        assertThat(resposta.at("/encaminhamentosEspecializados/pageInfo/totalElements").asInt()).isZero
    }

    @Test
    fun `encaminhamentos recusados sem CBO`() {
        val cookie = loginAdmin()
        val resposta = graphql("{ encaminhamentos(filter: {prontuarioId: 1}) { tipo } }", cookie = cookie)
        // Only the presence of errors is checked, not their text.
        assertThat(resposta.path("errors").isMissingNode).isFalse
        val especializado = graphql("{ encaminhamentoEspecializado(encaminhamentoId: 1) { id } }", cookie = cookie)
        assertThat(especializado.path("errors").isMissingNode).isFalse
    }
}
