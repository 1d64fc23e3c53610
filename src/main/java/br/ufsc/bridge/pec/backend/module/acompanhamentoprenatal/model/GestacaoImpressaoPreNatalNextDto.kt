/*
 * Holds pregnancy data, mostly as already formatted strings; only the risk flag, gestational-age
 * source enum and pre-eclampsia status are optional and default to null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import br.gov.bradebex.esus.model.res.prenatal.FonteIdadeGestacionalEnum

/**
 * Callers must supply all eleven non-null strings; as a data class, equality and copy cover all
 * fourteen properties.
 */
data class GestacaoImpressaoPreNatalNextDto(
    val altoRisco: Boolean? = null,
    val dum: String,
    val fonteIdadeGestacional: FonteIdadeGestacionalEnum? = null,
    val igDum: String,
    val dppDum: String,
    val igPrimeiraConsulta: String,
    val igEcografica: String,
    val dppEcografica: String,
    val gravidezPlanejada: String,
    val tipoGravidez: String,
    val resumoConsultas: String,
    val ultimaConsultaOdontologica: String,
    val tipoSanguineo: String,
    val statusRiscoPreEclampsia: String? = null
)
