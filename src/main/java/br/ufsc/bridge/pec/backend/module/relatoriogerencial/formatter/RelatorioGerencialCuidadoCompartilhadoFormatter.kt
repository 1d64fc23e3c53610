/*
 * Sorts shared-care waiting and response times into an up-to-72-hours or over-72-hours band, and
 * labels who carried out each step. eMulti records are measured by DateUtils in business hours,
 * all others in elapsed hours. Steps not carried out by the executing party, or lacking a
 * timestamp, read NAO_SE_APLICA.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter.RelatorioGerencialCommonFormatter.NAO_INFORMADO
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.formatter.RelatorioGerencialCommonFormatter.checkProperty
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RealizadorPorEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialCuidadoCompartilhadoFaixaTempoEnum
import java.time.Instant
import java.time.temporal.ChronoUnit

object RelatorioGerencialCuidadoCompartilhadoFormatter {

    const val NAO_SE_APLICA = "Não se aplica"

    private fun faixaTempoHoras(
        dataInicio: Instant?,
        dataFim: Instant?,
        isEmulti: Boolean?
    ): String {
        return if (dataInicio == null || dataFim == null) {
            NAO_SE_APLICA
        } else {
            val maxHoursThreshold = 72L
            // eMulti conta apenas horas úteis; os demais, horas corridas
            val isMenorIgual72h = if (isEmulti == true) {
                !DateUtils.exceedsMaxBusinessHours(
                    DateUtils.asLocalDateTime(dataInicio),
                    DateUtils.asLocalDateTime(dataFim),
                    maxHoursThreshold
                )
            } else {
                // True when the end is at most 72 hours after the start; e.g. start at hour 0 and
                // end at hour 72 makes end minus 72h equal to start, so exactly 72 hours still
                // counts as ATE_72H.
                dataInicio >= dataFim.minus(maxHoursThreshold, ChronoUnit.HOURS)
            }
            if (isMenorIgual72h) {
                RelatorioGerencialCuidadoCompartilhadoFaixaTempoEnum.ATE_72H.descricao
            } else {
                RelatorioGerencialCuidadoCompartilhadoFaixaTempoEnum.MAIOR_72H.descricao
            }
        }
    }

    fun tempoEspera(
        dataPergunta: Instant?,
        dataResposta: Instant?,
        isEmulti: Boolean?
    ): String {
        return faixaTempoHoras(dataPergunta, dataResposta, isEmulti)
    }

    fun tempoResposta(
        dataEvolucaoAnterior: Instant?,
        dataEvolucaoAtual: Instant?,
        isExecutante: Boolean?,
        isEmulti: Boolean?
    ): String {
        // A null or false isExecutante both skip the measurement.
        return if (isExecutante != null && isExecutante) {
            faixaTempoHoras(dataEvolucaoAnterior, dataEvolucaoAtual, isEmulti)
        } else {
            NAO_SE_APLICA
        }
    }

    /**
     * Null stays NAO_INFORMADO rather than being counted as either side.
     */
    fun realizadoPor(isExecutante: Boolean?): String {
        return if (isExecutante == null) {
            NAO_INFORMADO
        } else {
            if (isExecutante) {
                RealizadorPorEnum.EXECUTANTE.descricao
            } else {
                RealizadorPorEnum.SOLICITANTE.descricao
            }
        }
    }

    fun primeiraResposta(isPrimeiraResposta: Boolean, isExecutante: Boolean?): String {
        // Only executing-party records get a yes/no label through checkProperty; requester or
        // unknown records get NAO_SE_APLICA.
        return if (isExecutante == true) {
            checkProperty(isPrimeiraResposta)
        } else {
            NAO_SE_APLICA
        }
    }
}
