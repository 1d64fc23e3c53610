package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common

/**
 * Each constant's description string is identical to its own name.
 */
enum class RelatorioGerencialPeriodUnitEnum(val description: String) {
    SEMANA("SEMANA"),
    MES("MES"),
    DIA("DIA")
}
