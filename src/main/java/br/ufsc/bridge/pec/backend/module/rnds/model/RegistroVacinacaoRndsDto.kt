package br.ufsc.bridge.pec.backend.module.rnds.model

import java.time.LocalDate

/**
 * One dose applied in a vaccination, as the RNDS receives it: the immunobiological, dose and strategy codes, the lot
 * and its manufacturer's RNDS code, where and how it was applied and when.
 */
data class RegistroVacinacaoRndsDto(
    var codigoRegistro: Long? = null,
    var codigoImunobiologico: Long? = null,
    var codigoDose: Long? = null,
    var codigoEstrategia: String? = null,
    var lote: String? = null,
    var codigoFabricante: String? = null,
    var localAplicacao: LocalAplicacaoRndsEnum? = null,
    var viaAdministracao: ViaAdmRndsEnum? = null,
    var dataAplicacao: LocalDate? = null,
    var isRegistroAnterior: Boolean? = null,
)
