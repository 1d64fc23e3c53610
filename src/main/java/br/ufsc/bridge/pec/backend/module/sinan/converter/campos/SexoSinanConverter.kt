/*
 * Maps a Sexo value to SexoSinanEnum, and only the three values with a SINAN match carry over.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.sinan.enums.SexoSinanEnum

object SexoSinanConverter {

    fun execute(sexo: Sexo?): SexoSinanEnum? = when (sexo) {
        Sexo.MASCULINO -> SexoSinanEnum.MASCULINO
        Sexo.FEMININO -> SexoSinanEnum.FEMININO
        Sexo.INDETERMINADO -> SexoSinanEnum.INDETERMINADO
        // Values with no SINAN match, and a null input, both give null.
        Sexo.IGNORADO, Sexo.AMBOS, Sexo.NAO_INFORMADO, null -> null
    }
}
