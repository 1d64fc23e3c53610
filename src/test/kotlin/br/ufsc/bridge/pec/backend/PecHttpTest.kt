package br.ufsc.bridge.pec.backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.assertj.core.api.Assertions.assertThat
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.boot.test.web.client.TestRestTemplate
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import org.springframework.util.LinkedMultiValueMap
import stubserver.StubServers

/**
 * The shared frame of the tests that call the started program over HTTP: one program (one Spring context) for all of
 * them, on a database made anew when it starts, the outside servers' stand-ins running, and the calls to log in and to
 * ask GraphQL.
 */
@SpringBootTest(
    webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    // the tests keep JMX off unless told (SpringBootContextLoader); the program's JMX operations are jobs
    properties = ["spring.jpa.hibernate.ddl-auto=create-drop", "spring.jmx.enabled=true"],
)
abstract class PecHttpTest {

    init {
        StubServers.start()
    }

    @Autowired
    protected lateinit var rest: TestRestTemplate

    @Autowired
    protected lateinit var mapper: ObjectMapper

    /** Installs the program with the first administrator, unless done before in this run. */
    protected fun instalar() {
        if (graphql("{ info { instalacaoAtiva } }").at("/data/info/instalacaoAtiva").asBoolean()) return
        val instalado = graphql(
            "mutation (\$input: InstalacaoInput!) { instalar(input: \$input) { id cpf } }",
            mapOf(
                "input" to mapOf(
                    "tipoInstalacao" to "PRONTUARIO",
                    "novaSenha" to SENHA,
                    "dadosInstalacao" to mapOf("nomeInstalacao" to "Instalação de teste", "linkInstalacao" to "http://localhost"),
                    "profissional" to mapOf(
                        "nomeCivil" to "Administrador de Teste",
                        "cpf" to ADMIN_CPF,
                        "dataNascimento" to "1980-05-10",
                        "sexo" to "MASCULINO",
                        "email" to "administrador@teste.local",
                        "telefone" to "48999999999",
                    ),
                ),
            ),
        )
        assertThat(instalado.path("errors").isMissingNode).withFailMessage("%s", instalado).isTrue
    }

    /** Installs if needed and logs the first administrator in; gives the session's cookie. */
    protected fun loginAdmin(): String {
        instalar()
        return login(ADMIN_CPF, SENHA)
    }

    /** Logs in through POST /api/login; gives the session's cookie. */
    protected fun login(cpf: String, senha: String): String {
        val form = LinkedMultiValueMap<String, String>().apply {
            add("username", cpf)
            add("password", senha)
        }
        val headers = HttpHeaders().apply { contentType = MediaType.APPLICATION_FORM_URLENCODED }
        val response = rest.postForEntity("/api/login", HttpEntity(form, headers), String::class.java)
        assertThat(response.statusCode.is2xxSuccessful).withFailMessage("%s", response).isTrue
        return response.headers[HttpHeaders.SET_COOKIE].orEmpty().joinToString("; ") { it.substringBefore(';') }
    }

    /** Posts a GraphQL query (with its variables, as the session of [cookie]) and gives the whole answer. */
    protected fun graphql(query: String, variables: Map<String, Any?> = emptyMap(), cookie: String? = null): JsonNode {
        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_JSON
            cookie?.let { add(HttpHeaders.COOKIE, it) }
        }
        val response = rest.postForEntity("/graphql", HttpEntity(mapOf("query" to query, "variables" to variables), headers), String::class.java)
        assertThat(response.statusCode.is2xxSuccessful).withFailMessage("%s", response).isTrue
        return mapper.readTree(response.body)
    }

    /** As [graphql], failing on any error; gives `data`. */
    protected fun graphqlOk(query: String, variables: Map<String, Any?> = emptyMap(), cookie: String? = null): JsonNode {
        val answer = graphql(query, variables, cookie)
        assertThat(answer.path("errors").isMissingNode).withFailMessage("%s", answer).isTrue
        return answer.path("data")
    }

    companion object {
        const val ADMIN_CPF = "52998224725"
        const val SENHA = "SenhaForte123"
    }
}
