package br.ufsc.bridge.pec.backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.boot.test.web.client.TestRestTemplate
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import org.springframework.util.LinkedMultiValueMap

/**
 * The started program over HTTP, on an empty database: install (the first administrator), log in
 * with that administrator, then ask `info` and `sessao` over /graphql.
 */
@SpringBootTest(
    webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    properties = ["spring.jpa.hibernate.ddl-auto=create-drop"],
)
class InstalacaoLoginInfoTest {

    @Autowired
    private lateinit var rest: TestRestTemplate

    @Autowired
    private lateinit var mapper: ObjectMapper

    @Test
    fun `instala, faz login e consulta info`() {
        val antes = graphql("{ info { instalacaoAtiva } sessao { id } }")
        assertThat(antes.path("errors").isMissingNode).isTrue
        assertThat(antes.at("/data/info/instalacaoAtiva").asBoolean()).isFalse
        assertThat(antes.at("/data/sessao").isNull).isTrue

        val instalado = graphql(
            """
            mutation (${'$'}input: InstalacaoInput!) { instalar(input: ${'$'}input) { id cpf } }
            """.trimIndent(),
            mapOf(
                "input" to mapOf(
                    "tipoInstalacao" to "PRONTUARIO",
                    "novaSenha" to SENHA,
                    "dadosInstalacao" to mapOf("nomeInstalacao" to "Instalação de teste", "linkInstalacao" to "http://localhost"),
                    "profissional" to mapOf(
                        "nomeCivil" to "Administrador de Teste",
                        "cpf" to CPF,
                        "dataNascimento" to "1980-05-10",
                        "sexo" to "MASCULINO",
                        "email" to "administrador@teste.local",
                        "telefone" to "48999999999",
                    ),
                ),
            ),
        )
        assertThat(instalado.path("errors").isMissingNode).withFailMessage("%s", instalado).isTrue
        assertThat(instalado.at("/data/instalar/cpf").asText()).isEqualTo(CPF)

        val recusado = graphql("{ serverTimezoneOffset }")
        assertThat(recusado.at("/errors/0/extensions/classification").asText()).isEqualTo("HttpUnauthorized")

        val cookie = login()

        val depois = graphql(
            "{ info { instalacaoAtiva databaseVendor } serverTime serverTimezoneOffset sessao { id profissional { cpf } } }",
            cookie = cookie,
        )
        assertThat(depois.path("errors").isMissingNode).withFailMessage("%s", depois).isTrue
        assertThat(depois.at("/data/info/instalacaoAtiva").asBoolean()).isTrue
        assertThat(depois.at("/data/info/databaseVendor").asText()).isEqualTo("PostgreSQL")
        assertThat(depois.at("/data/serverTime").asLong()).isPositive
        assertThat(depois.at("/data/sessao/profissional/cpf").asText()).isEqualTo(CPF)
    }

    private fun login(): String {
        val form = LinkedMultiValueMap<String, String>().apply {
            add("username", CPF)
            add("password", SENHA)
        }
        val headers = HttpHeaders().apply { contentType = MediaType.APPLICATION_FORM_URLENCODED }
        val response = rest.postForEntity("/api/login", HttpEntity(form, headers), String::class.java)
        assertThat(response.statusCode.is2xxSuccessful).withFailMessage("%s", response).isTrue
        return response.headers[HttpHeaders.SET_COOKIE].orEmpty()
            .joinToString("; ") { it.substringBefore(';') }
    }

    private fun graphql(query: String, variables: Map<String, Any> = emptyMap(), cookie: String? = null): JsonNode {
        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_JSON
            cookie?.let { add(HttpHeaders.COOKIE, it) }
        }
        val body = mapOf("query" to query, "variables" to variables)
        val response = rest.postForEntity("/graphql", HttpEntity(body, headers), String::class.java)
        assertThat(response.statusCode.is2xxSuccessful).withFailMessage("%s", response).isTrue
        return mapper.readTree(response.body)
    }

    companion object {
        private const val CPF = "52998224725"
        private const val SENHA = "SenhaForte123"
    }
}
