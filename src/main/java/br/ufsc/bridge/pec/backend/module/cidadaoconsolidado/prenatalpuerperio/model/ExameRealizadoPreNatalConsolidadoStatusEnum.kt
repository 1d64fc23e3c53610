/*
 * Lists the three answers a prenatal exam record can hold.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model

enum class ExameRealizadoPreNatalConsolidadoStatusEnum {
    SIM, NAO, NAO_SE_APLICA
}
