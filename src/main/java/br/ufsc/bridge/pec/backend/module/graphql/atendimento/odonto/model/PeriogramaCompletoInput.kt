/*
 * Holds the input values recorded for one dente in a complete periograma, identified by a
 * ParteBucalEnum value.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.ufsc.bridge.pec.backend.module.atendimento.odonto.model.ParteBucalEnum

/**
 * Every field except dente and excluido defaults to null, so a caller may send any subset of them.
 * The Vestibular and Interna groups mirror each other: each has two String values and six
 * Booleans, named by placa or sangramento plus a D, V or M letter.
 */
data class PeriogramaCompletoInput(
    val dente: ParteBucalEnum,
    val excluido: Boolean,

    val profundidadeVestibular: String? = null,
    val recessaoVestibular: String? = null,
    val placaDVestibular: Boolean? = null,
    val placaVVestibular: Boolean? = null,
    val placaMVestibular: Boolean? = null,
    val sangramentoDVestibular: Boolean? = null,
    val sangramentoVVestibular: Boolean? = null,
    val sangramentoMVestibular: Boolean? = null,

    val profundidadeInterna: String? = null,
    val recessaoInterna: String? = null,
    val placaDInterna: Boolean? = null,
    val placaVInterna: Boolean? = null,
    val placaMInterna: Boolean? = null,
    val sangramentoDInterna: Boolean? = null,
    val sangramentoVInterna: Boolean? = null,
    val sangramentoMInterna: Boolean? = null,

    val mobilidade: String? = null,
    val lesaoDeFurca: String? = null
)
