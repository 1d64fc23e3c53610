// Stand-in for the digital prescription and signature server (prefix /assinatura-digital): it keeps each document that
// the program sends to be signed, lets the professional "sign" it at /assinar/<code> (a plain page: the real one is a
// sign-in service), then issues, serves and cancels it. HTTP Basic login with any non-blank user and password.
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import io.undertow.util.Methods
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AssinaturaDigitalStubServer : StubServer {

    override val prefix = "assinatura-digital"

    class Documento(val tipo: String, val dados: String, val pdf: ByteArray) {
        var assinado = false
        var emitido = false
        var invalidado = false
    }

    /** The documents received, by code. */
    val documentos = ConcurrentHashMap<String, Documento>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        val path = exchange.relativePath.trim('/').split('/')
        val post = exchange.requestMethod == Methods.POST
        when {
            path.size == 2 && path[0] == "assinar" -> assinar(exchange, path[1])
            path.size == 2 && path[0] == "documentos" -> pdf(exchange, documentos[path[1]]?.takeIf { it.emitido })
            !autenticado(exchange) -> exchange.fim(401)
            path == listOf("api", "v1", "credenciais") -> exchange.endExchange()
            post && path.size == 3 && path[0] == "api" -> criar(exchange, path[2])
            post && path.size == 5 && path[4] == "emitir" -> emitir(exchange, path[3])
            post && path.size == 5 && path[4] == "invalidar" -> invalidar(exchange, path[3])
            path.size == 5 && path[4] == "pdf" -> pdf(exchange, documentos[path[3]]?.takeIf { it.emitido && !it.invalidado })
            else -> exchange.fim(404)
        }
    }

    private fun autenticado(exchange: HttpServerExchange): Boolean {
        val basic = exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.removePrefix("Basic ") ?: return false
        val (usuario, senha) = String(Base64.getDecoder().decode(basic)).split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        return usuario.isNotBlank() && senha.isNotBlank()
    }

    /** A multipart body: the part `dados` (JSON) and one PDF part. */
    private fun criar(exchange: HttpServerExchange, tipo: String) {
        val boundary = exchange.requestHeaders.getFirst(Headers.CONTENT_TYPE)?.substringAfter("boundary=", "")?.trim('"')
        if (boundary.isNullOrEmpty()) return exchange.fim(400)
        val partes = partes(exchange.inputStream.readBytes(), boundary)
        val dados = partes.entries.firstOrNull { it.key.contains("name=\"dados\"") }?.value
        val pdf = partes.entries.firstOrNull { it.key.contains("application/pdf") }?.value
        if (dados == null || pdf == null) return exchange.fim(400)
        val codigo = UUID.randomUUID().toString()
        documentos[codigo] = Documento(tipo, String(dados), pdf)
        json(exchange, mapOf("codigo" to codigo))
    }

    private fun assinar(exchange: HttpServerExchange, codigo: String) {
        val documento = documentos[codigo] ?: return exchange.fim(404)
        documento.assinado = true
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "text/html; charset=utf-8")
        exchange.responseSender.send("<html><body>Documento $codigo assinado.</body></html>")
    }

    private fun emitir(exchange: HttpServerExchange, codigo: String) {
        val documento = documentos[codigo]?.takeIf { it.assinado && !it.invalidado }
            ?: return exchange.fim(404)
        documento.emitido = true
        val url = "${exchange.requestScheme}://${exchange.hostAndPort}/$prefix/documentos/$codigo"
        json(
            exchange,
            mapOf(
                "urlAcessoPrescricao" to url,
                "urlAcessoDocumento" to url,
                "nomeArquivo" to "${documento.tipo}-$codigo.pdf",
                "pdfAtestado" to Base64.getEncoder().encodeToString(documento.pdf),
                "pdf" to Base64.getEncoder().encodeToString(documento.pdf),
            ),
        )
    }

    private fun invalidar(exchange: HttpServerExchange, codigo: String) {
        val documento = documentos[codigo] ?: return exchange.fim(404)
        documento.invalidado = true
        exchange.endExchange()
    }

    private fun pdf(exchange: HttpServerExchange, documento: Documento?) {
        if (documento == null) return exchange.fim(404)
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/pdf")
        exchange.outputStream.use { it.write(documento.pdf) }
    }

    private fun json(exchange: HttpServerExchange, body: Any) {
        exchange.responseHeaders.put(Headers.CONTENT_TYPE, "application/json")
        exchange.responseSender.send(mapper.writeValueAsString(body))
    }

    /** The parts of a multipart body, by their header block. */
    private fun partes(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val texto = String(body, Charsets.ISO_8859_1)
        return texto.split("--$boundary").drop(1).filterNot { it.startsWith("--") }.associate { parte ->
            val cabecalho = parte.substringBefore("\r\n\r\n")
            val conteudo = parte.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            cabecalho to conteudo.toByteArray(Charsets.ISO_8859_1)
        }
    }

    private fun HttpServerExchange.fim(status: Int) {
        setStatusCode(status).endExchange()
    }
}
