package br.ufsc.bridge.pec.backend.module.cnes

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.core.io.ByteArrayResource
import org.springframework.core.io.ClassPathResource
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpStatus
import org.springframework.http.MediaType
import org.springframework.util.LinkedMultiValueMap

class CnesTest : PecHttpTest() {

    @Test
    fun `importar cnes cria unidade, equipe, profissional e lotacao e importacoesCnes le o resultado`() {
        instalar()
        val cookie = loginAdmin()
        assertThat(importar(cookie, "cnes.txt").statusCode).isEqualTo(HttpStatus.BAD_REQUEST)
        assertThat(importar(cookie, "cnes.xml").statusCode).isEqualTo(HttpStatus.OK)

        // the import runs in the background
        val consulta = "{ importacoesCnes(input: {municipioId: 4205407}) { content { id unidadesSaudeNovas equipesNovas profissionaisNovos lotacoesNovas } } }"
        val importacao = generateSequence { Thread.sleep(200); graphqlOk(consulta, cookie = cookie).at("/importacoesCnes/content/0") }
            .take(50).first { it.path("lotacoesNovas").isInt }
        // the unit without CNPJ is refused
        assertThat(importacao.path("unidadesSaudeNovas").asInt()).isEqualTo(1)
        assertThat(importacao.path("equipesNovas").asInt()).isEqualTo(1)
        assertThat(importacao.path("profissionaisNovos").asInt()).isEqualTo(1)
        assertThat(importacao.path("lotacoesNovas").asInt()).isEqualTo(1)
        assertThat(dao.queryFactory().selectFrom(QUnidadeSaude.unidadeSaude).where(QUnidadeSaude.unidadeSaude.cnes.`in`("7654321", "7654322")).fetch().map { it.cnes })
            .containsExactly("7654321")

        val porId = graphqlOk("{ importacaoCnes(id: ${importacao.path("id").asLong()}) { municipioId lotacoesNovas } }", cookie = cookie)
        assertThat(porId.at("/importacaoCnes/municipioId").asLong()).isEqualTo(4205407L)
    }

    /** Posts the example CNES file under this name, as the session of [cookie], with a CSRF token. */
    private fun importar(cookie: String, nome: String) = rest.postForEntity(
        "/api/cnes/4205407",
        HttpEntity(
            LinkedMultiValueMap<String, Any>().apply {
                add("file", object : ByteArrayResource(ClassPathResource("cnes/cnes_4205407.xml").inputStream.readBytes()) {
                    override fun getFilename() = nome
                })
            },
            HttpHeaders().apply {
                contentType = MediaType.MULTIPART_FORM_DATA
                add(HttpHeaders.COOKIE, cookie.split("; ").filterNot { it.startsWith("XSRF-TOKEN=") }.plus("XSRF-TOKEN=token-de-teste").joinToString("; "))
                add("X-XSRF-TOKEN", "token-de-teste")
            },
        ),
        String::class.java,
    )
}
