/*
 * Holds a property reference to SdcInputModel::cidadaoIdadeEmAnos so rules can read that value.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

internal object CidadaoIdadeEmAnosReferencia1 {
    val PARAMETRO = SdcInputModel::cidadaoIdadeEmAnos
}
