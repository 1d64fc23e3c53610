/*
 * Holds a count, an SdcInputModel property that reads a set-valued ValorSdc, and a set of values.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.expressions

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import kotlin.reflect.KProperty1

/**
 * T and V are separate type parameters, so the elements of valores need not match the property's
 * element type.
 */
data class ContemValores<T, V>(
    val qtd: Int,
    val property: KProperty1<SdcInputModel, ValorSdc<Set<T>>>,
    val valores: Set<V>
)
