/*
 * Units in which a period quantity is counted: days, months or years.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model

enum class AcompanhamentoCidadaosVinculadosUnidadePeriodoBoasPraticasEnum {

    DIAS,
    MESES,
    ANOS,

}
