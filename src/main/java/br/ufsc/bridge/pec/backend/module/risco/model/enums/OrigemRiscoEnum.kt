/*
 * RASTREAMENTO is its only value; each TipoRiscoEnum entry names one.
 */
package br.ufsc.bridge.pec.backend.module.risco.model.enums

/**
 * Which kind of SDC event identifies a risk.
 */
enum class OrigemRiscoEnum {
    RASTREAMENTO,
}
