/*
 * The contract for external systems whose screens open in iframes. IframeService gets every bean
 * of this type and asks each one with the same ProviderIframeRequestDto.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno.service

import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.IframeDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProviderIframeRequestDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProviderLinkRequestDto

/**
 * An external system that shows itself in iframes inside the program's screens (each bean of this type).
 */
interface IframeProvider {

    fun getId(): String

    /**
     * The addresses that its iframes load.
     */
    fun getIframesSources(): Set<String>

    /**
     * Backs IframeService.hasIframes, where the first provider that answers true stops the asking.
     */
    fun hasIframes(providerIframeRequestDto: ProviderIframeRequestDto): Boolean

    /**
     * The lists from all providers are concatenated by IframeService in provider order.
     */
    fun getIframes(providerIframeRequestDto: ProviderIframeRequestDto): List<IframeDto>

    /**
     * Its request may carry a null citizen context, unlike the iframe request.
     */
    fun generateLink(providerLinkRequestDto: ProviderLinkRequestDto): String
}
