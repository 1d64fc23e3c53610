// Stand-in for the STT telehealth server (prefix /stt): the exams of each patient (filled by whoever runs it: the tests
// put them in [exames] under the patient's CPF or CNS, each with the address of its artefact) and the employees it
// knows ([funcionarios], by CPF). Its token and authorization-code endpoints are sign-in services, so a plain stand-in:
// any client with an id and a secret gets a token; the other paths ask for one of the tokens it handed out.
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class SttStubServer : StubServer {

    override val prefix = "stt"

    /** An exam (or request) of a patient, in the fields the STT answers; [url] is the address of its artefact. */
    data class Exame(
        val id: Long, val protocolo: String?, val tipo: String, val etapa: String, val dataHora: String?, val modalidade: String,
        val permiteImpressao: String?, val url: String?,
    )

    data class Funcionario(var vinculo: Boolean, val subEmConflito: Boolean = false)

    /** The exams of each patient, by CPF or CNS. */
    val exames = ConcurrentHashMap<String, CopyOnWriteArrayList<Exame>>()

    /** The employees known, by CPF. */
    val funcionarios = ConcurrentHashMap<String, Funcionario>()

    private val tokens = ConcurrentHashMap.newKeySet<String>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        val caminho = exchange.relativePath.trimEnd('/')
        val metodo = exchange.requestMethod.toString()
        val partes = caminho.split('/').filter { it.isNotEmpty() }
        when {
            caminho == "/oauth2/auth/token" && metodo == "POST" -> token(exchange)
            exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.let { it.removePrefix("Bearer ") in tokens } != true ->
                responder(exchange, 401, mapOf("message" to "Token inválido"))
            caminho == "/oauth2-interno/auth/sso/authorization-code" && metodo == "POST" -> {
                val corpo = mapper.readValue(exchange.inputStream, Map::class.java)
                if (corpo["sub"] == null || corpo["redirect_uri"] == null) return@BlockingHandler responder(exchange, 400, mapOf("message" to "sub e redirect_uri obrigatórios"))
                responder(exchange, 200, mapOf("authorization_code" to UUID.randomUUID().toString()))
            }
            partes.take(3) == listOf("administrativo-m2m", "parceiro", "funcionario") && partes.size == 4 -> funcionario(exchange, metodo, partes[3])
            partes.take(2) == listOf("paciente-m2m", "paciente") && partes.size == 3 -> {
                val doPaciente = exames[partes[2]].orEmpty()
                if (doPaciente.isEmpty()) return@BlockingHandler responder(exchange, 404, mapOf("message" to "Paciente não encontrado"))
                responder(exchange, 200, mapOf("exames" to doPaciente.map { mapper.convertValue(it, Map::class.java) - "url" }))
            }
            caminho == "/paciente-m2m/artefato" -> {
                val tipo = exchange.queryParameters["tipo"]?.firstOrNull()
                val protocolo = exchange.queryParameters["protocolo"]?.firstOrNull()
                    ?.let { runCatching { String(Base64.getDecoder().decode(it)) }.getOrNull() }
                    ?: return@BlockingHandler responder(exchange, 400, mapOf("message" to "Protocolo inválido"))
                exames.values.flatten().firstOrNull { it.protocolo == protocolo && it.tipo == tipo && it.url != null }
                    ?.let { responder(exchange, 200, it.url!!) } ?: responder(exchange, 404, mapOf("message" to "Artefato não encontrado"))
            }
            else -> responder(exchange, 404, mapOf("message" to "Não encontrado"))
        }
    }

    /** Client credentials: any client id and secret get a new token valid for an hour. */
    private fun token(exchange: HttpServerExchange) {
        val corpo = mapper.readValue(exchange.inputStream, Map::class.java)
        if (exchange.queryParameters["grant_type"]?.firstOrNull() != "client_credentials" ||
            (corpo["client_id"] as? String).isNullOrBlank() || (corpo["client_secret"] as? String).isNullOrBlank()
        ) {
            return responder(exchange, 400, mapOf("message" to "Credenciais inválidas"))
        }
        val token = UUID.randomUUID().toString()
        // Tokens are never removed, so one still passes the check in the handler after the 3600
        // seconds of expires_in, whereas an OAuth2 server refuses an access token once it has
        // expired.
        tokens.add(token)
        responder(exchange, 200, mapOf("access_token" to token, "expires_in" to 3600))
    }

    /** GET tells whether the employee exists, is linked and its sub is in conflict; PUT links a known employee. */
    private fun funcionario(exchange: HttpServerExchange, metodo: String, cpf: String) {
        val funcionario = funcionarios[cpf]
        when {
            metodo == "PUT" && funcionario == null -> responder(exchange, 400, mapOf("message" to "Funcionário $cpf não cadastrado"))
            metodo == "PUT" -> {
                funcionario!!.vinculo = true
                responder(exchange, 204, "")
            }
            else -> responder(exchange, 200, mapOf(
                "funcionarioExiste" to (funcionario != null), "vinculoExiste" to (funcionario?.vinculo == true), "subEmConflito" to (funcionario?.subEmConflito == true),
            ))
        }
    }
}
