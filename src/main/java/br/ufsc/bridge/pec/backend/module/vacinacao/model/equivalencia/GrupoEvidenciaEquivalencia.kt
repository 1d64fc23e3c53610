/*
 * Holds, for one rule and one alternative, the candidate doses keyed by each requirement id.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

data class GrupoEvidenciaEquivalencia(
    val regraId: Long,
    val alternativaId: Long,
    val dosesCandidatasPorRequisito: Map<Long, List<DoseVacinacao>>,
)
