/*
 * Turns a screen's iframe request into a provider request, by looking up the citizen's CPF and
 * CNS, and fans that request out to every IframeProvider bean. hasIframes needs only one provider
 * to answer yes, while getIframes joins all their lists.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno.service

import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.IframeDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.IframeRequestDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.PacienteContextDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProviderIframeRequestDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Service

/**
 * Gathers the iframes that the providers (in their order) offer for a screen.
 */
@Service
class IframeService(
    private val providers: List<IframeProvider>,
    private val dao: DAO,
) {

    /**
     * any stops at the first provider that answers true, so the providers after it are not asked.
     */
    fun hasIframes(request: IframeRequestDto): Boolean = toProviderRequest(request).let { r -> providers.any { it.hasIframes(r) } }

    /**
     * The lists are joined in the providers' list order, and duplicates are not removed.
     */
    fun getIframes(request: IframeRequestDto): List<IframeDto> = toProviderRequest(request).let { r -> providers.flatMap { it.getIframes(r) } }

    /**
     * The citizen's documents are read from his record; without a citizen they stay empty.
     */
    private fun toProviderRequest(request: IframeRequestDto): ProviderIframeRequestDto {
        // A null cidadaoId skips the lookup, and the request then carries a PacienteContextDto
        // with null CPF and CNS.
        val cidadao = request.cidadaoId?.let { dao.find(Cidadao::class.java, it) }
        return ProviderIframeRequestDto(
            profissionalContext = request.profissionalContext,
            pacienteContext = PacienteContextDto(cidadao?.cpf, cidadao?.cns),
            tipoSistemaExternoEnum = request.tipoSistemaExternoEnum,
            tipoAtendimentoProfissionalEnum = request.tipoAtendimentoProfissionalEnum,
            isRegistroTardio = request.isRegistroTardio,
        )
    }
}
