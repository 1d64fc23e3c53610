package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reference to SdcInputModel.imcCidadao; get throws ClassCastException for any other receiver.
 */
internal object ImcCidadaoReference : PropertyReference1Impl(
    SdcInputModel::class.java,
    "imcCidadao",
    "getImcCidadao()Ljava/lang/Double;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as SdcInputModel).imcCidadao
}
