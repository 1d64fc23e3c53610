/*
 * The dengue case group of the attendance, as carried in ContextoAtendimentoSdcInput.grupoDengue.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.dengue.model

/**
 * The dengue case groups of the clinical management protocol, from A (no warning signs) to D
 * (severe).
 */
enum class GrupoDengueEnum {
    A,
    B,
    C,
    D,
}
