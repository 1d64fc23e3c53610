package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

/**
 * DTO responsável por expor dados de medicamentos para impressão de pré-natal.
 *
 * @property nome Nome do medicamento.
 * @property posologia Texto descritivo da posologia prescrita.
 * @property tipoReceita Tipo da receita.
 * @property periodo Período de uso formatado para exibição.
 */
data class MedicamentoImpressaoPreNatalDto(
    val nome: String,
    val posologia: String,
    val tipoReceita: String,
    val periodo: String
)
