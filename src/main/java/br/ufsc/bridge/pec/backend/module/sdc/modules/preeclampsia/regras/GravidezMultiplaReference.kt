/*
 * Singleton property reference to SdcInputModel.isGravidezMultipla, whose signature declares a
 * boxed Boolean. get casts the receiver and returns that value unchanged, null included.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

import kotlin.jvm.internal.PropertyReference1Impl

internal object GravidezMultiplaReference : PropertyReference1Impl(
    SdcInputModel::class.java,
    "isGravidezMultipla",
    "isGravidezMultipla()Ljava/lang/Boolean;",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as SdcInputModel).isGravidezMultipla

}
