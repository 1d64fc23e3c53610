/*
 * Takes a digital prescription through issue, download and invalidation over the REST endpoints,
 * changing the shared Configuracao between steps. Issuing is refused while document sending to the
 * citizen is off. Then PrescricaoDigitalCreateCommand registers a PDF with the signature server
 * and returns a signing URL whose last segment is the prescription code. Issuing answers 500 until
 * that URL has been fetched and 200 afterwards; the download returns the registered bytes, and
 * after invalidation it fails. Every assertion depends on the calls being made in this order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCboDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalEmissorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command.PrescricaoDigitalCreateCommand
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoAssinaturaDigitalDto
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod

/**
 * The digital prescription's endpoints against the signature server's stand-in: a prescription sent to be signed is
 * issued once signed, then downloaded and cancelled; the generation stops at the professional's class council.
 */
class PrescricaoDigitalTest : PecHttpTest() {

    @Autowired
    private lateinit var configuracao: Configuracao

    @Autowired
    private lateinit var prescricaoDigitalCreateCommand: PrescricaoDigitalCreateCommand

    @Test
    fun `prescrição digital emitida depois de assinada, baixada e invalidada`() {
        val medico = loginProfissional()
        configuracao.set(Configuracao.documentosEnvioCidadaoHabilitado, false)
        // Builds the issue request for a given code, with atendimentoId and cidadaoId fixed at 1
        // and the same e-mail address the signing request names.
        val emitir = { codigo: String -> mapOf("atendimentoId" to 1, "cidadaoId" to 1, "codigoDocumento" to codigo, "emailCidadao" to "c@teste.local", "tipoReceita" to "COMUM") }
        // sending documents to the citizen is off
        assertThat(postJson("/api/atendimento/emitirPrescricaoDigital", emitir("x"), medico.cookie).statusCodeValue).isEqualTo(500)

        configuracao.set(Configuracao.documentosEnvioCidadaoHabilitado, true)
        // Both credentials are set before the create command runs, so it runs with them
        // configured.
        configuracao.set(Configuracao.prescricaodigitalUsuario, "usuario")
        configuracao.set(Configuracao.prescricaodigitalSenha, "senha")
        val pdf = "%PDF-receita".toByteArray()
        // The emitter's CPF is the logged-in professional's, and the council fields are filled in.
        // The pdf bytes passed here are the ones the download must return later.
        val urlAssinatura = prescricaoDigitalCreateCommand.execute(
            AssinaturaDigitalCreateRequestDto(
                emissor = AssinaturaDigitalEmissorDto(
                    "Profissional", medico.cpf, null, null, "123", "CRM", "SC",
                    AssinaturaDigitalCboDto(null, "225142"), "UBS", "1234567", "prescricao",
                ),
                cidadao = CidadaoAssinaturaDigitalDto("Cidadão", null, null, null, null, "c@teste.local"),
                dataInicioAtendimento = null,
            ),
            pdf,
            TipoReceita.COMUM,
        )
        // The signing URL ends in the prescription's code; a URL ending in /xyz gives xyz.
        val codigo = urlAssinatura.substringAfterLast('/')
        // not signed yet
        assertThat(postJson("/api/atendimento/emitirPrescricaoDigital", emitir(codigo), medico.cookie).statusCodeValue).isEqualTo(500)
        // The response is ignored: fetching the signing URL is what lets the next issue call
        // answer 200 instead of 500.
        rest.getForEntity(urlAssinatura, String::class.java)
        assertThat(postJson("/api/atendimento/emitirPrescricaoDigital", emitir(codigo), medico.cookie).statusCodeValue).isEqualTo(200)

        // The body is compared with a ByteArray, so the download must return exactly the bytes
        // registered before signing.
        val download = postJson("/api/atendimento/downloadPrescricaoDigital", mapOf("codigoPrescricaoDigital" to codigo), medico.cookie)
        assertThat(download.body).isEqualTo(pdf)
        assertThat(postJson("/api/atendimento/invalidarPrescricaoDigital", mapOf("codigoPrescricaoDigital" to codigo), medico.cookie).statusCodeValue)
            .isEqualTo(200)
        // After invalidation the same code no longer downloads, and the endpoint answers 500.
        assertThat(postJson("/api/atendimento/downloadPrescricaoDigital", mapOf("codigoPrescricaoDigital" to codigo), medico.cookie).statusCodeValue)
            .isEqualTo(500)

        // The signature callback is a GET that carries only the session cookie and answers 200.
        val callback = rest.exchange(
            "/api/atendimento/prescricao-digital/assinatura/callback", HttpMethod.GET,
            HttpEntity<Void>(HttpHeaders().apply { add(HttpHeaders.COOKIE, medico.cookie) }), String::class.java,
        )
        assertThat(callback.statusCodeValue).isEqualTo(200)
    }

    @Test
    fun `gerar prescrição digital recusada a profissional sem conselho de classe`() {
        val medico = loginProfissional()
        configuracao.set(Configuracao.documentosEnvioCidadaoHabilitado, true)
        val input = mapOf("atendimentoId" to 1, "medicamentos" to listOf(mapOf("principioAtivo" to "Paracetamol", "tipoReceita" to "COMUM")))
        // The default login has no class council, so generation fails with 500 even though
        // document sending is switched on.
        val resposta = postJson("/api/atendimento/gerarPrescricaoDigital", input, medico.cookie)
        assertThat(resposta.statusCodeValue).isEqualTo(500)
    }
}
