/*
 * Singleton property reference to SdcInputModel.gestante. A non-null receiver of another type
 * fails the cast in get with ClassCastException.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

import kotlin.jvm.internal.PropertyReference1Impl

internal object GestanteReference : PropertyReference1Impl(
    SdcInputModel::class.java,
    "gestante",
    "getGestante()Z",
    0,
) {
    override fun get(receiver: Any?): Any? = (receiver as SdcInputModel).gestante

}
