package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalInput

/**
 * What the objective section's save reads: the section itself and the pre-natal section, whose
 * uterine height and fetal heartbeats are saved with the measurements. Destructured by position.
 */
data class ObjetivoSaveInput(
    val objetivoInput: ObjetivoInput?,
    val preNatalInput: PreNatalInput?,
)
