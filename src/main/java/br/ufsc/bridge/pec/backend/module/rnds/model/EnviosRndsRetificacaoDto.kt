package br.ufsc.bridge.pec.backend.module.rnds.model

import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum

/** A send of an attendance being rectified: its RNDS id, if the RNDS kept it, and its status. */
data class EnviosRndsRetificacaoDto(
    val id: Long,
    val idRnds: String?,
    val status: StatusEnvioRndsEnum,
    val necessitaEnvio: Boolean,
)
