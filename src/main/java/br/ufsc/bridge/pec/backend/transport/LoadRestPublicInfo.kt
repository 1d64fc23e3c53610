/*
 * Builds this installation's public info from two configuration settings: the installation link
 * and the training flag. Both are read from Configuracao on every call.
 */
package br.ufsc.bridge.pec.backend.transport

import br.ufsc.bridge.pec.backend.config.Configuracao

import org.springframework.stereotype.Component

/**
 * The public info of this installation, read from its configuration.
 */
@Component
class LoadRestPublicInfo(
    private val configuracao: Configuracao,
) {

    fun getInfo(): RestPublicInfoDto =
        RestPublicInfoDto(
            linkInstalacao = configuracao.get(Configuracao.linkInstalacao),
            treinamento = configuracao.get(Configuracao.treinamento),
        )
}
