/*
 * Holds the attendance date and the birth date as LocalDate values, plus the citizen id, all taken
 * from the attendance's validator DTO through from.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto

import java.time.LocalDate

/**
 * What the checks of a last menstruation date (DUM) and of earlier measurements read about the
 * attendance: its date, the citizen's birth date and the citizen. Callers destructure it by
 * position.
 */
data class DumValidatorStatus(
    val dataAtendimento: LocalDate,
    val dataNascimentoCidadao: LocalDate,
    val cidadaoId: Long,
) {
    companion object {
        /**
         * from converts both dates with DateUtils.asLocalDate and throws a NullPointerException
         * when the DTO's cidadaoId is null.
         */
        @JvmStatic
        fun from(infoAtendimento: SalvarAtendimentoIndividualValidatorDto) = DumValidatorStatus(
            DateUtils.asLocalDate(infoAtendimento.dataAtendimento),
            DateUtils.asLocalDate(infoAtendimento.dataNascimentoCidadao),
            infoAtendimento.cidadaoId!!,
        )
    }
}
