/*
 * Property reference object for SdcInputModel.imcPreGestacional, typed in its JVM signature as
 * ValorSdc. The owner class, name and signature go to the PropertyReference1Impl constructor.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel

import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Reference to SdcInputModel.imcPreGestacional; get throws ClassCastException for any other receiver.
 */
internal object ImcCidadaoReference : PropertyReference1Impl(
    SdcInputModel::class.java,
    "imcPreGestacional",
    "getImcPreGestacional()Lbr/ufsc/bridge/pec/backend/module/sdc/model/ValorSdc;",
    0,
) {
    /**
     * Reads the property directly instead of through reflection and returns the ValorSdc as is.
     */
    override fun get(receiver: Any?): Any? = (receiver as SdcInputModel).imcPreGestacional
}
