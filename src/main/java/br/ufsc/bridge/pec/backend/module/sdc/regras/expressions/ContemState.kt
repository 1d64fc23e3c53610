/*
 * Holds a count, qtd, together with a property reference that reads a collection of T from an
 * SdcInputModel.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.expressions

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import kotlin.reflect.KProperty1

data class ContemState<T> (
    val qtd: Int,
    val property: KProperty1<SdcInputModel, Collection<T>>
)
