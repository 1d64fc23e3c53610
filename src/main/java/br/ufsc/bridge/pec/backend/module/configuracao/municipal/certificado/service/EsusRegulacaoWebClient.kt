/*
 * Calls the e-SUS Regulacao REST API for one municipality and returns typed DTOs, or throws typed
 * EsusRegulacaoException subclasses. Each public method describes its request as a lambda and
 * hands it to executarAutenticado or executarSemAutenticacao. Those run it inside protegido, which
 * applies a per-kind deadline and, for reads, a non-blocking concurrency limit. Authenticated
 * calls first get a bearer token through a single shared in-flight fetch, a cache with an expiry
 * margin and a window that remembers recent token failures; this state is guarded by lockToken.
 * classificar turns every HTTP response or transport error into a Resultado, and extrair turns
 * that into a value or an exception, retrying exactly once on HTTP 401.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.CentralComParametrosResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ClassificacaoRiscoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ComplementarSolicitacaoDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.CreateSolicitacaoDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.DuplicidadeResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.EstabelecimentoCentralResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.EsusRegulacaoObjectMapper
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HealthResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HelloResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.PaginatedResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoGrupoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProfissionalValidacaoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoDetalhadaResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.StatusResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoAcessoNegadoException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoCertificadoInativoException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoIndisponivelException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoNaoEncontradoException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoRequisicaoInvalidaException

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JsonMappingException

import java.net.URI
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

import org.slf4j.LoggerFactory
import org.springframework.core.NestedExceptionUtils
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.http.codec.ClientCodecConfigurer
import org.springframework.http.codec.json.Jackson2JsonDecoder
import org.springframework.http.codec.json.Jackson2JsonEncoder
import org.springframework.web.reactive.function.client.ClientResponse
import org.springframework.web.reactive.function.client.WebClient
import org.springframework.web.reactive.function.client.bodyToMono
import org.springframework.web.util.UriBuilder

import reactor.core.publisher.Mono

class EsusRegulacaoWebClient(
    municipioId: Long?,
    baseUrl: String?,
    private val clock: Clock = Clock.systemUTC(),
    private val protecao: EsusRegulacaoProtecaoConfig = EsusRegulacaoProtecaoConfig(),
) : WebClientCertificado(
    municipioId,
    TOKEN_URI,
    baseUrl,
) {
    /**
     * After the inherited setup, the client is rebuilt with the codecs from configurarCodecs; if
     * the inherited client is null it stays null, and clienteServico later reports the certificate
     * as inactive.
     */
    override fun createWebServiceClient() {
        super.createWebServiceClient()
        webServiceClient = webServiceClient?.mutate()?.codecs(::configurarCodecs)?.build()
    }

    /**
     * Bulkhead with one permit per allowed simultaneous call; only call kinds with usaBulkhead
     * take a permit, and they never wait for one.
     */
    private val vagas = Semaphore(protecao.maxChamadasSimultaneas)

    /**
     * Refusals counted since the last WARN, reported and reset to zero by avisarRecusa.
     */
    private val recusasSemAviso = AtomicInteger()

    /**
     * Long.MIN_VALUE means no refusal warning has been logged yet.
     */
    private val ultimoAvisoRecusa = AtomicLong(Long.MIN_VALUE)

    /**
     * Guards sslToken, expires, buscaToken and falhaToken together, so cache checks, single-flight
     * registration and result recording are seen as one step.
     */
    private val lockToken = Any()

    /**
     * Token fetch currently in flight, shared by every caller that arrives while it runs; null
     * when no fetch is running.
     */
    private var buscaToken: CompletableFuture<Resultado<String>>? = null

    /**
     * Last token failure and the instant until which non-ignoring call kinds fail fast with it
     * instead of contacting the auth server.
     */
    private var falhaToken: FalhaToken? = null

    /**
     * Unauthenticated availability probe, bounded by the availability timeout and by the bulkhead.
     */
    fun hello(): HelloResponseDto =
        executarSemAutenticacao(
            leitor = corpo(),
            tipo = TipoChamada.DISPONIBILIDADE,
        ) { it.get().uri(HELLO) }

    fun health(): HealthResponseDto =
        executarSemAutenticacao(
            leitor = corpo(),
            tipo = TipoChamada.DISPONIBILIDADE,
        ) { it.get().uri(HEALTH) }

    /**
     * ENVIO has no deadline and no bulkhead, so this blocks until the server answers or the
     * transport fails.
     */
    fun criarSolicitacao(dto: CreateSolicitacaoDto): SolicitacaoResponseDto =
        executarAutenticado(
            leitor = corpo(),
            tipo = TipoChamada.ENVIO,
        ) { it.post().uri(SOLICITACOES).contentType(MediaType.APPLICATION_JSON).bodyValue(dto) }

    /**
     * The response body is discarded by semCorpo, so any 2xx status counts as success.
     */
    fun complementarSolicitacao(
        id: Long,
        dto: ComplementarSolicitacaoDto,
    ) {
        executarAutenticado(
            leitor = semCorpo(),
            tipo = TipoChamada.ENVIO,
        ) {
            // The id fills the path template and is never sent as a query parameter.
            it
                .put()
                .uri { builder ->
                    montarUri(
                        builder,
                        SOLICITACAO_COMPLEMENTAR,
                        mapOf("id" to id),
                    )
                }.contentType(MediaType.APPLICATION_JSON)
                .bodyValue(dto)
        }
    }

    /**
     * Uses the LEITURA defaults, so the read timeout and the bulkhead both apply; the enum name is
     * sent as the query value.
     */
    fun buscarSolicitacaoPorId(
        id: Long,
        tipoSolicitacao: TipoSolicitacaoEnum,
    ): SolicitacaoDetalhadaResponseDto =
        executarAutenticado(
            leitor = corpo(),
            requisicao = {
                it
                    .get()
                    .uri { builder ->
                        montarUri(
                            builder,
                            SOLICITACAO_POR_ID,
                            mapOf("id" to id),
                            mapOf("tipoSolicitacao" to tipoSolicitacao.name),
                        )
                    }
            },
        )

    /**
     * A null CPF or CNS is left out of the query string by montarUri instead of being sent as
     * empty.
     */
    fun buscarDuplicidade(
        nuCpf: String?,
        nuCns: String?,
        coProcedimento: Long,
    ): List<DuplicidadeResponseDto> =
        executarAutenticado(
            leitor = corpo(),
            requisicao = {
                it
                    .get()
                    .uri { builder ->
                        montarUri(
                            builder,
                            SOLICITACOES_DUPLICIDADE,
                            query =
                                mapOf(
                                    "nuCpf" to nuCpf,
                                    "nuCns" to nuCns,
                                    "coProcedimento" to coProcedimento,
                                ),
                        )
                    }
            },
        )

    /**
     * Marked as an availability call, so it gets timeoutDisponibilidade instead of the read
     * timeout.
     */
    fun validarProfissional(
        nuCpfCns: String,
        coEstabelecimento: String,
    ): ProfissionalValidacaoResponseDto =
        executarAutenticado(
            leitor = corpo(),
            tipo = TipoChamada.DISPONIBILIDADE,
        ) {
            it
                .get()
                .uri { builder ->
                    montarUri(
                        builder,
                        PROFISSIONAIS_VALIDAR,
                        query =
                            mapOf(
                                "nuCpfCns" to nuCpfCns,
                                "coEstabelecimento" to coEstabelecimento,
                            ),
                    )
                }
        }

    /**
     * Paging and search arguments are optional; for example, with page=null and q=null only tipo,
     * coEstabelecimento, coCentral and size go into the query.
     */
    fun listarProcedimentos(
        tipo: TipoSolicitacaoEnum,
        coEstabelecimento: String,
        coCentral: Long,
        page: Int?,
        size: Int?,
        q: String?,
    ): PaginatedResponseDto<ProcedimentoResponseDto> =
        executarAutenticado(
            leitor = corpo(),
            requisicao = {
                it
                    .get()
                    .uri { builder ->
                        montarUri(
                            builder,
                            PROCEDIMENTOS,
                            query =
                                mapOf(
                                    "tipo" to tipo.name,
                                    "coEstabelecimento" to coEstabelecimento,
                                    "coCentral" to coCentral,
                                    "page" to page,
                                    "size" to size,
                                    "q" to q,
                                ),
                        )
                    }
            },
        )

    /**
     * One value fills the path and the other is sent as a query parameter.
     */
    fun obterItensGrupo(
        coProcedimentoInterno: Long,
        coCentralExecutante: Long,
    ): ProcedimentoGrupoResponseDto =
        executarAutenticado(
            leitor = corpo(),
            requisicao = {
                it
                    .get()
                    .uri { builder ->
                        montarUri(
                            builder,
                            PROCEDIMENTO_ITENS,
                            mapOf("coProcedimentoInterno" to coProcedimentoInterno),
                            mapOf("coCentralExecutante" to coCentralExecutante),
                        )
                    }
            },
        )

    fun buscarCentralPorEstabelecimento(id: String): CentralComParametrosResponseDto =
        executarAutenticado(
            leitor = corpo(),
            requisicao = {
                it
                    .get()
                    .uri { builder ->
                        montarUri(builder, CENTRAL_POR_ESTABELECIMENTO, mapOf("id" to id))
                    }
            },
        )

    /**
     * Same path id as buscarCentralPorEstabelecimento, but with the /info suffix and the
     * availability timeout.
     */
    fun buscarEstabelecimentoComCentral(id: String): EstabelecimentoCentralResponseDto =
        executarAutenticado(
            leitor = corpo(),
            tipo = TipoChamada.DISPONIBILIDADE,
        ) {
            it
                .get()
                .uri { builder ->
                    montarUri(builder, CENTRAL_ESTABELECIMENTO_INFO, mapOf("id" to id))
                }
        }

    fun listarClassificacoesRisco(): List<ClassificacaoRiscoResponseDto> =
        executarAutenticado(
            leitor = corpo(),
            requisicao = {
                it
                    .get()
                    .uri(CLASSIFICACOES_RISCO)
            },
        )

    fun listarStatus(): List<StatusResponseDto> =
        executarAutenticado(
            leitor = corpo(),
            requisicao = {
                it
                    .get()
                    .uri(STATUS)
            },
        )

    /**
     * Fetches or reuses the token with no deadline and no bulkhead, and ignores a stored failure
     * window; any EsusRegulacaoException becomes null instead of propagating.
     */
    override fun sslToken(): String? =
        try {
            obterToken(TipoChamada.VALIDACAO_CERTIFICADO, prazo = null)
        } catch (e: EsusRegulacaoException) {
            null
        }

    /**
     * Adds the header to the same spec it received and returns it, so each call needs a freshly
     * built spec.
     */
    private fun autenticar(
        spec: WebClient.RequestHeadersSpec<*>,
        tokenCertificado: String,
    ): WebClient.RequestHeadersSpec<*> {
        spec.header(HttpHeaders.AUTHORIZATION, "Bearer $tokenCertificado")
        return spec
    }

    /**
     * On a first 401, the request is built again from requisicao, because a spec cannot be reused
     * once its header is set. A fresh token is fetched and the call is sent once more under the
     * same deadline. A second 401 reaches extrair and becomes EsusRegulacaoAcessoNegadoException
     * with status 401.
     */
    private fun <T> executarAutenticado(
        leitor: (ClientResponse) -> Mono<T>,
        tipo: TipoChamada = TipoChamada.LEITURA,
        requisicao: (WebClient) -> WebClient.RequestHeadersSpec<*>,
    ): T =
        protegido(tipo) { prazo ->
            val cliente = clienteServico()
            // The token wait uses the same Prazo as the request, so a slow token fetch shortens
            // the time left for the HTTP call.
            val tokenUsado = obterToken(tipo, prazo)

            val primeira = executar(autenticar(requisicao(cliente), tokenUsado), leitor, prazo)
            if (primeira is Resultado.NaoAutorizado) {
                log.info(
                    "e-SUS Regulacao respondeu HTTP 401 (municipioId={}); renovando o token do certificado",
                    municipioId,
                )
                // Expires only the token that was rejected, so a token another thread has just
                // renewed is not thrown away.
                invalidarToken(tokenUsado)
                extrair(executar(autenticar(requisicao(cliente), obterToken(tipo, prazo)), leitor, prazo))
            } else {
                extrair(primeira)
            }
        }

    /**
     * Same protection and classification as authenticated calls, but a 401 is never retried and
     * goes straight to extrair as access denied.
     */
    private fun <T> executarSemAutenticacao(
        leitor: (ClientResponse) -> Mono<T>,
        tipo: TipoChamada = TipoChamada.LEITURA,
        requisicao: (WebClient) -> WebClient.RequestHeadersSpec<*>,
    ): T =
        protegido(tipo) { prazo ->
            extrair(executar(requisicao(clienteServico()), leitor, prazo))
        }

    /**
     * The deadline starts before the permit is taken and before the token wait, so it bounds the
     * whole call. A refused permit throws right away, and the permit is released in finally
     * whether the call returns or throws.
     */
    private fun <T> protegido(
        tipo: TipoChamada,
        chamada: (Prazo?) -> T,
    ): T {
        val prazo = prazoDe(tipo)?.let { Prazo(it) }
        if (!tipo.usaBulkhead) {
            return chamada(prazo)
        }
        if (!vagas.tryAcquire()) {
            avisarRecusa()
            throw EsusRegulacaoIndisponivelException()
        }
        try {
            return chamada(prazo)
        } finally {
            vagas.release()
        }
    }

    /**
     * ENVIO and VALIDACAO_CERTIFICADO get no deadline, so their waits end only through transport
     * errors or the token fetch's own total timeout.
     */
    private fun prazoDe(tipo: TipoChamada): Duration? =
        when (tipo) {
            TipoChamada.LEITURA -> protecao.timeoutLeitura
            TipoChamada.DISPONIBILIDADE -> protecao.timeoutDisponibilidade
            TipoChamada.ENVIO, TipoChamada.VALIDACAO_CERTIFICADO -> null
        }

    // WARN na primeira recusa e, depois dela, no maximo um aviso por intervalo
    // (com o total de recusas desde o ultimo); as demais recusas vao para DEBUG.
    private fun avisarRecusa() {
        // The counter is incremented before the check, so the refusal that triggers a WARN is
        // counted in the number it reports.
        recusasSemAviso.incrementAndGet()
        val agora = clock.millis()
        val ultimo = ultimoAvisoRecusa.get()
        // Comparing against the sentinel first keeps agora - Long.MIN_VALUE from overflowing. For
        // example, refusals at 0 s, 10 s and 35 s give a WARN reporting 1, then a DEBUG, then a
        // WARN reporting 2.
        val podeAvisar = ultimo == Long.MIN_VALUE || agora - ultimo >= INTERVALO_AVISO_RECUSA_MS
        // If two threads pass the time check together, only the one whose compareAndSet succeeds
        // logs the WARN and resets the counter; the other logs at DEBUG.
        if (podeAvisar && ultimoAvisoRecusa.compareAndSet(ultimo, agora)) {
            log.warn(
                "Limite de {} chamadas simultaneas ao e-SUS Regulacao atingido (municipioId={}): {} chamada(s) recusada(s) desde o ultimo aviso",
                protecao.maxChamadasSimultaneas,
                municipioId,
                recusasSemAviso.getAndSet(0),
            )
        } else {
            log.debug(
                "Limite de chamadas simultaneas ao e-SUS Regulacao atingido (municipioId={}); chamada recusada",
                municipioId,
            )
        }
    }

    /**
     * A missing service client, for example when the inherited setup produced none, is reported as
     * an inactive certificate.
     */
    private fun clienteServico(): WebClient = webServiceClient ?: throw EsusRegulacaoCertificadoInativoException(municipioId)

    private fun <T> executar(
        spec: WebClient.RequestHeadersSpec<*>,
        leitor: (ClientResponse) -> Mono<T>,
        prazo: Prazo?,
    ): Resultado<T> {
        // Classification happens inside exchangeToMono, so every response body is consumed or
        // released before the connection goes back to the pool.
        var mono = spec.exchangeToMono { resposta -> classificar(resposta, leitor) }
        if (prazo != null) {
            // restante() is read at this moment, so time already spent waiting for the token is
            // deducted from the time this request gets.
            mono = mono.timeout(prazo.restante())
        }
        return mono
            .onErrorResume { erro ->
                // Rede, TLS, DNS, timeout do servidor entre outros podem ocorrer - vira "fora do ar"
                val causa = causaSemUri(erro)
                log.warn(
                    "Falha na comunicacao com o e-SUS Regulacao (municipioId={}): {}",
                    municipioId,
                    causa?.toString(),
                )
                Mono.just(Resultado.Falha(EsusRegulacaoIndisponivelException(cause = causa)))
            }.block()
            ?: Resultado.Falha(EsusRegulacaoIndisponivelException())
    }

    /**
     * The order of the branches matters: 401 is caught before the generic 4xx branch so it can be
     * retried. isTemporario runs before the 4xx branch, so 429 gives Indisponivel(429) while 400
     * gives RequisicaoInvalida(400, message). The else branch covers the rest, such as 1xx and
     * 3xx.
     */
    private fun <T> classificar(
        resposta: ClientResponse,
        leitor: (ClientResponse) -> Mono<T>,
    ): Mono<Resultado<T>> {
        val status = resposta.rawStatusCode()
        log.debug("Resposta do e-SUS Regulacao (municipioId={}): HTTP {}", municipioId, status)
        return when {
            status in 200..299 ->
                leitor(resposta)
                    .map<Resultado<T>> { Resultado.Sucesso(it) }
                    .onErrorResume { erro ->
                        // 2xx com corpo que nao bate o contrato: indisponivel, com o status
                        // no log e na excecao.
                        log.warn(
                            "Corpo ilegivel na resposta do e-SUS Regulacao (municipioId={}): HTTP {}, {}",
                            municipioId,
                            status,
                            descreverErroLeitura(erro),
                        )
                        // defaultIfEmpty covers a 2xx with no body for corpo(); semCorpo always
                        // emits Unit, so it never reaches this fallback.
                        Mono.just(Resultado.Falha(EsusRegulacaoIndisponivelException(status)))
                    }.defaultIfEmpty(Resultado.Falha(EsusRegulacaoIndisponivelException(status)))

            status == STATUS_NAO_AUTORIZADO ->
                comMensagemErro(resposta) { mensagem -> Resultado.NaoAutorizado(mensagem) }

            status == HttpStatus.FORBIDDEN.value() ->
                comMensagemErro(resposta) { mensagem -> Resultado.Falha(EsusRegulacaoAcessoNegadoException(status, mensagem)) }

            status == HttpStatus.NOT_FOUND.value() ->
                comMensagemErro(resposta) { mensagem -> Resultado.Falha(EsusRegulacaoNaoEncontradoException(mensagem)) }

            isTemporario(status) ->
                resposta.releaseBody().thenReturn(Resultado.Falha(EsusRegulacaoIndisponivelException(status)))

            status in 400..499 ->
                comMensagemErro(resposta) { mensagem -> Resultado.Falha(EsusRegulacaoRequisicaoInvalidaException(status, mensagem)) }

            else ->
                resposta.releaseBody().thenReturn(Resultado.Falha(EsusRegulacaoIndisponivelException(status)))
        }
    }

    /**
     * An unreadable, empty or message-less error body gives a null message rather than an error,
     * so the status-based exception is still produced.
     */
    private fun <T> comMensagemErro(
        resposta: ClientResponse,
        criar: (String?) -> Resultado<T>,
    ): Mono<Resultado<T>> =
        resposta
            .bodyToMono(String::class.java)
            .map { extrairMensagemErro(it) ?: "" }
            .onErrorResume { Mono.just("") }
            .defaultIfEmpty("")
            .map { criar(it.ifBlank { null }) }

    /**
     * NaoAutorizado only reaches this point when a 401 is not retried, in unauthenticated calls or
     * on the second try.
     */
    private fun <T> extrair(resultado: Resultado<T>): T =
        when (resultado) {
            is Resultado.Sucesso -> resultado.corpo
            is Resultado.Falha -> throw resultado.excecao
            is Resultado.NaoAutorizado -> throw EsusRegulacaoAcessoNegadoException(STATUS_NAO_AUTORIZADO, resultado.mensagemApi)
        }

    /**
     * reified lets each public method's return type choose the DTO that the shared Jackson decoder
     * produces.
     */
    private inline fun <reified T : Any> corpo(): (ClientResponse) -> Mono<T> = { resposta ->
        resposta.bodyToMono<T>()
    }

    private fun semCorpo(): (ClientResponse) -> Mono<Unit> = { resposta ->
        resposta.releaseBody().thenReturn(Unit)
    }

    /**
     * LEITURA and DISPONIBILIDADE accept whatever the shared fetch returns. ENVIO and
     * VALIDACAO_CERTIFICADO get one more try only when they joined a fetch started by another call
     * and it failed; by then that fetch has cleared buscaToken, so the second try usually starts
     * its own.
     */
    private fun obterToken(
        tipo: TipoChamada,
        prazo: Prazo?,
    ): String {
        val primeira = solicitarToken(tipo, prazo)
        if (primeira.resultado is Resultado.Falha && tipo.ignoraFalhaGuardada && !primeira.propria) {
            // A busca compartilhada, iniciada por outra chamada, falhou; quem ignora a
            // falha guardada faz uma tentativa propria.
            log.debug(
                "Busca compartilhada do token falhou (municipioId={}); fazendo uma tentativa propria",
                municipioId,
            )
            return extrairToken(solicitarToken(tipo, prazo).resultado)
        }
        return extrairToken(primeira.resultado)
    }

    /**
     * A cache hit is reported with propria = true, so obterToken never retries it.
     */
    private fun solicitarToken(
        tipo: TipoChamada,
        prazo: Prazo?,
    ): RespostaToken {
        val busca: CompletableFuture<Resultado<String>>
        val propria: Boolean
        synchronized(lockToken) {
            tokenEmCache()?.let { return RespostaToken(Resultado.Sucesso(it), propria = true) }
            if (!tipo.ignoraFalhaGuardada) {
                // Fails fast inside the failure window without waiting on or starting a fetch.
                lancarFalhaGuardada()
            }

            val existente = buscaToken
            if (existente != null) {
                busca = existente
                propria = false
            } else {
                busca = CompletableFuture()
                buscaToken = busca
                propria = true
            }
        }

        if (propria) {
            // subscribe starts the fetch without blocking this thread; buscarToken always emits
            // exactly one Resultado, so concluirBuscaToken always completes the future.
            buscarToken().subscribe { concluirBuscaToken(busca, it) }
        }

        // Every caller, the one that started the fetch included, waits on the same future under
        // its own deadline.
        return RespostaToken(aguardar(busca, prazo), propria)
    }

    private fun tokenEmCache(): String? {
        val token = sslToken ?: return null
        // The token is valid while the clock is at or before expires; expires = 0 is always in the
        // past and forces a new fetch.
        return token.takeIf { clock.millis() <= expires }
    }

    private fun lancarFalhaGuardada() {
        val falha = falhaToken ?: return
        // Once the window has passed, the stored failure is cleared, so the next fetch goes to the
        // auth server.
        if (clock.instant().isBefore(falha.ate)) {
            log.debug(
                "Falha recente ao obter o token do certificado (municipioId={}); chamada recusada sem ir ao ehr-auth",
                municipioId,
            )
            throw copiarFalhaToken(falha.excecao)
        }
        falhaToken = null
    }

    private fun concluirBuscaToken(
        busca: CompletableFuture<Resultado<String>>,
        resultado: Resultado<SslToken>,
    ) {
        val resultadoToken =
            synchronized(lockToken) {
                // The identity check means only the fetch that is still registered clears the
                // in-flight slot.
                if (buscaToken === busca) {
                    buscaToken = null
                }
                registrarResultadoToken(resultado)
            }
        // The future is completed after the lock is released and after the cache or stored failure
        // has been updated, so woken waiters see the new state.
        busca.complete(resultadoToken)
    }

    /**
     * Treats token.expires as milliseconds to live minus a 5 s margin; for example, 60000 stores
     * now + 55000. A null expires stores 0, so the token is used by callers of this fetch but not
     * cached.
     */
    private fun registrarResultadoToken(resultado: Resultado<SslToken>): Resultado<String> =
        if (resultado is Resultado.Sucesso) {
            val token = resultado.corpo
            this.sslToken = token.token
            this.expires = token.expires?.let { clock.millis() + it - MARGEM_EXPIRACAO_TOKEN_MS } ?: 0L
            falhaToken = null
            Resultado.Sucesso(token.token)
        } else {
            // buscarToken only produces Sucesso or Falha, so the cast holds on this branch.
            resultado as Resultado.Falha
            // Every kind of token failure, including an inactive certificate, opens the failure
            // window.
            falhaToken = FalhaToken(resultado.excecao, clock.instant().plus(protecao.janelaFalhaToken))
            resultado
        }

    private fun aguardar(
        busca: CompletableFuture<Resultado<String>>,
        prazo: Prazo?,
    ): Resultado<String> =
        try {
            // With no deadline the wait is unbounded, but buscarToken's total timeout still ends
            // the fetch. A deadline that has already passed gives a zero or negative wait, which
            // times out at once.
            if (prazo == null) busca.get() else busca.get(prazo.restante().toNanos(), TimeUnit.NANOSECONDS)
        } catch (e: TimeoutException) {
            log.debug("Prazo esgotado esperando o token do certificado (municipioId={})", municipioId)
            throw EsusRegulacaoIndisponivelException()
        } catch (erro: InterruptedException) {
            // Restores the interrupt flag before turning the interruption into an indisponivel
            // error.
            Thread.currentThread().interrupt()
            throw EsusRegulacaoIndisponivelException(cause = erro)
        }

    private fun extrairToken(resultado: Resultado<String>): String {
        if (resultado is Resultado.Falha) {
            throw copiarFalhaToken(resultado.excecao)
        }
        // Only Sucesso reaches extrair at this point.
        return extrair(resultado)
    }

    // Cria uma excecao nova em vez de relancar a instancia guardada, que pode ter
    // nascido em outra chamada.
    private fun copiarFalhaToken(excecao: EsusRegulacaoException): EsusRegulacaoException =
        if (excecao is EsusRegulacaoCertificadoInativoException) {
            // Non-certificate failures keep only the original cause and are always reported as
            // indisponivel.
            EsusRegulacaoCertificadoInativoException(municipioId)
        } else {
            EsusRegulacaoIndisponivelException(cause = excecao.cause)
        }

    private fun invalidarToken(tokenUsado: String) {
        synchronized(lockToken) {
            if (sslToken == tokenUsado) {
                expires = 0L
            }
        }
    }

    /**
     * The inactive-certificate failure is returned without any network call when no auth client
     * exists.
     */
    private fun buscarToken(): Mono<Resultado<SslToken>> {
        val cliente =
            webAuthClient
                ?: return Mono.just(Resultado.Falha(EsusRegulacaoCertificadoInativoException(municipioId)))
        return Mono
            .defer {
                cliente
                    .get()
                    .uri(tokenUri)
                    .exchangeToMono { resposta -> classificarToken(resposta) }
            }.timeout(protecao.timeoutTotalToken)
            .onErrorResume { erro ->
                // Rede, TLS, DNS falhou ou estourou o prazo — servidor de autenticacao fora do ar
                val causa = causaSemUri(erro)
                log.warn(
                    "Falha na comunicacao com o servidor de autenticacao (municipioId={}): {}",
                    municipioId,
                    causa?.toString(),
                )
                Mono.just(Resultado.Falha(EsusRegulacaoIndisponivelException(cause = causa)))
            }.switchIfEmpty(
                // Resposta vazia vira falha de indisponibilidade, para a busca sempre
                // terminar com um resultado.
                Mono.fromSupplier { Resultado.Falha(EsusRegulacaoIndisponivelException()) },
            )
    }

    /**
     * Any non-temporary 4xx, such as 401 or 403, marks the certificate inactive; 408, 425, 429 and
     * 5xx only mark the server unavailable.
     */
    private fun classificarToken(resposta: ClientResponse): Mono<Resultado<SslToken>> {
        val status = resposta.rawStatusCode()
        if (status !in 200..299) {
            log.warn(
                "Servidor de autenticacao respondeu HTTP {} ao pedir o token do certificado (municipioId={})",
                status,
                municipioId,
            )
            // 4XX nao temporario indica certificado inativo; os demais, indisponibilidade.
            val excecao =
                if (status in 400..499 && !isTemporario(status)) {
                    EsusRegulacaoCertificadoInativoException(municipioId)
                } else {
                    EsusRegulacaoIndisponivelException()
                }
            return resposta.releaseBody().thenReturn(Resultado.Falha(excecao))
        }
        // A 2xx with a null or blank token is filtered to empty and ends in the missing
        // access_token branch below.
        return resposta
            .bodyToMono(SslToken::class.java)
            .filter { !it.token.isNullOrBlank() }
            .map<Resultado<SslToken>> { Resultado.Sucesso(it) }
            .onErrorResume { erro ->
                log.warn(
                    "Token ilegivel na resposta do servidor de autenticacao (municipioId={}): {}",
                    municipioId,
                    descreverErroLeitura(erro),
                )
                Mono.just(Resultado.Falha(EsusRegulacaoIndisponivelException()))
            }.switchIfEmpty(
                Mono.fromSupplier {
                    log.warn(
                        "Servidor de autenticacao respondeu sem access_token (municipioId={})",
                        municipioId,
                    )
                    Resultado.Falha(EsusRegulacaoIndisponivelException())
                },
            )
    }

    /**
     * Returns null when the most specific cause has suppressed exceptions, so the log shows "null"
     * and the exception carries no cause.
     */
    private fun causaSemUri(erro: Throwable): Throwable? {
        val causa = NestedExceptionUtils.getMostSpecificCause(erro)
        // So devolve a causa mais especifica quando ela nao tem excecoes suprimidas,
        // onde viria a URI da requisicao.
        return causa.takeIf { it.suppressed.isEmpty() }
    }

    // Descreve o erro so pelo tipo da causa e pelo caminho do campo no JSON, sem a
    // mensagem, que pode citar o trecho lido.
    private fun descreverErroLeitura(erro: Throwable): String {
        // The result is the simple class name, followed by " em " and the JSON field path when the
        // root cause is a JsonMappingException with a non-blank path.
        val causaRaiz = NestedExceptionUtils.getMostSpecificCause(erro)
        val caminho = (causaRaiz as? JsonMappingException)?.pathReference?.takeIf { it.isNotBlank() }
        return listOfNotNull(causaRaiz.javaClass.simpleName, caminho).joinToString(" em ")
    }

    /**
     * Deadline on the monotonic nanoTime clock, shared by the token wait and every attempt of one
     * call; restante() turns negative after the limit.
     */
    private class Prazo(
        duracao: java.time.Duration,
    ) {
        private val limiteNanos: Long = System.nanoTime() + duracao.toNanos()

        fun restante(): java.time.Duration = java.time.Duration.ofNanos(limiteNanos - System.nanoTime())
    }

    /**
     * The exception is stored only as a template; copiarFalhaToken builds fresh ones from it.
     */
    private class FalhaToken(
        val excecao: EsusRegulacaoException,
        val ate: Instant,
    )

    private class RespostaToken(
        val resultado: Resultado<String>,
        // Indica se esta chamada iniciou a busca do token.
        val propria: Boolean,
    )

    /**
     * usaBulkhead decides whether protegido takes a permit, and ignoraFalhaGuardada decides
     * whether the token failure window is skipped; prazoDe picks the timeout from the same value.
     */
    private enum class TipoChamada(
        val usaBulkhead: Boolean,
        val ignoraFalhaGuardada: Boolean,
    ) {
        LEITURA(usaBulkhead = true, ignoraFalhaGuardada = false),
        DISPONIBILIDADE(usaBulkhead = true, ignoraFalhaGuardada = false),
        ENVIO(usaBulkhead = false, ignoraFalhaGuardada = true),
        VALIDACAO_CERTIFICADO(usaBulkhead = false, ignoraFalhaGuardada = true),
    }

    /**
     * NaoAutorizado is kept apart from Falha so executarAutenticado can tell a rejected token from
     * other errors and retry.
     */
    private sealed interface Resultado<out T> {
        class Sucesso<T>(
            val corpo: T,
        ) : Resultado<T>

        class Falha(
            val excecao: EsusRegulacaoException,
        ) : Resultado<Nothing>

        class NaoAutorizado(
            val mensagemApi: String?,
        ) : Resultado<Nothing>
    }

    companion object {
        private val log = LoggerFactory.getLogger(EsusRegulacaoWebClient::class.java)
        private const val TOKEN_URI = "/api/token"
        private const val STATUS_NAO_AUTORIZADO = 401

        /**
         * Safety margin subtracted from the token lifetime, so a token is renewed before the
         * server would reject it.
         */
        private const val MARGEM_EXPIRACAO_TOKEN_MS = 5_000L
        private const val INTERVALO_AVISO_RECUSA_MS = 30_000L
        private const val NUNCA = Long.MIN_VALUE

        /**
         * Request timeout, too early and too many requests, which are treated like 5xx as
         * temporary unavailability.
         */
        private val STATUS_TEMPORARIOS_4XX = setOf(HttpStatus.REQUEST_TIMEOUT.value(), HttpStatus.TOO_EARLY.value(), HttpStatus.TOO_MANY_REQUESTS.value())

        private fun isTemporario(status: Int): Boolean = status in STATUS_TEMPORARIOS_4XX || status >= 500

        private const val HELLO = "/v1"
        private const val HEALTH = "/health"
        private const val SOLICITACOES = "/api/v1/ambulatorial/solicitacoes"
        private const val SOLICITACAO_POR_ID = "/api/v1/ambulatorial/solicitacoes/{id}"
        private const val SOLICITACAO_COMPLEMENTAR = "/api/v1/ambulatorial/solicitacoes/{id}/complementar"
        private const val SOLICITACOES_DUPLICIDADE = "/api/v1/ambulatorial/solicitacoes/duplicidade"
        private const val PROFISSIONAIS_VALIDAR = "/api/v1/ambulatorial/profissionais/validar"
        private const val PROCEDIMENTOS = "/api/v1/ambulatorial/procedimentos"
        private const val PROCEDIMENTO_ITENS = "/api/v1/ambulatorial/procedimentos/{coProcedimentoInterno}/itens"
        private const val CENTRAL_POR_ESTABELECIMENTO = "/api/v1/centrais/estabelecimento/{id}"
        private const val CENTRAL_ESTABELECIMENTO_INFO = "/api/v1/centrais/estabelecimento/{id}/info"
        private const val CLASSIFICACOES_RISCO = "/api/v1/dominios/classificacoes-risco"
        private const val STATUS = "/api/v1/dominios/status"

        // Leitura usa a instancia compartilhada; escrita usa uma copia que omite campos nulos.
        private val OBJECT_MAPPER_LEITURA = EsusRegulacaoObjectMapper.instance
        /**
         * copy() keeps the shared instance unchanged, so only request bodies drop null fields.
         */
        private val OBJECT_MAPPER_ESCRITA = EsusRegulacaoObjectMapper.instance.copy().setSerializationInclusion(JsonInclude.Include.NON_NULL)

        internal fun configurarCodecs(codecs: ClientCodecConfigurer) {
            codecs.defaultCodecs().jackson2JsonEncoder(Jackson2JsonEncoder(OBJECT_MAPPER_ESCRITA))
            codecs.defaultCodecs().jackson2JsonDecoder(Jackson2JsonDecoder(OBJECT_MAPPER_LEITURA))
        }

        // Os parametros de query entram como variaveis de template, expandidas e
        // codificadas pelo UriBuilder; valores nulos sao omitidos.
        private fun montarUri(
            builder: UriBuilder,
            path: String,
            caminho: Map<String, Any?> = emptyMap(),
            query: Map<String, Any?> = emptyMap(),
        ): URI {
            // Path variables are copied first, so a query value with the same name would overwrite
            // them.
            val valores = HashMap<String, Any?>(caminho)
            builder.path(path)
            query.forEach { (nome, valor) ->
                if (valor != null) {
                    builder.queryParam(nome, "{$nome}")
                    valores[nome] = valor
                }
            }
            return builder.build(valores)
        }

        /**
         * {"message":"x"} gives "x" and {"message":["a","","b"]} gives "a; b". Unparseable JSON, a
         * missing or null message, or a blank result give null.
         */
        internal fun extrairMensagemErro(corpo: String): String? =
            runCatching {
                val mensagem = OBJECT_MAPPER_LEITURA.readTree(corpo)?.get("message") ?: return@runCatching null
                if (mensagem.isNull) return@runCatching null
                if (mensagem.isArray) {
                    mensagem.mapNotNull { it.asText().takeIf { texto -> texto.isNotBlank() } }.joinToString("; ")
                } else {
                    mensagem.asText()
                }
            }.getOrNull()?.takeIf { it.isNotBlank() }
    }
}
