/*
 * Holds birth-history values as nullable text, each defaulting to null; the var properties let a
 * caller create an empty instance and set fields later.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class AntecedentePuericulturaDto(
    var tipoGravidez: String? = null,
    var tipoParto: String? = null,
    var idadeGestacionalDias: String? = null,
    var idadeGestacionalSemanas: String? = null,
    var apgarUm: String? = null,
    var apgarCinco: String? = null,
    var apgarDez: String? = null,
    var peso: String? = null,
    var comprimento: String? = null,
    var perimetroCefalico: String? = null
)
