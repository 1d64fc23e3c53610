/*
 * Patient and visit details needed to look up a vaccination calendar schedule.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.model.enums.GrupoAlvoVacinacaoDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo

import java.time.Instant
import java.util.Date

/**
 * No field is nullable or defaulted, so callers must supply all five values.
 */
data class EsquemaCalendarioVacinalQueryInput(
    val sexo: Sexo,
    val grupoAlvo: GrupoAlvoVacinacaoDbEnum,
    val gestante: Boolean,
    val dataNascimento: Date,
    val dataAtendimento: Instant,
)
