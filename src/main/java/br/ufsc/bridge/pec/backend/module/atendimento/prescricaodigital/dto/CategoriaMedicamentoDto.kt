/*
 * Describes one medicine-list category, whether it is available for digital prescription, and
 * which categories it is compatible with.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto

import br.ufsc.bridge.pec.backend.integration.enums.ListaMedicamentoEnum

data class CategoriaMedicamentoDto(
    val nome: ListaMedicamentoEnum,
    val disponivelParaPrescricaoDigital: Boolean,
    val categoriasCompativeis: Set<ListaMedicamentoEnum>,
)
