package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.PuericulturaInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameInput

/**
 * The objective section of an attendance: its text, the measurements, the food-consumption
 * markers, exam results, childcare data and the IVCF-20. Every field defaults to null.
 */
data class ObjetivoInput(
    val texto: String? = null,
    val medicoes: MedicoesInput? = null,
    val marcadoresConsumoAlimentar: MarcadoresConsumoAlimentarInput? = null,
    val resultadosExame: List<ResultadoExameInput>? = null,
    val puericultura: PuericulturaInput? = null,
    val ivcf: IvcfInput? = null,
)
