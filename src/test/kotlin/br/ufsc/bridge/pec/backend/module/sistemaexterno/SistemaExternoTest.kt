/*
 * Checks the GraphQL queries on external systems against the running application. An external
 * system saved straight to the database is read back by id and found by a text search. The listing
 * is refused to a non-administrator. With the STT integration off, the hasIframes and iframes
 * queries for a service report no iframes.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.sistemaexterno.SistemaExterno
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class SistemaExternoTest : PecHttpTest() {

    @Test
    fun `o administrador consulta os sistemas externos`() {
        // The fixed id 7001 is what both queries below look for.
        transaction.execute { dao.persist(SistemaExterno().apply { id = 7001L; nome = "Sistema de Teste Externo" }) }
        val cookie = loginAdmin()

        assertThat(graphqlOk("{ sistemaExterno(id: 7001) { nome } }", cookie = cookie).at("/sistemaExterno/nome").asText())
            .isEqualTo("Sistema de Teste Externo")
        // The search is lower case and matches two words of the saved name, so the match does not
        // depend on letter case.
        val pagina = graphqlOk("{ sistemasExternos(input: {query: \"teste externo\"}) { content { id } pageInfo { totalElements } } }", cookie = cookie)
        assertThat(pagina.at("/sistemasExternos/content/0/id").asText()).isEqualTo("7001")
    }

    @Test
    fun `sistemasExternos recusa quem nao e administrador`() {
        // A plain professional login gets an errors entry instead of data, so this uses graphql
        // rather than graphqlOk.
        val resposta = graphql("{ sistemasExternos(input: {}) { content { id } } }", cookie = loginProfissional().cookie)
        assertThat(resposta.at("/errors/0/message").asText()).isEqualTo("Acesso não permitido.")
    }

    @Test
    fun `sem STT habilitado o atendimento nao tem iframes`() {
        val cookie = loginProfissional().cookie
        val resposta = graphqlOk(
            "{ hasIframes(input: {tipoSistemaExterno: ATENDIMENTO, tipoAtendimentoProfissional: CONSULTA}) " +
                "iframes(input: {tipoSistemaExterno: ATENDIMENTO}) { id } }",
            cookie = cookie,
        )
        // The test settings keep the STT flag off, which is what makes both answers empty here.
        assertThat(resposta.path("hasIframes").asBoolean()).isFalse
        assertThat(resposta.path("iframes").size()).isZero
    }
}
