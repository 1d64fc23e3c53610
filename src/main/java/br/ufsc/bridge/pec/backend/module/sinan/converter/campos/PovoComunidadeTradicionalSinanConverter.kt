/*
 * Converts a traditional people or community to the SINAN enum by matching the constant's name.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.PovoComunidadeTradicionalEnum
import br.ufsc.bridge.pec.model.sinan.enums.PovoComunidadeTradicionalSinanEnum

/**
 * The traditional people or community as SINAN codes it: the SINAN one of the same name, or null when SINAN has none.
 */
object PovoComunidadeTradicionalSinanConverter {

    /**
     * A constant renamed in either enum converts to null rather than failing, since only the names
     * are compared.
     */
    fun execute(valor: PovoComunidadeTradicionalEnum?): PovoComunidadeTradicionalSinanEnum? =
        valor?.let { PovoComunidadeTradicionalSinanEnum.values().firstOrNull { sinan -> sinan.name == it.name } }
}
