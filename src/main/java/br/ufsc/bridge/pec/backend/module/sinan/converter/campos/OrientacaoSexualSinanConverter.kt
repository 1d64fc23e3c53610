package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum
import br.ufsc.bridge.pec.model.sinan.enums.OrientacaoSexualSinanEnum

/**
 * The citizen's sexual orientation as SINAN codes it: the SINAN orientation of the same name, or null when SINAN has none.
 */
object OrientacaoSexualSinanConverter {

    fun execute(valor: OrientacaoSexualDbEnum?): OrientacaoSexualSinanEnum? =
        valor?.let { OrientacaoSexualSinanEnum.values().firstOrNull { sinan -> sinan.name == it.name } }
}
