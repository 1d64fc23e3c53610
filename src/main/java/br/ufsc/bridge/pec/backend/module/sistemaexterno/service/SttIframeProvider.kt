/*
 * Offers each enabled STT request type as an iframe on the attendance screen and builds the STT
 * request URL once one is chosen. getIframes checks the enabled types and the patient and
 * professional context, then maps each type to an IframeDto tagged with PROVIDER_ID. hasIframes
 * simply runs getIframes. generateLink validates the request and maps the iframe id back to a
 * TipoSolicitacaoStt through SttUtils. It then passes the professional and patient identifiers to
 * sttService to build the URL.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno.service

import br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas.TipoSolicitacaoStt
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.IframeDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProviderIframeRequestDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProviderLinkRequestDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.utils.getIframeId
import br.ufsc.bridge.pec.backend.module.sistemaexterno.utils.getIframeNome
import br.ufsc.bridge.pec.backend.module.sistemaexterno.utils.getTipoSolicitacaoSttByIframeId
import br.ufsc.bridge.pec.backend.module.sistemaexterno.utils.isAtendimentoPermitidoStt
import br.ufsc.bridge.pec.backend.module.sistemaexterno.validator.SttIframeProviderLinkRequestValidator
import br.ufsc.bridge.pec.backend.module.stt.service.SttService
import br.ufsc.bridge.pec.model.sistemaexterno.TipoSistemaExternoEnum

import java.util.UUID

import org.springframework.core.annotation.Order
import org.springframework.stereotype.Component

@Component
@Order(2)
class SttIframeProvider(
    private val sttService: SttService,
    private val validator: SttIframeProviderLinkRequestValidator,
) : IframeProvider {

    companion object {
        /**
         * Random, set once when the class is initialised: fixed for the running process but
         * different after every restart.
         */
        val PROVIDER_ID: String = UUID.randomUUID().toString()
    }

    override fun getId(): String = PROVIDER_ID

    override fun getIframesSources(): Set<String> = sttService.urlsSolicitacao

    /**
     * Builds the full iframe list just to test it, so it applies exactly the same checks as
     * getIframes.
     */
    override fun hasIframes(providerIframeRequestDto: ProviderIframeRequestDto): Boolean =
        getIframes(providerIframeRequestDto).isNotEmpty()

    override fun getIframes(providerIframeRequestDto: ProviderIframeRequestDto): List<IframeDto> {

        // Read once per call; an empty result ends the method before any context check.
        val tiposHabilitados = sttService.getTiposSolicitacaoHabilitados()

        // se nenhum tipo de solicitação habilitado, não retorna nada
        if (tiposHabilitados.isEmpty()) return emptyList()

        // Se não for na Tela de atendimento, não retorna
        if(providerIframeRequestDto.tipoSistemaExternoEnum != TipoSistemaExternoEnum.ATENDIMENTO) return emptyList()

        // se não tiver cpf de paciente e não tiver cns, não retorna nada
        if(providerIframeRequestDto.pacienteContext.cpf.isNullOrEmpty() && providerIframeRequestDto.pacienteContext.cns.isNullOrEmpty()) return emptyList()

        // se não tiver cpf e cnes de profissional, não retorna nada
        if(providerIframeRequestDto.profissionalContext.cpf.isNullOrEmpty() || providerIframeRequestDto.profissionalContext.cnes.isNullOrEmpty()) return emptyList()

        // se o tipo de atendimento não for permitido para o profissional, não retorna nada
        if(!isAtendimentoPermitidoStt(providerIframeRequestDto.tipoAtendimentoProfissionalEnum, providerIframeRequestDto.profissionalContext.cbo2002)) return emptyList()

        // Sorting by enum declaration order keeps the listing order stable, whatever order the
        // enabled set iterates in.
        return tiposHabilitados
            .sortedBy { it.ordinal }
            .map { toIframeDto(it) }

    }

    override fun generateLink(providerLinkRequestDto: ProviderLinkRequestDto): String {

        // Returns an empty string rather than failing when nothing is enabled, and does so before
        // any validation.
        if (sttService.getTiposSolicitacaoHabilitados().isEmpty()) return ""

        // Runs before the non-null assertions below; any id or professional field still null after
        // it makes a !! throw NullPointerException.
        validator.validate(providerLinkRequestDto).throwIfInvalid()

        // An id such as "stt-retinografia" maps back to RETINOGRAFIA; an id that matches no type
        // yields null.
        val tipoSolicitacaoStt: TipoSolicitacaoStt = getTipoSolicitacaoSttByIframeId(providerLinkRequestDto.sistemaExternoId)!!

        val cpfProfissinal : String = providerLinkRequestDto.profissionalContext.cpf!!

        val cnesProfissinal : String = providerLinkRequestDto.profissionalContext.cnes!!

        // pacienteContext is nullable here, so both patient identifiers may be null even though
        // getIframes demanded one of them.
        val cpfPaciente : String? = providerLinkRequestDto.pacienteContext?.cpf
        val cnsPaciente : String? = providerLinkRequestDto.pacienteContext?.cns

        return sttService.gerarUrlSolicitacao(
            tipo = tipoSolicitacaoStt,
            cpfProfissional = cpfProfissinal,
            cnes = cnesProfissinal,
            cpfPaciente = cpfPaciente,
            cnsPaciente = cnsPaciente
        )

    }

    /**
     * Id and display name both come from the SttUtils extensions, so the id matches what
     * getTipoSolicitacaoSttByIframeId expects.
     */
    private fun toIframeDto(tipoSolicitacaoStt: TipoSolicitacaoStt): IframeDto {
        val iframeId = tipoSolicitacaoStt.getIframeId()
        val iframeNome = tipoSolicitacaoStt.getIframeNome()
        return IframeDto(iframeProviderId = PROVIDER_ID, id = iframeId, nome = iframeNome)
    }


}
