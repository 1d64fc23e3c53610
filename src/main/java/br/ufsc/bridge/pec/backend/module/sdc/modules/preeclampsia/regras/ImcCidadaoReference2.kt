package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Same target as ImcCidadaoReference; get yields its ValorSdc, whose value can be null.
 */
internal object ImcCidadaoReference2 : PropertyReference1Impl(
    SdcInputModel::class.java,
    "imcPreGestacional",
    "getImcPreGestacional()Lbr/ufsc/bridge/pec/backend/module/sdc/model/ValorSdc;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as SdcInputModel).imcPreGestacional
}
