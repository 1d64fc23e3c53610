/*
 * Coordinates the digital prescription flow across the validator, the SNCR numbering service and
 * the remote server reached through AssinaturaDigitalWebClient. Generation validates the input and
 * reserves an SNCR number under the attempt's uuid. It then builds the signing request and the
 * printed PDF and hands both to PrescricaoDigitalCreateCommand. Issuing and cancelling call the
 * server first and only then mark the reserved number as used or give it back, so a server failure
 * leaves the number's state as this service found it. Whether SNCR numbering applies depends on
 * both the recipe type and the INTEGRACAO_SNCR flag.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.service

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.assinaturadigital.AssinaturaDigitalWebClient
import br.ufsc.bridge.pec.backend.integration.enums.ListaMedicamentoEnum
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoMedicamentosDto
import br.ufsc.bridge.pec.backend.integration.model.MedicamentoToPrintDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.exception.AssinaturaDigitalConnectionException
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.EmitirPrescricaoDigitalInput
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.service.AssinaturaDigitalService
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command.PrescricaoDigitalCreateCommand
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.command.PrescricaoDigitalEmitCommand
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto.CategoriaMedicamentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto.MedicamentoPrescricaoDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto.ReceitaMedicamentoPrescricaoDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.model.PrescricaoDigitalInvalidarRequestInput
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.validator.PrescricaoDigitalValidator
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.service.NumeracaoReceitaSncrService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.service.MedicamentosService
import br.ufsc.bridge.pec.backend.module.conselhoclasse.service.ConselhoClasseService
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import org.slf4j.LoggerFactory
import org.springframework.core.io.ByteArrayResource
import org.springframework.stereotype.Service

/**
 * The digital prescription: a prescription's PDF is sent to the digital prescription server to be signed by the
 * professional (gerar), then issued (emitir), downloaded or cancelled (invalidar). An SNCR-numbered prescription
 * reserves one of the professional's numbers when generated, uses it when issued and gives it back when cancelled.
 */
@Service
class PrescricaoDigitalService(
    private val assinaturaDigitalService: AssinaturaDigitalService,
    private val assinaturaDigitalWebClient: AssinaturaDigitalWebClient,
    private val conselhoClasseService: ConselhoClasseService,
    private val prescricaoDigitalValidator: PrescricaoDigitalValidator,
    private val prescricaoDigitalCreateCommand: PrescricaoDigitalCreateCommand,
    private val prescricaoDigitalEmitCommand: PrescricaoDigitalEmitCommand,
    private val medicamentosService: MedicamentosService,
    private val numeracaoReceitaSncrService: NumeracaoReceitaSncrService,
    private val flags: Flags,
) {
    private val logger = LoggerFactory.getLogger(PrescricaoDigitalService::class.java)

    /**
     * Gives the address where the professional signs the new prescription.
     */
    fun gerarPrescricaoDigital(input: ImpressaoMedicamentosDto, userPrincipal: UserPrincipal): String {
        // The professional id keys both the class council lookup and the SNCR reservation.
        val profissionalId = userPrincipal.usuario.profissionalId
        // With INTEGRACAO_SNCR off, every SNCR recipe type is handed to the validator as not
        // allowed; with it on, nothing is excluded.
        val tiposReceitaNaoPermitidas =
            if (flags.isEnabled(FlagPath.INTEGRACAO_SNCR)) emptySet() else TipoReceita.values().filter { it.isSncr }.toSet()
        prescricaoDigitalValidator.validate(
            conselhoClasseService.getConselhoClasseByProfissionalId(profissionalId),
            input,
            CATEGORIAS_MEDICAMENTOS,
            tiposReceitaNaoPermitidas,
        )

        val medicamentos = input.medicamentos.orEmpty()
        // The first medicine's type stands for the whole prescription, and COMUM is used when it
        // has none.
        val tipoReceita = medicamentos.first().tipoReceita ?: TipoReceita.COMUM
        // The reservation is keyed by the attempt's uuid, which emit and invalidar later send back
        // to use or return the same number; a missing uuid is a bad request.
        val numeroSncr = if (usaNumeracaoSncr(tipoReceita)) {
            val uuid = input.uuidTentativaGeracao
                ?: throw HttpBadRequest("A tentativa de geração da prescrição digital não foi identificada.")
            numeracaoReceitaSncrService.reservar(profissionalId, tipoReceita, uuid)
        } else null

        val atendimentoId = input.atendimentoId ?: throw HttpBadRequest("Atendimento não informado.")
        // The emitter comes from the principal and the citizen from the atendimento. The
        // professional attendance start date is sent only under the PILOTO_PRESCRICAO_CONTROLADA
        // flag. numeroSncr is null for non-SNCR prescriptions.
        val request = AssinaturaDigitalCreateRequestDto(
            emissor = assinaturaDigitalService.getAssinaturaDigitalEmissorDto(userPrincipal, "prescricao"),
            cidadao = assinaturaDigitalService.getCidadaoAssinaturaDigitalByAtendimentoId(atendimentoId),
            receituario = medicamentos.map(::toReceitaRequest),
            dataInicioAtendimento = if (flags.isEnabled(FlagPath.PILOTO_PRESCRICAO_CONTROLADA))
                input.atendimentoProfissionalIniciadoEm?.let(DateUtils::asLocalDate) else null,
            numeroSncr = numeroSncr,
        )

        // The principal travels on the input into imprimirMedicamentos, so this assignment must
        // precede that call.
        input.userPrincipal = userPrincipal
        // The same numeroSncr goes both to the printed PDF and to the signing request.
        val pdf = medicamentosService.imprimirMedicamentos(input, false, numeroSncr)
        return prescricaoDigitalCreateCommand.execute(request, pdf, tipoReceita)
    }

    /**
     * Issues the signed prescription; an SNCR-numbered one then uses its reserved number.
     */
    fun emitPrescricaoDigital(input: EmitirPrescricaoDigitalInput, userPrincipal: UserPrincipal) {
        // A failure here throws before the number is marked used.
        prescricaoDigitalEmitCommand.execute(input.codigoDocumento, input.tipoReceita)
        // Without a uuid, or when numbering does not apply, only the server call happens.
        if (usaNumeracaoSncr(input.tipoReceita) && input.uuidTentativaGeracao != null) {
            numeracaoReceitaSncrService.utilizar(
                userPrincipal.usuario.profissionalId,
                input.uuidTentativaGeracao,
                input.codigoDocumento,
            )
        }
    }

    /**
     * Blocks until the whole PDF arrives as bytes. A failed call is logged and turned into null,
     * and that null, like an empty body, ends in AssinaturaDigitalConnectionException.
     */
    fun downloadPrescricaoDigital(codigoPrescricaoDigital: String): ByteArrayResource =
        try {
            assinaturaDigitalWebClient.webClient.get()
                .uri("/api/v1/prescricoes/{codigo}/pdf", codigoPrescricaoDigital)
                .retrieve()
                .bodyToMono(ByteArray::class.java)
                .block()
                ?.let(::ByteArrayResource)
        } catch (e: Exception) {
            logger.error("Erro ao baixar prescrição digital", e)
            null
        } ?: throw AssinaturaDigitalConnectionException()

    /**
     * Cancels the prescription on the server; an SNCR-numbered one gives its number back.
     */
    fun invalidarPrescricaoDigital(input: PrescricaoDigitalInvalidarRequestInput, userPrincipal: UserPrincipal) {
        // The path prefix depends on the recipe type, as resolved by the emit command.
        val prefixUri = prescricaoDigitalEmitCommand.resolvePrefixUriByTipoReceita(input.tipoReceita)
        // Any server error is logged and rethrown as AssinaturaDigitalConnectionException, so the
        // number below is given back only after a successful cancel.
        try {
            assinaturaDigitalWebClient.webClient.post()
                .uri("$prefixUri/{codigo}/invalidar", input.codigoPrescricaoDigital)
                .retrieve()
                .toBodilessEntity()
                .block()
        } catch (e: Exception) {
            logger.error("Erro ao invalidar prescrição digital", e)
            throw AssinaturaDigitalConnectionException()
        }
        if (usaNumeracaoSncr(input.tipoReceita) && input.uuidTentativaGeracao != null) {
            numeracaoReceitaSncrService.devolver(
                userPrincipal.usuario.profissionalId,
                input.uuidTentativaGeracao,
                input.codigoPrescricaoDigital,
            )
        }
    }

    /**
     * Both conditions must hold, so with the flag off no number is reserved, used or returned,
     * even for an SNCR type.
     */
    private fun usaNumeracaoSncr(tipoReceita: TipoReceita) = tipoReceita.isSncr && flags.isEnabled(FlagPath.INTEGRACAO_SNCR)

    /**
     * Copies one printed medicine into the server's request shape. quantidade becomes
     * quantidadeReceitada, categoria becomes categoriaMedicamento, and the recipe type goes as its
     * enum name, or null when absent.
     */
    private fun toReceitaRequest(medicamento: MedicamentoToPrintDto) = with(medicamento) {
        ReceitaMedicamentoPrescricaoDigitalCreateRequestDto(
            posologia = posologia,
            quantidadeReceitada = quantidade,
            viaAdministracao = viaAdministracao,
            usoContinuo = usoContinuo,
            medicamento = MedicamentoPrescricaoDigitalCreateRequestDto(
                principioAtivo = principioAtivo,
                unidadeFornecimento = unidadeFornecimento,
                concentracao = concentracao,
                formaFarmaceutica = formaFarmaceutica,
                categoriaMedicamento = categoria,
                codigoCatMat = codigoCatMat,
            ),
            dataInicioTratamento = dataInicioTratamento,
            dataFimTratamento = dataFimTratamento,
            duracaoTratamento = duracaoTratamento,
            dose = dose,
            tipoFrequencia = tipoFrequencia,
            frequenciaDose = frequenciaDose,
            doseUnica = doseUnica,
            recomendacao = recomendacao,
            tipoReceita = tipoReceita?.name,
        )
    }

    /**
     * This set is passed to the validator on every generation.
     */
    companion object {
        /**
         * Both restricted categories may be prescribed digitally, each only with medicines of its own category.
         */
        private val CATEGORIAS_MEDICAMENTOS = setOf(
            CategoriaMedicamentoDto(ListaMedicamentoEnum.ANTIMICROBIANOS, true, setOf(ListaMedicamentoEnum.ANTIMICROBIANOS)),
            CategoriaMedicamentoDto(
                ListaMedicamentoEnum.AGONISTAS_RECEPTOR_GLP1,
                true,
                setOf(ListaMedicamentoEnum.AGONISTAS_RECEPTOR_GLP1),
            ),
        )
    }
}
