package br.ufsc.bridge.pec.backend.module.videochamada.util

import br.ufsc.bridge.pec.backend.config.Configuracao

import org.springframework.stereotype.Component

/**
 * Links to the video calls, under the installation's address.
 */
@Component
class VideochamadaUtils(private val configuracao: Configuracao) {

    /** The page of the call, under the installation's link (none when the link isn't set). */
    fun getVideochamadaUrl(uuid: String): String? =
        configuracao[Configuracao.linkInstalacao]?.let { "${it.trimEnd('/')}/videochamada/$uuid" }
}
