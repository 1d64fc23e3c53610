// Stand-in for the pharmacy server of the menstrual-dignity programme (autorização de retirada de absorventes), used
// by FarmaciaWebClient: it keeps the authorizations that the program issues, per beneficiary CPF, and answers the
// lookups and the PDF export from them. Its token endpoint (the sign-in part) is a plain stand-in that hands out a
// random token to anyone.
package stubserver

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.util.Headers
import io.undertow.util.Methods
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class FarmaciaStubServer : StubServer {

    override val prefix = "farmacia"

    private val mapper = ObjectMapper()

    /** The authorizations issued so far, by the beneficiary's CPF. */
    private val autorizacoes = ConcurrentHashMap<String, Map<String, Any?>>()

    override val handler: HttpHandler = HttpHandler { exchange ->
        if (exchange.isInIoThread) {
            exchange.dispatch(Runnable { exchange.startBlocking(); responder(exchange) })
        } else {
            exchange.startBlocking()
            responder(exchange)
        }
    }

    private fun responder(exchange: HttpServerExchange) {
        val path = exchange.relativePath.trimEnd('/').split('/').filter { it.isNotEmpty() }
        when {
            path == listOf("api", "token") -> json(exchange, 200, mapOf("token" to UUID.randomUUID().toString(), "expires" to 300_000L))
            exchange.requestMethod == Methods.POST && path == listOf("api", "v1", "autorizacao-absorvente", "emissao", "por-terceiro") ->
                emitir(exchange, mapper.readTree(exchange.inputStream))
            exchange.requestMethod == Methods.GET && path.size == 6 && path.take(4) == listOf("api", "v1", "autorizacao-absorvente", "exportar") ->
                exportar(exchange, path[4], path[5])
            exchange.requestMethod == Methods.GET && path.size == 4 && path.take(3) == listOf("api", "v1", "autorizacao-absorvente") ->
                autorizacoes[path[3]]?.let { json(exchange, 200, it) } ?: erro(exchange, 404, "api.resource-notfound", "Beneficiário não encontrado.")
            else -> erro(exchange, 404, "api.resource-notfound", "Recurso não encontrado.")
        }
    }

    private fun emitir(exchange: HttpServerExchange, input: JsonNode) {
        val cpf = input.path("cpf").textValue()
        val rms = input.path("rms").path("rms").textValue()
        if (cpf.isNullOrBlank()) return erro(exchange, 400, "api.usersus-resource-notfound", "Usuário do SUS não encontrado.")
        if (rms.isNullOrBlank()) return erro(exchange, 400, "api.rms-resource-notfound", "RMS não encontrado.")
        val hash = UUID.randomUUID().toString().replace("-", "")
        val anterior = autorizacoes[cpf]
        autorizacoes[cpf] = mapOf(
            "cns" to input.path("cns").textValue(),
            "dtEmissaoCertificado" to LocalDate.now().toString(),
            "dtNascimento" to input.path("dtNascimento").textValue(),
            "dtValidade" to LocalDate.now().plusMonths(6).toString(),
            "hash" to hash,
            "nome" to input.path("nome").textValue(),
            "nomeMae" to input.path("nomeMae").textValue(),
            "nomeSocial" to null,
            "qtCertificadoGerado" to ((anterior?.get("qtCertificadoGerado") as? Long) ?: 0L) + 1,
            "rms" to mapOf("rms" to rms, "uf" to input.path("rms").path("uf").textValue()),
        )
        json(exchange, 200, mapOf("cpf" to cpf, "hash" to hash))
    }

    /** The authorization as a one-page PDF with its data, when the hash is the one issued for that CPF. */
    private fun exportar(exchange: HttpServerExchange, cpf: String, hash: String) {
        val autorizacao = autorizacoes[cpf]
        if (autorizacao == null || autorizacao["hash"] != hash) return erro(exchange, 400, "api.error-validate-hash", "Hash inválido.")
        val texto = "Autorizacao de retirada de absorventes - CPF $cpf - ${autorizacao["nome"]} - valida ate ${autorizacao["dtValidade"]} - $hash"
            .replace("(", "").replace(")", "").replace("\\", "")
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/pdf")
        exchange.responseSender.send(java.nio.ByteBuffer.wrap(pdf(texto)))
    }

    private fun pdf(texto: String): ByteArray {
        val conteudo = "BT /F1 10 Tf 40 800 Td ($texto) Tj ET"
        val objetos = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${conteudo.length} >>\nstream\n$conteudo\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val saida = StringBuilder("%PDF-1.4\n")
        val posicoes = objetos.mapIndexed { i, objeto -> saida.length.also { saida.append("${i + 1} 0 obj\n$objeto\nendobj\n") } }
        val xref = saida.length
        saida.append("xref\n0 ${objetos.size + 1}\n0000000000 65535 f \n")
        posicoes.forEach { saida.append(String.format("%010d 00000 n \n", it)) }
        saida.append("trailer\n<< /Size ${objetos.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return saida.toString().toByteArray(Charsets.ISO_8859_1)
    }

    private fun erro(exchange: HttpServerExchange, status: Int, codigo: String, mensagem: String) =
        json(exchange, status, listOf(mapOf("error" to codigo, "message" to mensagem)))

    private fun json(exchange: HttpServerExchange, status: Int, body: Any) {
        exchange.statusCode = status
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(body))
    }
}
