/*
 * Checks over /graphql, as a logged-in administrator, that autorizarContraChave refuses a bad
 * counter-key. It also checks that the administrator query and mutations stay closed when no
 * authorization is kept in the session, and that the administrator can switch videochamadas on.
 * Requests that must reach the resolver go through comCsrf, which sends a matching CSRF cookie and
 * header. The first request goes through the inherited graphql helper without that header, so it
 * only gets the generic refusal.
 */
package br.ufsc.bridge.pec.backend.module.administrador

import br.ufsc.bridge.pec.backend.PecHttpTest
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType

class AdministradorTest : PecHttpTest() {

    private val autorizar = "mutation (\$input: AutorizarContraChaveInput!) { autorizarContraChave(input: \$input) }"

    @Test
    fun `autorizarContraChave recusa a contra-chave e deixa as mutations do administrador fechadas`() {
        // instalar is called before login, and the cookie that login returns carries the session
        // for every request below; novoCpf supplies a fresh CPF for the input.
        instalar()
        val cookie = login(ADMIN_CPF, SENHA)
        val input = mapOf("finalidade" to "DEFINIR_ADMINISTRADOR", "contraChave" to "ab12-cd34", "cpf" to novoCpf())

        // without the CSRF header
        assertThat(graphql(autorizar, mapOf("input" to input), cookie).toString()).contains("Não foi possível concluir a operação.")
        // the licence check refuses every counter-key
        assertThat(comCsrf(autorizar, mapOf("input" to input), cookie)).contains("Contra-chave inválida.")
        assertThat(comCsrf(autorizar, mapOf("input" to input + ("contraChave" to "")), cookie)).contains("Preenchimento obrigatório.")

        // no authorization in the session
        assertThat(comCsrf("{ profissionalRedefinicaoAdministrador { id } }", emptyMap(), cookie)).contains("Não foi possível concluir a operação.")
        // Each of the three mutations is sent with a valid CSRF token after the authorization was
        // refused, and each gets the same generic message, so none of them runs without an
        // authorization in the session.
        listOf(
            "mutation { alterarAdministrador(input: {novaSenha: \"NovaSenha123\"}) }",
            "mutation { redefinirSenhaAdministrador(input: {novaSenha: \"NovaSenha123\"}) }",
            "mutation { cadastrarAdministrador(input: {novaSenha: \"NovaSenha123\", profissional: {nomeCivil: \"Ana\", cpf: \"${novoCpf()}\"}}) }",
        ).forEach { assertThat(comCsrf(it, emptyMap(), cookie)).contains("Não foi possível concluir a operação.") }
    }

    @Test
    fun `o administrador altera a configuração de videochamadas da instalação`() {
        // Built by hand rather than through comCsrf: it adds only JSON, the cookie from loginAdmin
        // and X-Forwarded-Proto set to https, with no CSRF header.
        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_JSON
            add(HttpHeaders.COOKIE, loginAdmin())
            add("X-Forwarded-Proto", "https")
        }
        val alterar = "mutation { alterarConfiguracaoVideochamadas(input: {habilitado: true}) { habilitado } }"
        val resposta = mapper.readTree(rest.postForEntity("/graphql", HttpEntity(mapOf("query" to alterar), headers), String::class.java).body)
        // The result is read as a JSON pointer, and withFailMessage prints the whole response when
        // habilitado is not true.
        assertThat(resposta.at("/data/alterarConfiguracaoVideochamadas/habilitado").asBoolean()).withFailMessage("%s", resposta).isTrue
    }

    /** A GraphQL post of the session, with a CSRF token in both its XSRF-TOKEN cookie and the X-XSRF-TOKEN header. */
    private fun comCsrf(query: String, variables: Map<String, Any?>, cookie: String): String {
        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_JSON
            // Any XSRF-TOKEN already in the cookie string is dropped before the fixed one is
            // appended, so the cookie holds exactly one token and it equals the header; for
            // example "SESSION=a; XSRF-TOKEN=b" becomes "SESSION=a; XSRF-TOKEN=token-de-teste".
            add(HttpHeaders.COOKIE, cookie.split("; ").filterNot { it.startsWith("XSRF-TOKEN=") }.plus("XSRF-TOKEN=token-de-teste").joinToString("; "))
            add("X-XSRF-TOKEN", "token-de-teste")
        }
        // The body is returned as raw text, so callers assert on message substrings, and the !!
        // fails the test on an empty body.
        return rest.postForEntity("/graphql", HttpEntity(mapOf("query" to query, "variables" to variables), headers), String::class.java).body!!
    }
}
