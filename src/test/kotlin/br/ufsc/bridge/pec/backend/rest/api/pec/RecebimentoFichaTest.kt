/*
 * Uploads ficha files as multipart to the reception endpoint and checks both the answer and what
 * is stored. A zip with two entries must yield two stored rows named after those entries. An empty
 * file gets 400, and a user without the attendance resource gets 403.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec

import br.gov.bradebex.esus.model.res.q4.QDadoTranspRecebidoOnline.dadoTranspRecebidoOnline
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.module.Resources
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.core.io.ByteArrayResource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.util.LinkedMultiValueMap
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class RecebimentoFichaTest : PecHttpTest() {

    /**
     * Sends the bytes as the multipart part "ficha" under the given file name, which
     * ByteArrayResource lacks by default. The session cookie goes along, and the XSRF token found
     * in it is echoed in the header that the CSRF check compares.
     */
    private fun enviar(arquivo: ByteArray, nome: String, cookie: String) = rest.postForEntity(
        "/api/pec/recebimento/ficha",
        HttpEntity(
            LinkedMultiValueMap<String, Any>().apply { add("ficha", object : ByteArrayResource(arquivo) { override fun getFilename() = nome }) },
            HttpHeaders().apply {
                contentType = MediaType.MULTIPART_FORM_DATA
                add(HttpHeaders.COOKIE, cookie)
                // The cookie string is split on "; " and only the value after the first "=" of the
                // XSRF-TOKEN pair is sent. Without that pair no header is added.
                cookie.split("; ").firstOrNull { it.startsWith("XSRF-TOKEN=") }?.let { add("X-XSRF-TOKEN", it.substringAfter('=')) }
            },
        ),
        String::class.java,
    )

    @Test
    fun `fichas de um zip ficam guardadas para processamento`() {
        val cookie = loginProfissional(recursos = listOf(Resources.listaAtendimento.atendimento)).cookie
        // Each entry's content is just its own name, so the entries differ and the zip stays tiny.
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { zip ->
                listOf("ficha-recebida-1.esus", "ficha-recebida-2.esus").forEach { zip.putNextEntry(ZipEntry(it)); zip.write(it.toByteArray()) }
            }
        }.toByteArray()

        assertThat(enviar(zip, "fichas.zip", cookie).statusCode).isEqualTo(HttpStatus.CREATED)
        // Rows are matched by the name prefix both entries share, so files stored by other tests
        // are not counted.
        val guardadas = dao.queryFactory().select(dadoTranspRecebidoOnline.nomeArquivo).from(dadoTranspRecebidoOnline)
            .where(dadoTranspRecebidoOnline.nomeArquivo.startsWith("ficha-recebida-")).fetch()
        assertThat(guardadas).containsExactlyInAnyOrder("ficha-recebida-1.esus", "ficha-recebida-2.esus")
    }

    @Test
    fun `ficha vazia ou de quem nao atende e recusada`() {
        val cookie = loginProfissional(recursos = listOf(Resources.listaAtendimento.atendimento)).cookie
        // A zero-length file is rejected as a bad request.
        assertThat(enviar(ByteArray(0), "vazia.esus", cookie).statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        val semRecurso = loginProfissional(recursos = listOf(Resources.cadastrarLotesImunobiologico)).cookie
        assertThat(enviar("ficha".toByteArray(), "ficha.esus", semRecurso).statusCode).isEqualTo(HttpStatus.FORBIDDEN)
    }
}
