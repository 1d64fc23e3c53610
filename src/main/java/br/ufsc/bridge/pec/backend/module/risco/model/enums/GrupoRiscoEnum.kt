/*
 * Risks are inactivated only within groups the SDC evaluated.
 */
package br.ufsc.bridge.pec.backend.module.risco.model.enums

/**
 * The clinical group a risk belongs to; SDC events and persisted risks are compared by it.
 */
enum class GrupoRiscoEnum {
    PRE_ECLAMPSIA,
    TABAGISMO,
}
