/*
 * Exposes the municipioResidenciaId property of DadosIndividuoSinanInput as one shared reference
 * object, declared with a boxed Long getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object MunicipioResidenciaIdReference :
    PropertyReference1Impl(
        DadosIndividuoSinanInput::class.java,
        "municipioResidenciaId",
        "getMunicipioResidenciaId()Ljava/lang/Long;",
        0,
    ) {
    /**
     * Returns the boxed Long as Any?, so callers must cast it back before doing arithmetic or
     * comparisons.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIndividuoSinanInput).municipioResidenciaId
}
