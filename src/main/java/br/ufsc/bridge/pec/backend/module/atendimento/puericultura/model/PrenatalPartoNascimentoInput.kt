/*
 * Carries an all-optional set of values: each field is nullable and defaults to null, so a caller
 * may supply any subset, even none.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.gov.bradebex.esus.enums.TipoGravidezDbEnum
import br.gov.bradebex.esus.enums.TipoPartoDbEnum

/**
 * Gestational age comes as separate weeks and days Ints, and nothing here checks their ranges.
 */
data class PrenatalPartoNascimentoInput(
    val tipoParto: TipoPartoDbEnum? = null,
    val tipoGravidez: TipoGravidezDbEnum? = null,
    val idadeGestacionalEmSemanas: Int? = null,
    val idadeGestacionalEmDias: Int? = null,
    val apgarPrimeiroMinuto: Int? = null,
    val apgarQuintoMinuto: Int? = null,
    val apgarDecimoMinuto: Int? = null,
    val peso: Double? = null,
    val altura: Double? = null,
    val perimetroCefalico: Double? = null,
)
