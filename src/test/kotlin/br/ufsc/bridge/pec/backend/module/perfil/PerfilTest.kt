/*
 * Checks the profile queries as administrator: listing the resources of an access type, finding
 * the installer profile and reading its details, and refusing a professional without the profile
 * resource.
 */
package br.ufsc.bridge.pec.backend.module.perfil

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test

class PerfilTest : PecHttpTest() {

    @Test
    fun `recursos lista os recursos de um tipo de acesso`() {
        // The query returns resource uris, which are compared against the uri() of known
        // resources.
        val recursos = graphqlOk("{ recursos(tipoAcesso: LOTACAO) }", cookie = loginAdmin()).path("recursos").map { it.asText() }
        assertThat(recursos).contains(Resources.perfis.uri(), Resources.agenda.agendar.uri())
    }

    @Test
    fun `perfis e perfil mostram o perfil do instalador com seus recursos`() {
        val cookie = loginAdmin()
        // Search "instal" with page size 5; the first result is expected to be INSTALADOR.
        val perfis = graphqlOk(
            "{ perfis(input: {query: \"instal\", pageParams: {size: 5}}) { content { id nome } pageInfo { totalElements } } }",
            cookie = cookie,
        ).path("perfis")
        assertThat(perfis.at("/content/0/nome").asText()).isEqualTo("INSTALADOR")

        // The id of the first search result is passed as the query variable.
        val perfil = graphqlOk(
            "query (\$id: ID!) { perfil(id: \$id) { nome tipoPerfil recursos actions { excluir { enabled hint } } } }",
            mapOf("id" to perfis.at("/content/0/id").asText()),
            cookie,
        ).path("perfil")
        assertThat(perfil.path("tipoPerfil").asText()).isEqualTo("ADMINISTRADOR_GERAL")
        assertThat(perfil.path("recursos").map { it.asText() }).contains(Resources.cnes.uri())
        // The installer is a default profile, so its delete action carries this hint.
        assertThat(perfil.at("/actions/excluir/hint").asText()).isEqualTo("Perfil padrão não pode ser excluído")
    }

    @Test
    fun `perfis recusa quem nao tem o recurso`() {
        // The professional holds only the agenda resource, so the profile listing is refused with
        // "Acesso não permitido.".
        val logado = loginProfissional(recursos = listOf(Resources.agenda))
        val resposta = graphql("{ perfis(input: {}) { content { id } } }", cookie = logado.cookie)
        assertThat(resposta.at("/errors/0/message").asText()).isEqualTo("Acesso não permitido.")
    }
}
