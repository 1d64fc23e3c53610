package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

/**
 * DTO com medições da gestante para a impressão de pré-natal.
 *
 * Os atributos são textos já formatados para exibição.
 *
 * @property alturaUterina Altura uterina.
 * @property ganhoPeso Ganho de peso gestacional.
 * @property pressaoArterial Medição de pressão arterial.
 * @property edema Classificação de edema.
 * @property glicemiaCapilar Glicemia capilar.
 * @property bcf1 Medição de BCF 1.
 * @property bcf2 Medição de BCF 2.
 * @property movimentacaoFetal Texto sobre a movimentação fetal.
 */
data class MedicoesGestanteImpressaoPreNatalDto(
    val alturaUterina: String,
    val ganhoPeso: String,
    val pressaoArterial: String,
    val edema: String,
    val glicemiaCapilar: String,
    val bcf1: String,
    val bcf2: String,
    val movimentacaoFetal: String
)
