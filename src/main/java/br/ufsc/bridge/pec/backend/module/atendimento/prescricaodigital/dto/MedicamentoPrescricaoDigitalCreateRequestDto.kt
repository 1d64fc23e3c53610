/*
 * Carries the description of one medicine in a digital prescription request. Every field is
 * nullable, so a caller must handle any of them being absent.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto

import br.ufsc.bridge.pec.backend.integration.enums.ListaMedicamentoEnum

data class MedicamentoPrescricaoDigitalCreateRequestDto(
    val principioAtivo: String?,
    val unidadeFornecimento: String?,
    val concentracao: String?,
    val formaFarmaceutica: String?,
    val categoriaMedicamento: ListaMedicamentoEnum?,
    val codigoCatMat: String?,
)
