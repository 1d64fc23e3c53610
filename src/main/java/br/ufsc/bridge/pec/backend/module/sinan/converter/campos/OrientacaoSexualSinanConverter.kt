/*
 * Converts the citizen's sexual orientation to the SINAN enum, with one explicit mapping and a
 * name match for the rest.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum
import br.ufsc.bridge.pec.model.sinan.enums.OrientacaoSexualSinanEnum

/**
 * The citizen's sexual orientation as SINAN codes it: gay and lesbian are SINAN's homosexual, the others the SINAN
 * orientation of the same name, or null when SINAN has none.
 */
object OrientacaoSexualSinanConverter {

    /**
     * A null input falls through to the else branch and gives null.
     */
    fun execute(valor: OrientacaoSexualDbEnum?): OrientacaoSexualSinanEnum? = when (valor) {
        // GAY and LESBICA both become HOMOSSEXUAL, so this branch must stay ahead of the name
        // match.
        OrientacaoSexualDbEnum.GAY, OrientacaoSexualDbEnum.LESBICA -> OrientacaoSexualSinanEnum.HOMOSSEXUAL
        else -> valor?.let { OrientacaoSexualSinanEnum.values().firstOrNull { sinan -> sinan.name == it.name } }
    }
}
