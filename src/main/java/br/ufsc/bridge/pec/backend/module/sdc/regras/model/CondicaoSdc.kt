package br.ufsc.bridge.pec.backend.module.sdc.regras.model

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import kotlin.reflect.KProperty1

interface CondicaoSdc {

    /**
     * As propriedades cujos valores serão verificados em [apply]
     */
    val propriedades: Set<KProperty1<SdcInputModel, *>>

    /**
     * Os valores procurados em cada propriedade por esta condição.
     */
    val valoresPorPropriedade: Map<KProperty1<SdcInputModel, ValorSdc<*>>, Set<Any>?>

    /**
     * Returns true when the model meets this condition.
     */
    fun apply(model: SdcInputModel): Boolean

    /**
     * Returns a condition whose apply gives the opposite result.
     */
    fun not(): CondicaoSdc
}
