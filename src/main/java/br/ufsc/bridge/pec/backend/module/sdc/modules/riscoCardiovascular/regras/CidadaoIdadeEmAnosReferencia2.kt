/*
 * Holds the same SdcInputModel::cidadaoIdadeEmAnos property reference as
 * CidadaoIdadeEmAnosReferencia1, under its own object.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

internal object CidadaoIdadeEmAnosReferencia2 {
    val PARAMETRO = SdcInputModel::cidadaoIdadeEmAnos
}
