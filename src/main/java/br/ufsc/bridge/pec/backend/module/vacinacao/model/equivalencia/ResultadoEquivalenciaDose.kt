/*
 * Records whether a target dose is met, with optional evidence. Only destino and atendida are
 * required; the other fields default to empty lists, a null date and a zero count.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

import java.time.LocalDate

data class ResultadoEquivalenciaDose(
    val destino: DoseVacinacao,
    val atendida: Boolean,
    val dosesEquivalentes: List<DoseVacinacao> = emptyList(),
    val gruposEvidencias: List<GrupoEvidenciaEquivalencia> = emptyList(),
    val dataUltimaEvidencia: LocalDate? = null,
    val quantidadeAplicacoes: Int = 0,
)
