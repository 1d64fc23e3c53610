package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Same target as ImcCidadaoReference; get can yield null, as the getter returns a boxed Double.
 */
internal object ImcCidadaoReference2 : PropertyReference1Impl(
    SdcInputModel::class.java,
    "imcCidadao",
    "getImcCidadao()Ljava/lang/Double;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as SdcInputModel).imcCidadao
}
