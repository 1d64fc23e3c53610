/*
 * Holds current-attendance inputs. Only the problem set has a non-null default (empty), so callers
 * pass just the values they have.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

data class VariaveisAtendimentoAtualSdcInput(
    val problemaCondicaoSdcInput: Set<ProblemaCondicaoSdcInput> = emptySet(),

    val pressaoArterialSistolica: String? = null,
    val colesterolTotalRecente: ResultadoExameSdcInput? = null,
    val pesoUltimas24Horas: Double? = null,
    val imcUltimas24Horas: Double? = null,
    val isFumante: Boolean? = null,
)
