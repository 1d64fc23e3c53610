/*
 * Converts the program's reason for having no CPF to the SINAN enum by matching the constant's
 * name.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.JustificativaNaoPossuiCpfDbEnum
import br.ufsc.bridge.pec.model.sinan.enums.MotivoAusenciaCpfSinanEnum

/**
 * The citizen's reason for having no CPF as SINAN codes it: the SINAN motive of the same name, or null when SINAN has none (or no reason was given).
 */
object MotivoAusenciaCpfSinanConverter {

    /**
     * Because the match is by name, renaming a constant in either enum makes that value convert to
     * null rather than fail.
     */
    fun execute(valor: JustificativaNaoPossuiCpfDbEnum?): MotivoAusenciaCpfSinanEnum? =
        valor?.let { MotivoAusenciaCpfSinanEnum.values().firstOrNull { sinan -> sinan.name == it.name } }
}
