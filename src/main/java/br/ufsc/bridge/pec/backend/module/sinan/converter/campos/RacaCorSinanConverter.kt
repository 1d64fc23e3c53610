/*
 * Converts race/colour to the SINAN enum by matching the constant's name.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.sinan.enums.RacaCorSinanEnum

/**
 * The citizen's race/colour as SINAN codes it: the SINAN race of the same name (SEM_INFORMACAO has none and gives null).
 */
object RacaCorSinanConverter {

    /**
     * The match compares names only, so a renamed constant converts to null.
     */
    fun execute(valor: RacaCorDbEnum?): RacaCorSinanEnum? =
        valor?.let { RacaCorSinanEnum.values().firstOrNull { sinan -> sinan.name == it.name } }
}
