/*
 * Maps the stored gender-identity enum to the SINAN enum by matching name for six identities,
 * returning null for a null input and for TRANSGENERO and OUTRO_IDENTIDADE_GENERO.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.sinan.enums.IdentidadeGeneroSinanEnum

object IdentidadeGeneroSinanConverter {

    /**
     * With no else branch, this when must cover every IdentidadeGeneroDbEnum constant, so a new
     * constant fails to compile until a SINAN value or null is chosen here.
     */
    fun execute(identidadeGenero: IdentidadeGeneroDbEnum?): IdentidadeGeneroSinanEnum? =
        when (identidadeGenero) {
            null -> null
            IdentidadeGeneroDbEnum.MULHER_CIS -> IdentidadeGeneroSinanEnum.MULHER_CIS
            IdentidadeGeneroDbEnum.HOMEM_CIS -> IdentidadeGeneroSinanEnum.HOMEM_CIS
            IdentidadeGeneroDbEnum.MULHER_TRANS -> IdentidadeGeneroSinanEnum.MULHER_TRANS
            IdentidadeGeneroDbEnum.HOMEM_TRANS -> IdentidadeGeneroSinanEnum.HOMEM_TRANS
            IdentidadeGeneroDbEnum.TRAVESTI -> IdentidadeGeneroSinanEnum.TRAVESTI
            IdentidadeGeneroDbEnum.NAO_BINARIO -> IdentidadeGeneroSinanEnum.NAO_BINARIO
            IdentidadeGeneroDbEnum.TRANSGENERO -> null
            IdentidadeGeneroDbEnum.OUTRO_IDENTIDADE_GENERO -> null
        }
}
