/*
 * Tests atestados at two levels. Over GraphQL and REST it compares an admin session with a
 * professional's session. Directly, it calls AtestadoPdfGenerator, AtestadoDigitalCreateCommand
 * and EmitirAtestadoDigitalService with a UserPrincipal built in code. The digital path runs in a
 * fixed order: generate the PDF, create the signing request and get a URL, fail to issue while
 * unsigned, fetch the URL, then issue and get the same PDF back. The signature credentials in
 * Configuracao are set before the create command runs.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado

import br.ufsc.bridge.pec.backend.PecHttpTest
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCboDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalEmissorDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.EmitirAtestadoDigitalInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.command.AtestadoDigitalCreateCommand
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoRecenteImpressaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.TipoAtestadoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service.AtestadoPdfGenerator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service.EmitirAtestadoDigitalService
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoAssinaturaDigitalDto
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import org.assertj.core.api.Assertions.assertThat
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.http.MediaType
import java.time.Instant

/**
 * Atestados: the query and print refuse a session without a lotação of a CBO that may see them; the print and the
 * digital atestado (created on the signature server's stand-in, signed there, then issued) work through their
 * services.
 */
class AtestadoTest : PecHttpTest() {

    @Autowired
    private lateinit var atestadoPdfGenerator: AtestadoPdfGenerator

    @Autowired
    private lateinit var atestadoDigitalCreateCommand: AtestadoDigitalCreateCommand

    @Autowired
    private lateinit var emitirAtestadoDigitalService: EmitirAtestadoDigitalService

    @Autowired
    private lateinit var configuracao: Configuracao

    /**
     * Built in code for the service calls that take a user, with no login behind it. Only the
     * Usuario part is filled: two ids of 1, a name and a CPF, with the remaining fields null or
     * empty.
     */
    private val usuario = UserPrincipal(
        UserPrincipal.Usuario(1L, 1L, "Profissional", "52998224725", null, emptyList(), false),
        null, null, emptyList(), null, null, null,
    )

    @Test
    fun `atestados e impressao recusados sem acesso de lotacao`() {
        // The admin session is refused in two ways: GraphQL reports the refusal as an errors entry
        // in the response, while the REST print answers 403.
        val cookie = loginAdmin()
        val resposta = graphql("{ atestados(filter: {prontuarioId: 1}) { content { id } } }", cookie = cookie)
        // Jackson's path gives a missing node when there is no errors key, so isFalse asserts that
        // errors are present.
        assertThat(resposta.path("errors").isMissingNode).isFalse
        val atestado = graphql("{ atestado(atestadoId: 1) { id } }", cookie = cookie)
        assertThat(atestado.path("errors").isMissingNode).isFalse

        val impressao = postJson("/api/atestado/imprimirAtestadoRecente", recente("PADRAO"), cookie)
        assertThat(impressao.statusCodeValue).isEqualTo(403)
    }

    @Test
    fun `imprime atestado recente e lista os atestados do prontuario`() {
        val medico = loginProfissional()
        // The content type is checked with the body as the failure text, so an error answer shows
        // its message instead of a bare type mismatch.
        val impressao = postJson("/api/atestado/imprimirAtestadoRecente", recente("EM_BRANCO"), medico.cookie)
        assertThat(impressao.headers.contentType).withFailMessage("%s", String(impressao.body ?: ByteArray(0))).isEqualTo(MediaType.APPLICATION_PDF)
        assertThat(String(impressao.body!!.copyOf(5))).isEqualTo("%PDF-")

        // prontuarioId -1 matches nothing, so the professional's query succeeds and returns an
        // empty content list.
        val atestados = graphqlOk("{ atestados(filter: {prontuarioId: -1}) { content { id } } }", cookie = medico.cookie)
        assertThat(atestados.at("/atestados/content").size()).isZero
    }

    @Test
    fun `gera o pdf do atestado`() {
        // Called straight on the generator with isDigital false, using LICENCA_MATERNIDADE, a kind
        // not printed over HTTP here.
        val pdf = atestadoPdfGenerator.gerarAtestadoRecente(input(TipoAtestadoEnum.LICENCA_MATERNIDADE), usuario, isDigital = false)
        assertThat(String(pdf.copyOf(5))).isEqualTo("%PDF-")
    }

    @Test
    fun `atestado digital criado, assinado e emitido no servidor de assinatura`() {
        configuracao.set(Configuracao.prescricaodigitalUsuario, "usuario")
        configuracao.set(Configuracao.prescricaodigitalSenha, "senha")
        // With isDigital true, the bytes produced here are the ones the issue step must hand back
        // unchanged.
        val pdf = atestadoPdfGenerator.gerarAtestadoRecente(input(TipoAtestadoEnum.PADRAO), usuario, isDigital = true)
        val request = AssinaturaDigitalCreateRequestDto(
            emissor = AssinaturaDigitalEmissorDto(
                "Profissional", "52998224725", null, null, "123", "CRM", "SC",
                AssinaturaDigitalCboDto(null, "225142"), "UBS", "1234567", "atestado",
            ),
            cidadao = CidadaoAssinaturaDigitalDto("Cidadão", null, null, null, null, "cidadao@teste.local"),
            dataInicioAtendimento = null,
        )

        val urlAssinatura = atestadoDigitalCreateCommand.execute(request, pdf)
        // The returned URL contains /assinar/ followed by the code; substringAfterLast('/') takes
        // the code, e.g. .../assinar/abc gives abc.
        assertThat(urlAssinatura).contains("/assinar/")
        val codigo = urlAssinatura.substringAfterLast('/')

        // runCatching catches the exception the service throws while the document is unsigned.
        // Only the failure is asserted, not its type.
        val naoAssinado = runCatching { emitirAtestadoDigitalService.execute(emitir(codigo), usuario) }
        assertThat(naoAssinado.isFailure).isTrue

        // Fetching the signing URL through the test's rest client must succeed, and after it the
        // same issue call returns the document.
        assertThat(rest.getForEntity(urlAssinatura, String::class.java).statusCode.is2xxSuccessful).isTrue
        val emitido = emitirAtestadoDigitalService.execute(emitir(codigo), usuario)
        assertThat(emitido.pdfAtestado).isEqualTo(pdf)
    }

    /**
     * Body of imprimirAtestadoRecente: fixed text, the kind's name, prontuário and attendance ids
     * of 1, and the current instant as the professional attendance's start, serialized by
     * postJson.
     */
    private fun recente(tipo: String) =
        mapOf("descricao" to "Atesto", "tipo" to tipo, "prontuarioId" to 1, "atendimentoId" to 1, "atendimentoProfissionalIniciadoEm" to Instant.now())

    /**
     * Issue input with two ids of 1, the code taken from the signing URL, and the e-mail address
     * named in the signing request.
     */
    private fun emitir(codigo: String) = EmitirAtestadoDigitalInput(1L, 1L, codigo, "cidadao@teste.local")

    /**
     * Typed input for the generator with the same fixed text idea, two ids of 1, the current
     * instant and the chosen kind.
     */
    private fun input(tipo: TipoAtestadoEnum) =
        AtestadoRecenteImpressaoInput("Atesto que o cidadão esteve em atendimento.", tipo, 1L, 1L, Instant.now())
}
