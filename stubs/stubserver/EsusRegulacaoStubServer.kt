// Stand-in for the regulation server, e-SUS Regulação (prefix /esus-regulacao): its own catalogue of procedures (with
// their groups' items), risk classifications and request statuses, the centrals that serve the establishments and the
// professionals that it knows (filled by whoever runs it: the tests put them in [estabelecimentos] and
// [profissionais]); it keeps the requests that the program sends, answers the duplicate lookups from them, and asks for
// a bearer token (the certificate's, from the auth server's stand-in) on its /api paths.
package stubserver

import com.fasterxml.jackson.databind.ObjectMapper
import io.undertow.server.HttpHandler
import io.undertow.server.HttpServerExchange
import io.undertow.server.handlers.BlockingHandler
import io.undertow.util.Headers
import java.time.OffsetDateTime
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

@Suppress("UNCHECKED_CAST")
class EsusRegulacaoStubServer : StubServer {

    override val prefix = "esus-regulacao"

    /** A procedure of the catalogue; a group ([itens] not empty) takes up to [qtPaGrupo] of its items. */
    data class Procedimento(
        val codigo: Long, val nome: String, val coUnificado: String, val tipo: String, val coCentralExecutante: Long,
        val tpSexo: String? = null, val qtIdadeMinima: Int? = null, val qtIdadeMaxima: Int? = null,
        val itens: List<Procedimento> = emptyList(), val qtPaGrupo: Int? = null,
    )

    data class Profissional(val habilitadoSolicitante: Boolean, val operador: Boolean)

    val centrais = mapOf(1L to "Central Municipal de Regulação", 2L to "Central Estadual de Regulação")

    val procedimentos = listOf(
        Procedimento(101, "CONSULTA EM CARDIOLOGIA", "0301010072", "CONSULTA", 1),
        Procedimento(102, "CONSULTA EM GINECOLOGIA", "0301010072", "CONSULTA", 1, tpSexo = "F"),
        Procedimento(103, "CONSULTA EM UROLOGIA", "0301010072", "CONSULTA", 1, tpSexo = "M"),
        Procedimento(104, "CONSULTA EM PEDIATRIA", "0301010072", "CONSULTA", 1, qtIdadeMaxima = 12),
        Procedimento(
            201, "EXAMES DE IMAGEM", "0204", "EXAME", 2, qtPaGrupo = 2,
            itens = listOf(
                Procedimento(202, "RADIOGRAFIA DE TORAX", "0204030153", "EXAME", 2),
                Procedimento(203, "MAMOGRAFIA BILATERAL", "0204030188", "EXAME", 2, tpSexo = "F", qtIdadeMinima = 40),
                Procedimento(204, "ULTRASSONOGRAFIA DE PROSTATA", "0205020119", "EXAME", 2, tpSexo = "M"),
            ),
        ),
        Procedimento(301, "HEMOGRAMA COMPLETO", "0202020380", "LABORATORIO", 1),
    )

    val classificacoesRisco = listOf(
        mapOf("coClassificacaoRisco" to 1, "noClassificacaoRisco" to "Emergência", "dsClassificacaoRisco" to "Atendimento imediato", "coCor" to "VERMELHO"),
        mapOf("coClassificacaoRisco" to 2, "noClassificacaoRisco" to "Urgência", "dsClassificacaoRisco" to "Atendimento prioritário", "coCor" to "AMARELO"),
        mapOf("coClassificacaoRisco" to 3, "noClassificacaoRisco" to "Eletivo", "dsClassificacaoRisco" to "Atendimento agendado", "coCor" to "AZUL"),
    )

    val status = listOf(1L to "Pendente", 2L to "Autorizada", 3L to "Negada", 4L to "Agendada")

    /** The central that each establishment (by CNES) requests through. */
    val estabelecimentos = ConcurrentHashMap<String, Long>()

    /** The professionals known at each establishment, by "CPF or CNS@CNES". */
    val profissionais = ConcurrentHashMap<String, Profissional>()

    /** The requests received, as the program sent them, with their number, status and date. */
    val solicitacoes = CopyOnWriteArrayList<MutableMap<String, Any?>>()

    private val sequencia = AtomicLong()

    private val mapper = ObjectMapper()

    override val handler: HttpHandler = BlockingHandler { exchange ->
        val caminho = exchange.relativePath.trimEnd('/')
        val metodo = exchange.requestMethod.toString()
        when {
            caminho == "/v1" -> responder(exchange, 200, mapOf("versao" to "1"))
            caminho == "/health" -> responder(exchange, 200, mapOf("status" to "ok"))
            !caminho.startsWith("/api/") -> responder(exchange, 404, mapOf("message" to "Não encontrado"))
            // Any value that starts with "Bearer " is let through, unlike the real server, which
            // accepts only a token it can validate.
            exchange.requestHeaders.getFirst(Headers.AUTHORIZATION)?.startsWith("Bearer ") != true ->
                responder(exchange, 401, mapOf("message" to "Token ausente"))
            else -> api(exchange, metodo, caminho.removePrefix("/api/v1"))
        }
    }

    private fun api(exchange: HttpServerExchange, metodo: String, caminho: String) {
        val partes = caminho.split('/').filter { it.isNotEmpty() }
        when {
            caminho == "/dominios/classificacoes-risco" -> responder(exchange, 200, classificacoesRisco)
            caminho == "/dominios/status" -> responder(exchange, 200, status.map { mapOf("coSolicitacaoStatus" to it.first, "noSolicitacaoStatus" to it.second) })
            partes.take(2) == listOf("centrais", "estabelecimento") && partes.size >= 3 -> central(exchange, partes[2], partes.getOrNull(3) == "info")
            caminho == "/ambulatorial/profissionais/validar" -> {
                val profissional = profissionais["${param(exchange, "nuCpfCns")}@${param(exchange, "coEstabelecimento")}"]
                responder(exchange, 200, mapOf("encontrado" to (profissional != null), "habilitadoSolicitante" to (profissional?.habilitadoSolicitante == true), "operador" to (profissional?.operador == true)))
            }
            caminho == "/ambulatorial/procedimentos" -> listar(exchange)
            partes.size == 4 && partes[1] == "procedimentos" && partes[3] == "itens" -> {
                val grupo = procedimentos.firstOrNull { it.codigo.toString() == partes[2] && it.coCentralExecutante.toString() == param(exchange, "coCentralExecutante") }
                    ?: return responder(exchange, 404, mapOf("message" to "Procedimento não encontrado na central"))
                responder(exchange, 200, mapOf("itens" to grupo.itens.map {
                    mapOf("coProcedimentoInterno" to it.codigo, "coInterno" to it.codigo.toString(), "coUnificado" to it.coUnificado, "noProcedimentoInterno" to it.nome,
                        "tpSexo" to it.tpSexo, "qtIdadeMinima" to it.qtIdadeMinima, "qtIdadeMaxima" to it.qtIdadeMaxima)
                }))
            }
            caminho == "/ambulatorial/solicitacoes/duplicidade" -> {
                val cpf = param(exchange, "nuCpf")
                val cns = param(exchange, "nuCns")
                val procedimento = param(exchange, "coProcedimento")?.toLong()
                responder(exchange, 200, solicitacoes
                    .filter { it["procedimentoInterno"].toString() == procedimento.toString() && ((cpf != null && it["cpf"] == cpf) || (cns != null && it["cpfCns"] == cns)) }
                    .map { mapOf("coSeqSolicitacao" to it["coSeqSolicitacao"], "coProcedimento" to procedimento, "coSolicitacaoStatus" to it["coSolicitacaoStatus"]) })
            }
            caminho == "/ambulatorial/solicitacoes" && metodo == "POST" -> {
                val solicitacao = mapper.readValue(exchange.inputStream, Map::class.java).toMutableMap() as MutableMap<String, Any?>
                if (procedimentos.none { it.codigo.toString() == solicitacao["procedimentoInterno"].toString() }) {
                    return responder(exchange, 422, mapOf("message" to "Procedimento inexistente"))
                }
                solicitacao["coSeqSolicitacao"] = sequencia.incrementAndGet()
                solicitacao["coSolicitacaoStatus"] = status.first().first
                solicitacao["dtInclusao"] = OffsetDateTime.now().toString()
                solicitacoes.add(solicitacao)
                responder(exchange, 201, solicitacao.filterKeys { it in setOf("coSeqSolicitacao", "coSolicitacaoStatus", "dtInclusao") })
            }
            partes.size >= 3 && partes[1] == "solicitacoes" -> {
                val solicitacao = solicitacoes.firstOrNull { it["coSeqSolicitacao"].toString() == partes[2] }
                    ?: return responder(exchange, 404, mapOf("message" to "Solicitação não encontrada"))
                if (partes.getOrNull(3) == "complementar" && metodo == "PUT") {
                    solicitacao.putAll(mapper.readValue(exchange.inputStream, Map::class.java) as Map<String, Any?>)
                    return responder(exchange, 204, "")
                }
                responder(exchange, 200, solicitacao)
            }
            else -> responder(exchange, 404, mapOf("message" to "Não encontrado"))
        }
    }

    private fun central(exchange: HttpServerExchange, cnes: String, info: Boolean) {
        val central = estabelecimentos[cnes] ?: return responder(exchange, 404, mapOf("message" to "Estabelecimento sem central"))
        if (info) {
            responder(exchange, 200, mapOf("coCnes" to cnes, "coSeqCentral" to central, "noCentral" to centrais[central]))
        } else {
            responder(exchange, 200, mapOf("coSeqCentral" to central, "noCentral" to centrais[central], "parametros" to emptyMap<String, Any>()))
        }
    }

    /** The procedures of a kind that the central of the establishment may request, by name, a page at a time. */
    private fun listar(exchange: HttpServerExchange) {
        val tipo = param(exchange, "tipo")
        val q = param(exchange, "q")
        if (estabelecimentos[param(exchange, "coEstabelecimento")]?.toString() != param(exchange, "coCentral")) {
            return responder(exchange, 403, mapOf("message" to "Estabelecimento não solicita por esta central"))
        }
        val page = param(exchange, "page")?.toInt() ?: 0
        val size = param(exchange, "size")?.toInt() ?: 20
        val todos = procedimentos.filter { it.tipo == tipo && (q == null || it.nome.contains(q, ignoreCase = true)) }
        val pagina = todos.drop(page * size).take(size)
        val totalPages = (todos.size + size - 1) / size
        responder(exchange, 200, mapOf(
            "data" to pagina.map {
                mapOf("codigo" to it.codigo.toString(), "nome" to it.nome, "coUnificado" to it.coUnificado, "stGrupo" to it.itens.isNotEmpty(),
                    "qtPaGrupo" to it.qtPaGrupo, "coCentralExecutante" to it.coCentralExecutante.toString(), "noCentralExecutante" to centrais[it.coCentralExecutante],
                    "tpSexo" to it.tpSexo, "qtIdadeMinima" to it.qtIdadeMinima, "qtIdadeMaxima" to it.qtIdadeMaxima)
            },
            "meta" to mapOf("page" to page, "size" to size, "total" to todos.size, "totalPages" to totalPages, "hasNext" to (page + 1 < totalPages)),
        ))
    }

    private fun param(exchange: HttpServerExchange, nome: String): String? = exchange.queryParameters[nome]?.firstOrNull()
}
