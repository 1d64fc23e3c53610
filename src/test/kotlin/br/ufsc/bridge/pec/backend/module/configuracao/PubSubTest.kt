/*
 * Opens a real long-polling HTTP request on an Atmosphere topic and polls the framework until that
 * request is registered as a resource of the topic's broadcaster. Then it reads the JMX pub/sub
 * counters and starts a background work whose completion is published to the same topic, which
 * ends the long poll with the message. The order matters: the subscription must be registered
 * before the work finishes, or the message reaches no resource and the request only ends at its
 * timeout. A request without a session cookie must be refused with 403 instead of being held open.
 */
package br.ufsc.bridge.pec.backend.module.configuracao

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.app.atmosphere.PecAtmosphereFramework
import br.ufsc.bridge.pec.backend.async.AsyncProcessingService
import br.ufsc.bridge.pec.backend.async.model.AsyncProcessingNameEnum
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.web.server.LocalServerPort
import java.lang.management.ManagementFactory
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.function.Supplier
import javax.management.ObjectName

/**
 * The pub/sub channel: a logged-in client subscribes to a topic under /atmosphere, the program publishes (here, the end
 * of a background work) and the client gets the message; the JMX operations read the live subscriptions.
 */
class PubSubTest : PecHttpTest() {

    /**
     * This is the port of the running server, injected after construction; the 0 is only its
     * initial value.
     */
    @LocalServerPort
    private var port = 0

    @Autowired
    private lateinit var atmosphere: PecAtmosphereFramework

    @Autowired
    private lateinit var asyncProcessingService: AsyncProcessingService

    private val http = HttpClient.newHttpClient()

    /**
     * The long-polling transport holds the response open until a message is delivered or the 30 s
     * timeout passes. The future is returned at once, without waiting. The Cookie header is added
     * only when a cookie is given, which is how the anonymous request is sent.
     */
    private fun subscribe(topic: String, cookie: String?) = http.sendAsync(
        HttpRequest.newBuilder(URI("http://localhost:$port/atmosphere$topic?X-Atmosphere-Transport=long-polling"))
            .apply { cookie?.let { header("Cookie", it) } }
            .timeout(java.time.Duration.ofSeconds(30)).GET().build(),
        HttpResponse.BodyHandlers.ofString(),
    )

    /**
     * Checks every 50 ms, for up to 10 s, for a broadcaster of the topic that has at least one
     * resource. The false argument looks a broadcaster up without creating one. If the response
     * completes while waiting, the request was answered instead of suspended, and the check
     * reports its status and body.
     */
    private fun waitSubscribers(topic: String, resposta: java.util.concurrent.CompletableFuture<HttpResponse<String>>) {
        val ate = System.currentTimeMillis() + 10_000
        while (atmosphere.broadcasterFactory.lookup<org.atmosphere.cpr.Broadcaster>(topic, false)?.atmosphereResources.isNullOrEmpty()) {
            check(!resposta.isDone) { "recusado: ${resposta.get().statusCode()} ${resposta.get().body()}" }
            check(System.currentTimeMillis() < ate) { "ninguém inscrito em $topic" }
            Thread.sleep(50)
        }
    }

    @Test
    fun `inscrito recebe o fim do processamento e o JMX conta a sessao`() {
        val cookie = loginAdmin()
        val topic = "/async/status/987654"
        val resposta = subscribe(topic, cookie)
        waitSubscribers(topic, resposta)

        val mbeans = ManagementFactory.getPlatformMBeanServer()
        val pubsub = ObjectName("br.ufsc.bridge.pec:bean=PubSubOperations,type=service")
        // With the one subscription opened above, the counters must report exactly one active
        // session and one context.
        assertThat(mbeans.invoke(pubsub, "getTotalSessions", null, null) as String).isEqualTo("Total de sessões ativas: 1")
        assertThat(mbeans.invoke(pubsub, "getTopicsSessionCount", null, null) as String).contains("/async/status/987654")
        assertThat(mbeans.invoke(pubsub, "getTopicsContextCount", null, null) as String).contains("Contexts")
        assertThat(mbeans.invoke(pubsub, "getTotalSessionContexts", null, null) as String).isEqualTo("Total de contexts: 1")
        assertThat(mbeans.invoke(pubsub, "get20SessionsWithMoreContexts", null, null) as String).isEqualTo("Sessão 1: 1 contexts")

        // A dedicated single-thread executor is passed to the work, so the test can shut it down
        // at the end.
        val executor = Executors.newFixedThreadPool(1) as ThreadPoolExecutor
        // The second id is the same number as the topic's last segment; the test relies on this to
        // receive the completion on its subscription.
        asyncProcessingService.startAsyncProcessing(1L, 987654L, AsyncProcessingNameEnum.ENVIO_EMAIL, Supplier { "ok" }, executor)
            .get(10, TimeUnit.SECONDS)
        // The long-poll body is the single published message, a JSON object with the topic and a
        // data object.
        val mensagem = mapper.readTree(resposta.get(20, TimeUnit.SECONDS).body())
        assertThat(mensagem.path("topic").asText()).isEqualTo(topic)
        assertThat(mensagem.at("/data/messageType").asText()).isEqualTo("SUCCESS")
        assertThat(mensagem.at("/data/message").asText()).isEqualTo("O processamento do envio de e-mail foi finalizado com sucesso")
        // Querying the status with the same ids and name as the start call must show the work as
        // finished.
        assertThat(asyncProcessingService.getStatus(1L, 987654L, AsyncProcessingNameEnum.ENVIO_EMAIL)!!.finished).isTrue
        executor.shutdown()
    }

    @Test
    fun `sem login nao se inscreve`() {
        // Without a session cookie the request is answered at once with 403 instead of being held
        // open.
        assertThat(subscribe("/async/status/1", null).get(20, TimeUnit.SECONDS).statusCode()).isEqualTo(403)
    }
}
