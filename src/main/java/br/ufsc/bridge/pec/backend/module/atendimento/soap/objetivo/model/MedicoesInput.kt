/*
 * Holds one set of clinical measurements as an immutable input value, with nothing beyond the
 * equality, copy and toString that a Kotlin data class generates.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

import br.gov.bradebex.esus.enums.TipoGlicemiaDbEnum
import br.ufsc.bridge.pec.backend.module.prontuario.model.TipoUnidadeForcaMuscularEnum
import java.time.LocalDate

/**
 * Every property is nullable and defaults to null, so a caller can pass named arguments for only
 * the measurements taken. Some values come with a companion field: each hand's force value with
 * its unit enum, and glicemia with its type.
 */
data class MedicoesInput(
    val dum: LocalDate? = null,
    val peso: Double? = null,
    val altura: Double? = null,
    val perimetroCefalico: Double? = null,
    val circunferenciaAbdominal: Double? = null,
    val perimetroPanturrilha: Double? = null,
    val pressaoArterialSistolica: Int? = null,
    val pressaoArterialDiastolica: Int? = null,
    val frequenciaRespiratoria: Int? = null,
    val  frequenciaCardiaca: Int? = null,
    val  temperatura: Double? = null,
    val  saturacaoO2: Int? = null,
    val  glicemia: Int? = null,
    val  tipoGlicemia: TipoGlicemiaDbEnum? = null,
    val  vacinacaoEmDia: Boolean? = null,
    val  dataMedicao: LocalDate? = null,
    val  valorForcaMuscMaoDireita: Double? = null,
    val  unidadeForcaMuscMaoDireita: TipoUnidadeForcaMuscularEnum? = null,
    val  valorForcaMuscMaoEsquerda: Double? = null,
    val  unidadeForcaMuscMaoEsquerda: TipoUnidadeForcaMuscularEnum? = null,
    val  exameFisico: ExameFisicoInput? = null,
    val tipoExamePreventivo: String? = null,
    val resultadoExameC0Pollanicolau: String? = null,
    val resultadoExameC0PollanicolauAnterior: String? = null,
)
