/*
 * Tests the transmission link GraphQL API over HTTP, as a professional granted the
 * send-configuration resource. It covers listing, editing, connection testing, toggling and
 * deleting a link, and the rejections on insert. Links are persisted straight through the DAO by a
 * helper, so each test starts from a known row and finds it again by a text search in the listing.
 */
package br.ufsc.bridge.pec.backend.module.transmissao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.model.transmissao.Node
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class TransmissaoLinkTest : PecHttpTest() {

    /**
     * Listing template where %s receives the search text. mostrarInativos is true so a link stays
     * in the results after it is turned inactive.
     */
    private val lista = "{ transmissaoLink(input: {query: \"%s\", mostrarInativos: true}) { content { id name hostname ativo statusConexao actions { excluir { enabled } } } pageInfo { totalElements } } }"

    /**
     * Persists an active link in its own transaction and returns its id; the non-null assertion
     * covers the nullable result of execute.
     */
    private fun novoLink(nome: String, hostname: String): Long =
        transaction.execute { Node().apply { name = nome; this.hostname = hostname; ativo = true }.also { dao.persist(it) }.id }!!

    @Test
    fun `link listado, editado, testado, inativado e excluido`() {
        val cookie = loginProfissional(recursos = listOf(Resources.transmissao.configurarEnvio)).cookie
        val id = novoLink("Destino municipal", "http://localhost:1")

        graphqlOk("mutation { updateTransmissaoLink(form: {id: $id, name: \"Destino estadual\", hostname: \"http://localhost:1\"}) }", cookie = cookie)
        // Searching for part of the new name must find the renamed link first, and it must still
        // offer deletion.
        val listado = graphqlOk(lista.format("estadual"), cookie = cookie).at("/transmissaoLink/content/0")
        assertThat(listado["id"].asLong()).isEqualTo(id)
        assertThat(listado.at("/actions/excluir/enabled").asBoolean()).isTrue

        // Nothing is expected to listen on port 1 of localhost, so the test expects a refused
        // connection and a false connection status.
        val teste = graphqlOk("mutation { testarConexaoLinkTransmissao(id: $id) { link { statusConexao } validationDescription } }", cookie = cookie)
        assertThat(teste.at("/testarConexaoLinkTransmissao/validationDescription").asText()).startsWith("A conexão foi recusada")
        assertThat(teste.at("/testarConexaoLinkTransmissao/link/statusConexao").asBoolean()).isFalse

        // The toggle flips ativo, which was true when the link was created.
        graphqlOk("mutation { alternarTransmissaoLink(id: $id) }", cookie = cookie)
        assertThat(graphqlOk(lista.format("estadual"), cookie = cookie).at("/transmissaoLink/content/0/ativo").asBoolean()).isFalse

        graphqlOk("mutation { excluirTransmissaoLink(id: $id) }", cookie = cookie)
        assertThat(graphqlOk(lista.format("estadual"), cookie = cookie).at("/transmissaoLink/pageInfo/totalElements").asInt()).isZero
    }

    @Test
    fun `link para a propria instalacao, sem nome ou com nome repetido e recusado`() {
        val cookie = loginProfissional(recursos = listOf(Resources.transmissao.configurarEnvio)).cookie
        // The dollar signs are escaped so the GraphQL variable reaches the server as written
        // instead of being taken as a Kotlin template.
        val inserir = "mutation (\$f: TransmissaoLinkInsertDto!) { inserirTransmissaoLink(form: \$f) }"

        // Using the test server's own root URI as hostname must be refused as sending data to this
        // installation.
        val propria = graphql(inserir, mapOf("f" to mapOf("name" to "Esta instalação", "hostname" to rest.rootUri)), cookie)
        assertThat(propria.at("/errors/0/message").asText()).isEqualTo("Não é possível enviar dados para a própria instalação.")
        assertThat(graphql(inserir, mapOf("f" to mapOf("name" to null, "hostname" to "http://localhost:1")), cookie).at("/errors/0/extensions/validationError/name").asText()).isNotEmpty

        novoLink("Destino repetido", "http://localhost:2")
        // The name differs from the existing one only in letter case and still counts as repeated.
        val repetido = graphql(inserir, mapOf("f" to mapOf("name" to "destino REPETIDO", "hostname" to "http://localhost:3")), cookie)
        assertThat(repetido.at("/errors/0/extensions/validationError/name").asText()).contains("mesmo nome")
    }

    @Test
    fun `link editado mantendo o proprio nome e aceito`() {
        val cookie = loginProfissional(recursos = listOf(Resources.transmissao.configurarEnvio)).cookie
        val id = novoLink("Destino mantido", "http://localhost:4")

        // Saving a link under its own current name must not count as a duplicate; the test passes
        // only if graphqlOk accepts the answer.
        graphqlOk("mutation { updateTransmissaoLink(form: {id: $id, name: \"Destino mantido\", hostname: \"http://localhost:4\"}) }", cookie = cookie)
    }
}
