package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import java.time.LocalDate

/**
 * Conjunto de medições brutas utilizadas para montar o DTO de impressão.
 *
 * Cada medição é encapsulada em um [CampoMedicao]. Os campos de medição podem ser nulos.
 *
 * @property movimentacaoFetal Indica se houve movimentação fetal.
 * @property medicaoReferenciaGanhoPeso Medição de referência de peso e altura.
 * @property dataInicioGestacao Data de início da gestação.
 */
data class MedicoesGestanteImpressaoPreNatalValores(
    val alturaUterina: CampoMedicao<String>?,
    val peso: CampoMedicao<String>?,
    val pressaoArterial: CampoMedicao<String>?,
    val edema: CampoMedicao<String>?,
    val glicemiaCapilar: CampoMedicao<String>?,
    val bcf1: CampoMedicao<String>?,
    val bcf2: CampoMedicao<String>?,
    val movimentacaoFetal: CampoMedicao<Boolean>?,
    val medicaoReferenciaGanhoPeso: MedicaoReferenciaGanhoPesoGestacional?,
    val dataInicioGestacao: LocalDate
)
