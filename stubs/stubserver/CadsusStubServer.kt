// Stand-in for the national citizen registry, CADSUS (prefix /cadsus): it keeps the citizens that the program sends
// (PIX, by the program's id of the citizen, its CPF or its CNS), gives a CNS to the ones that come without one, refuses
// a citizen without a full name, and answers the searches (PDQ) from the citizens that it holds.
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

@Suppress("UNCHECKED_CAST")
class CadsusStubServer : StubServer {

    override val prefix = "cadsus"

    /** The citizens held, as the program sent them. */
    val cidadaos = CopyOnWriteArrayList<MutableMap<String, Any?>>()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        val corpo = mapper.readValue(exchange.inputStream, Map::class.java) as Map<String, Any?>
        when (exchange.relativePath) {
            "/pix" -> pix(exchange, corpo.toMutableMap())
            "/pdq" -> responder(exchange, 200, cidadaos.filter { atende(it, corpo) })
            else -> responder(exchange, 404, "")
        }
    }

    private fun pix(exchange: HttpServerExchange, cidadao: MutableMap<String, Any?>) {
        val nome = (cidadao["nome"] as String?)?.trim().orEmpty()
        if (nome.split(Regex("\\s+")).size < 2) return responder(exchange, 422, "MSG_001 - O nome deve ter ao menos duas palavras")
        val anterior = cidadaos.firstOrNull { mesmo(it, cidadao) }
        if ((cidadao["cnss"] as List<*>?).isNullOrEmpty()) {
            cidadao["cnss"] = anterior?.get("cnss") ?: listOf(mapOf("numero" to novoCns(), "situacao" to "D"))
        }
        anterior?.let { cidadaos.remove(it) }
        cidadaos.add(cidadao)
        responder(exchange, 200, mapOf("cns" to ((cidadao["cnss"] as List<Map<String, Any?>>).first()["numero"])))
    }

    private fun mesmo(a: Map<String, Any?>, b: Map<String, Any?>) =
        ids(a).intersect(ids(b)).isNotEmpty() || (a["cpf"] != null && a["cpf"] == b["cpf"]) || cnss(a).intersect(cnss(b)).isNotEmpty()

    private fun atende(cidadao: Map<String, Any?>, criterios: Map<String, Any?>): Boolean {
        val id = criterios["identificadorLocal"] as String?
        val cpf = criterios["cpf"] as String?
        val cns = criterios["cns"] as String?
        val nome = criterios["nome"] as String?
        val nomeMae = criterios["nomeMae"] as String?
        val nascimento = criterios["dataNascimento"] as String?
        if (id == null && cpf == null && cns == null && nome == null && nomeMae == null && nascimento == null) return false
        return (id == null || id in ids(cidadao)) && (cpf == null || cpf == cidadao["cpf"]) && (cns == null || cns in cnss(cidadao)) &&
            (nome == null || (cidadao["nome"] as String?).orEmpty().contains(nome, ignoreCase = true)) &&
            (nomeMae == null || (cidadao["nomeMae"] as String?).orEmpty().contains(nomeMae, ignoreCase = true)) &&
            (nascimento == null || nascimento == cidadao["dataNascimento"])
    }

    private fun ids(cidadao: Map<String, Any?>) = (cidadao["identificadoresLocais"] as List<Map<String, Any?>>?).orEmpty().mapNotNull { it["valor"] }.toSet()

    private fun cnss(cidadao: Map<String, Any?>) = (cidadao["cnss"] as List<Map<String, Any?>>?).orEmpty().mapNotNull { it["numero"] }.toSet()

    /** A definitive CNS (first digit 7): its fifteen digits weighted 15 to 1 sum to a multiple of 11. */
    private fun novoCns(): String {
        while (true) {
            val digitos = mutableListOf(7) + List(13) { Random.nextInt(10) }
            val soma = digitos.mapIndexed { i, d -> d * (15 - i) }.sum()
            val ultimo = (11 - soma % 11) % 11
            if (ultimo < 10) return (digitos + ultimo).joinToString("")
        }
    }
}
