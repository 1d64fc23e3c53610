/*
 * Query input: gestational age in days, visit date and the patient record id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sugestaoagendamento.model

import java.time.LocalDate

data class SugestoesDatasInput(
        val idadeGestacionalEmDias: Int,
        val dataAtendimento: LocalDate,
        val prontuarioId: Long
        )
