/*
 * Maps a DeficienciaEnum to TipoDeficienciaSinanEnum. The when has no else branch, so any new
 * DeficienciaEnum constant must be handled here before it compiles.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter.campos

import br.ufsc.bridge.pec.model.enums.DeficienciaEnum
import br.ufsc.bridge.pec.model.sinan.enums.TipoDeficienciaSinanEnum

object TipoDeficienciaSinanConverter {

    fun execute(deficiencia: DeficienciaEnum): TipoDeficienciaSinanEnum? = when (deficiencia) {
        DeficienciaEnum.FISICA -> TipoDeficienciaSinanEnum.FISICA
        DeficienciaEnum.AUDITIVA -> TipoDeficienciaSinanEnum.AUDITIVA
        DeficienciaEnum.VISUAL -> TipoDeficienciaSinanEnum.VISUAL
        // INTELECTUAL_COGNITIVA becomes the SINAN value INTELECTUAL.
        DeficienciaEnum.INTELECTUAL_COGNITIVA -> TipoDeficienciaSinanEnum.INTELECTUAL
        DeficienciaEnum.TEA -> TipoDeficienciaSinanEnum.TEA
        // OUTRA has no SINAN counterpart, so it gives null.
        DeficienciaEnum.OUTRA -> null
    }
}
