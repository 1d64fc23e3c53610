/*
 * Runs the electronic signature flow for a professional attendance: it builds a signature request
 * with its PDF, emits the signed result, and downloads the stored signed file. Generation
 * validates the attendance against the user's supervising or own allocation, then gathers issuer,
 * citizen and date data and a printed PDF for the create command. Emission sends a document code
 * to the emit command and forwards the returned bytes to the emission service. Download fetches
 * the stored signature by attendance id, audits the access, then returns the file bytes.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.auditor.AtendimentoDigitalAuditor
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.command.AtendimentoDigitalCreateCommand
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.command.AtendimentoDigitalEmitCommand
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.model.EmitirAtendimentoDigitalInput
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.model.GerarAtendimentoDigitalInput
import br.ufsc.bridge.pec.backend.module.assinaturaeletronica.validator.AtendimentoDigitalValidator
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCboDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalEmissorDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.service.AssinaturaDigitalService
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.ImpressaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.atendimento.service.ImpressaoAtendimentoService
import br.ufsc.bridge.pec.backend.module.cbo.command.NomeCboByCbo2002Query
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException

import org.springframework.stereotype.Service

@Service
class AtendimentoDigitalService(
    private val assinaturaDigitalService: AssinaturaDigitalService,
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
    private val impressaoAtendimentoService: ImpressaoAtendimentoService,
    private val atendimentoDigitalCreateCommand: AtendimentoDigitalCreateCommand,
    private val atendimentoDigitalEmitCommand: AtendimentoDigitalEmitCommand,
    private val atendimentoDigitalEmissaoService: AtendimentoDigitalEmissaoService,
    private val nomeCboByCbo2002Query: NomeCboByCbo2002Query,
    private val assinaturaEletronicaService: AssinaturaEletronicaService,
    private val atendimentoDigitalValidator: AtendimentoDigitalValidator,
    private val auditor: AtendimentoDigitalAuditor,
) {

    /**
     * Returns the String produced by the create command. Validation runs right after the
     * attendance is loaded, so if it fails by throwing, no CBO lookup, PDF rendering or command
     * call takes place.
     */
    fun gerarAtendimentoDigital(input: GerarAtendimentoDigitalInput, userPrincipal: UserPrincipal): String {
        val atendimentoProfissional = atendimentoProfissionalService.getById(input.atendimentoProfissionalId)

        atendimentoDigitalValidator.validateGerar(
            atendimentoProfissional = atendimentoProfissional,
            lotacaoSupervisoraTesId = userPrincipal.lotacaoSupervisoraOrLotacaoId,
        )

        // The non-null assertion on the next line throws a NullPointerException when the user's
        // access has no CBO 2002 code, before any request or PDF is built.
        val cbo2002 = userPrincipal.getAcesso().getCboCodigo2002()
        val cbo = AssinaturaDigitalCboDto(
            nome = nomeCboByCbo2002Query.execute(cbo2002!!),
            cbo2002 = cbo2002
        )

        val emissor: AssinaturaDigitalEmissorDto =
            assinaturaDigitalService.getAssinaturaDigitalEmissorDto(userPrincipal, "atendimento", cbo)

        // The citizen is resolved from the parent attendance id, not the professional attendance
        // id. The document date keeps only the day part of the professional attendance's start
        // timestamp.
        val request = AssinaturaDigitalCreateRequestDto(
            emissor = emissor,
            cidadao = assinaturaDigitalService.getCidadaoAssinaturaDigitalByAtendimentoId(atendimentoProfissional.atendimento.id),
            data = DateUtils.asLocalDate(atendimentoProfissional.dataHorarioInicio)
        )

        // The PDF is rendered from the same professional attendance id given in the input, so its
        // content matches the attendance whose data fills the request.
        val file: ByteArray = impressaoAtendimentoService.gerarPdfAtendimentoParaAssinaturaDigital(
            input = ImpressaoAtendimentoInput(atendimentoProfissionalId = input.atendimentoProfissionalId),
            userPrincipal = userPrincipal
        )

        return atendimentoDigitalCreateCommand.execute(
            request = request,
            pdfAtendimento = file
        )
    }

    fun emitirAtendimentoDigital(
        input: EmitirAtendimentoDigitalInput,
        userPrincipal: UserPrincipal
    ) {
        // The emit command sees only the document code. The returned bytes are tied to an
        // attendance solely by the atendimentoProfissionalId passed to the emission service.
        val pdfAssinado = atendimentoDigitalEmitCommand.execute(input.codigoDocumento)
        atendimentoDigitalEmissaoService.emitir(input.atendimentoProfissionalId, pdfAssinado, userPrincipal)
    }

    fun baixarAtendimentoDigital(atendimentoProfissionalId: Long, userPrincipal: UserPrincipal): ByteArray {
        val assinatura = assinaturaEletronicaService.buscarByAtendimentoProfissionalId(atendimentoProfissionalId)
            ?: throw EntityNotFoundException("Documento assinado não encontrado para este atendimento.")

        // Auditing happens once the signature record exists but before its file is checked. A
        // download of a record without stored bytes is still audited before the second
        // EntityNotFoundException is thrown.
        auditor.auditDownloadDocumento(assinatura.id, userPrincipal)

        return assinatura.blArquivo
            ?: throw EntityNotFoundException("O PDF do documento não foi encontrado.")
    }
}
