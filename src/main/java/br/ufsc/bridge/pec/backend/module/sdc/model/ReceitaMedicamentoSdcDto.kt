package br.ufsc.bridge.pec.backend.module.sdc.model

import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum

/**
 * A prescription line a conduct offers: the structured dose fields and the same dose as text
 * (posologia).
 */
data class ReceitaMedicamentoSdcDto(
    val quantidadePrescrita: Int,
    val orientacoesFarmaceuticas: String,
    val dosagem: String,
    val frequenciaAdministracao: Long,
    val viaAdministracao: Long,
    val intervaloMedicamento: Int,
    val tipoFrequencia: Long,
    val duracao: Int,
    val medicamento: String,
    val unidadeDeDuracao: UnidadeMedidaTempoDbEnum,
    val posologia: String,
)
