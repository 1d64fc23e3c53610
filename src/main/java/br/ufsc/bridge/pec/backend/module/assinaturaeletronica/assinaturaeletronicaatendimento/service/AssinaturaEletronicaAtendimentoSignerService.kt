/*
 * Signs finished care records electronically. assinarAtendimentosFinalizados exchanges the OAuth
 * code for one access token. Then, for each id, it prints the record as a PDF, choosing the print
 * routine by professional care type, and hands the signed bytes to the save command. Signing
 * follows PDFBox external signing: add an empty visible signature, save an incremental update,
 * send the Base64 SHA-256 of the covered bytes to the signing service, and write the returned
 * signature into the reserved slot.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.command.AssinaturaEletronicaAtendimentoSave
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.model.AssinaturaEletronicaAtendimentoInput
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.model.MDPAccessPermissionEnum
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.util.MDPPermission
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.assinaturaeletronicaatendimento.util.setMDPPermission
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.ImpressaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.service.ImpressaoAtendimentoService
import br.ufsc.bridge.pec.backend.util.isNull

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.Calendar

import org.apache.commons.codec.digest.DigestUtils
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions
import org.bouncycastle.util.encoders.Base64
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder

@Service
class AssinaturaEletronicaAtendimentoSignerService(
    private val itiService: AssinaturaEletronicaItiService,
    private val atendimentoService: AtendimentoService,
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
    private val impressaoAtendimentoService: ImpressaoAtendimentoService,
    private val labelService: AssinaturaEletronicaAtendimentoLabelService,
    private val assinaturaEletronicaSave: AssinaturaEletronicaAtendimentoSave,
) {

    /**
     * Ids are processed one at a time in list order. An exception from printing, signing or saving
     * stops the loop, so the ids after the failing one are not signed.
     */
    fun assinarAtendimentosFinalizados(
        userPrincipal: UserPrincipal,
        input: AssinaturaEletronicaAtendimentoInput,
        oauthTempCode: String,
        uriComponentsBuilder: UriComponentsBuilder
    ) {

        // The token is fetched once before the loop because an OAuth authorization code can be
        // exchanged only once. The same token then signs every id in the input.
        val accessToken = itiService.getAccessToken(oauthTempCode, uriComponentsBuilder)

        input.atendimentoIds
            .forEach { atendimentoId ->
                val atendimentoAssinado = assinarAtendimentoFinalizadoByAtendProfId(atendimentoId, accessToken, userPrincipal)
                assinaturaEletronicaSave.execute(atendimentoId, atendimentoAssinado)
            }

    }

    private fun assinarAtendimentoFinalizadoByAtendProfId(
        atendimentoId: Long,
        accessToken: String,
        userPrincipal: UserPrincipal
    ): ByteArray {

        val impressaoAtendimentoInput = ImpressaoAtendimentoInput(atendimentoId)
        val atendProf = atendimentoProfissionalService.getById(atendimentoId)

        // Only the VACINACAO type id selects the vaccination print; every other type falls through
        // to the individual care print.
        val impressaoAtendimento = when (atendProf.tipoAtendimentoProfissional.id) {
            TipoAtendimentoProfissionalEnum.VACINACAO.id ->
                impressaoAtendimentoService.imprimirAtendimentoVacinacao(impressaoAtendimentoInput, userPrincipal)

            else -> impressaoAtendimentoService.imprimirAtendimentoIndividual(impressaoAtendimentoInput, userPrincipal)
        }

        return assinarImpressaoAtendimento(impressaoAtendimento, accessToken)
    }

    private fun assinarImpressaoAtendimento(
        impressaoAtendimento: ByteArray,
        accessToken: String
    ): ByteArray {

        val impressaoAtendimentoInputStream = ByteArrayInputStream(impressaoAtendimento)
        val atendimentoAssinadoOutputStream = ByteArrayOutputStream()

        val document = PDDocument.load(impressaoAtendimentoInputStream)

        val documentAccessPermissions = document.MDPPermission

        // A FINAL DocMDP permission forbids any further change, including a new signature, so the
        // document is rejected before anything is written.
        if (documentAccessPermissions == MDPAccessPermissionEnum.FINAL)
            throw IllegalStateException("Alterações ao documento não são permitidas em consequência dos parâmetros de transformação do dicionário DocMDP")

        val signature = PDSignature().apply {
            setFilter(PDSignature.FILTER_ADOBE_PPKLITE)
            setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED)
            signDate = Calendar.getInstance()

            // The block passed to isNull on the permission read above certifies the document
            // through this signature with APENAS_ASSINATURAS.
            documentAccessPermissions.isNull {
                document.setMDPPermission(this, MDPAccessPermissionEnum.APENAS_ASSINATURAS)
            }
        }

        val signatureOptions = SignatureOptions().apply {
            // The page index is zero-based, so the visible label goes on the first page.
            page = 0
            setVisualSignature(labelService.createSignatureVisualLabel(document, signature, page))
        }

        document.addSignature(signature, null, signatureOptions)

        // This must run after addSignature. It writes the incremental update, with a reserved
        // signature slot, into the output stream, and content yields only the bytes that the
        // signature will cover.
        val externalSigningSupport = document.saveIncrementalForExternalSigning(atendimentoAssinadoOutputStream)
        // A 32-byte SHA-256 digest encodes to a 44-character Base64 string, which is the form the
        // signing service receives.
        val hashBase64 = DigestUtils.sha256(externalSigningSupport.content)
            .let(Base64::encode)
            .let(::String)
        val itiSignature = itiService.getSignature(accessToken, hashBase64)
        // This fills the reserved slot in the output stream. Until this call the buffered bytes
        // hold an empty signature, so the result is read only afterwards.
        externalSigningSupport.setSignature(itiSignature)
        document.close()

        return atendimentoAssinadoOutputStream.toByteArray()

    }

}
