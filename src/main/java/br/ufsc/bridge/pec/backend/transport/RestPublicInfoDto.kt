package br.ufsc.bridge.pec.backend.transport

/**
 * What an installation tells others about itself (served at RestPublicInfoController.PATH): its
 * address and whether it is a training installation.
 */
data class RestPublicInfoDto(
    var linkInstalacao: String? = null,
    var treinamento: Boolean? = null,
)
