/*
 * Drives the attendance signing endpoint from start to end. It turns on two feature flags through
 * a top-priority property source and makes a finished consultation for a logged-in professional.
 * It then reads a one-time code from the stub server's authorize redirect and posts both as a form
 * carrying the session cookie and the XSRF header. Afterwards it reads the stored signature row in
 * a new transaction and checks its status and the PDF bytes. The flags are removed after each
 * test, so later tests in the same Spring context run without them.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica

import br.gov.bradebex.esus.enums.StatusAssinaturaDbEnum
import br.gov.bradebex.esus.model.res.assinaturaeletronicaatend.q4.QAssinaturaEletronicaAtend.assinaturaEletronicaAtend
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.apache.pdfbox.pdmodel.PDDocument
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.core.env.ConfigurableEnvironment
import org.springframework.core.env.MapPropertySource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.MediaType
import org.springframework.util.LinkedMultiValueMap
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date

/**
 * POST /api/assinaturaeletronicaatend/assinar: with the one-time code of the ITI sign-in, each finished attendance is
 * printed, signed by the ITI signature service (its stand-in) and the signed PDF stored.
 */
class AssinaturaEletronicaAtendimentoTest : PecHttpTest() {

    @Autowired
    private lateinit var environment: ConfigurableEnvironment

    @Autowired
    private lateinit var prontuarioService: ProntuarioService

    /**
     * Filled from pec.stubs.port when the test is built, so the 0 is always overwritten before
     * codigoIti uses it.
     */
    @Value("\${pec.stubs.port}")
    private var stubPort = 0

    @AfterEach
    fun desligarFlags() {
        // Removes by the same name that the test used with addFirst, so a test that never added
        // the source leaves the environment as it was.
        environment.propertySources.remove(FLAGS)
    }

    /**
     * The citizen and prontuário are persisted in one transaction, then the prontuário id is
     * passed outside it to consultaFinalizada, whose Long is returned and later matched against
     * the signature row's atendimentoProfissional id.
     */
    private fun atendimentoFinalizado(prof: ProfissionalLogado): Long = transaction.execute {
        val cidadao = Cidadao().apply { nome = "Cidadão assinado"; nomeFiltro = "cidadao assinado"; ativo = true; dataNascimento = Date() }
        dao.persist(cidadao)
        prontuarioService.loadOrCreateProntuarioByIdCidadao(cidadao.id).id
    }!!.let { consultaFinalizada(prof, it) }

    /** The one-time code that the ITI sign-in gives back to the browser. */
    private fun codigoIti(): String {
        val conexao = URL("http://localhost:$stubPort/iti/authorize?redirect_uri=http://localhost/iti").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header of the stub's own redirect can be
        // read; following it would go on to the redirect_uri instead.
        conexao.instanceFollowRedirects = false
        return conexao.getHeaderField("Location").substringAfter("code=")
    }

    @Test
    fun `assina o atendimento finalizado com o ITI e guarda o PDF assinado`() {
        // addFirst puts these values ahead of every other property source, so both flags read true
        // for this test whatever the application's own configuration says.
        environment.propertySources.addFirst(
            MapPropertySource(FLAGS, mapOf("bridge.flags.experimental" to "true", "bridge.flags.assinatura-eletronica" to "true")),
        )
        val medico = loginProfissional()
        val atendProfId = atendimentoFinalizado(medico)
        val form = LinkedMultiValueMap<String, String>().apply {
            add("code", codigoIti())
            // The attendance ids travel as JSON inside one form field, e.g. {"atendimentoIds":
            // [42]} for attendance 42.
            add("atendimentos", "{\"atendimentoIds\": [$atendProfId]}")
        }
        val headers = HttpHeaders().apply {
            contentType = MediaType.APPLICATION_FORM_URLENCODED
            add(HttpHeaders.COOKIE, medico.cookie)
            // Copies the token from the cookie string into the header. For example, "SESSION=x;
            // XSRF-TOKEN=abc" yields X-XSRF-TOKEN: abc, and if no such cookie is present no header
            // is added.
            medico.cookie.split("; ").firstOrNull { it.startsWith("XSRF-TOKEN=") }?.let { add("X-XSRF-TOKEN", it.substringAfter('=')) }
        }
        val resposta = rest.postForEntity("/api/assinaturaeletronicaatend/assinar", HttpEntity(form, headers), String::class.java)
        // The whole response goes into the failure message, so a non-200 answer shows its body.
        assertThat(resposta.statusCodeValue).withFailMessage("%s", resposta).isEqualTo(200)

        val (status, arquivo) = transaction.execute {
            // fetchOne followed by !! requires exactly one signature row for the attendance: none
            // fails on the !!, and more than one makes QueryDSL throw.
            val assinatura = dao.queryFactory().selectFrom(assinaturaEletronicaAtend)
                .where(assinaturaEletronicaAtend.atendimentoProfissional().id.eq(atendProfId)).fetchOne()!!
            assinatura.stAssinatura.id to assinatura.blArquivo
        }!!
        assertThat(status).isEqualTo(StatusAssinaturaDbEnum.ASSINADO.id)
        PDDocument.load(arquivo).use { pdf ->
            val assinatura = pdf.signatureDictionaries.single()
            // single() also asserts that the stored PDF carries exactly one signature dictionary.
            assertThat(assinatura.subFilter).isEqualTo("adbe.pkcs7.detached")
            // the ITI's answer fills the signature's slot
            assertThat(assinatura.getContents(arquivo).take(32).any { it != 0.toByte() }).isTrue
        }
    }

    private companion object {
        /**
         * The property source name, shared by the test that adds the flags and by desligarFlags
         * that removes them.
         */
        const val FLAGS = "flags-assinatura-eletronica"
    }
}
