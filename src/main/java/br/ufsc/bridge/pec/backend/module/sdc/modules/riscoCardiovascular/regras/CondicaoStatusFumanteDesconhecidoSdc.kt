/*
 * Defines a rule condition that is true when the smoking status prepared for display is
 * INDETERMINADO, or false when resultadoEsperado is false. It declares the input fields it depends
 * on, and not() produces its negation.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc

import kotlin.reflect.KProperty1

data class CondicaoStatusFumanteDesconhecidoSdc(
    val resultadoEsperado: Boolean = true
) : CondicaoSdc {
    override val propriedades: Set<KProperty1<SdcInputModel, ValorSdc<*>>> =
        setOf(
            SdcInputModel::problemasDoProntuario,
            SdcInputModel::dataInicioAtendimentoProfissional,
            SdcInputModel::fci
        )

    /**
     * Only problemasDoProntuario is narrowed to one value, FUMANTE, while null leaves the other
     * two fields without listed values.
     */
    override val valoresPorPropriedade: Map<KProperty1<SdcInputModel, ValorSdc<*>>, Set<Any>?> =
        mapOf(
            SdcInputModel::problemasDoProntuario to setOf(ProblemaCondicaoSdc.FUMANTE),
            SdcInputModel::dataInicioAtendimentoProfissional to null,
            SdcInputModel::fci to null
        )

    /**
     * For example, with status INDETERMINADO the result is true if resultadoEsperado is true and
     * false if it is false.
     */
    override fun apply(model: SdcInputModel): Boolean =
        (StatusFumanteSdc.getSituacaoFumanteParaExibicao(model) == SituacaoFumanteSdc.INDETERMINADO) == resultadoEsperado

    /**
     * copy returns a new instance with the flag flipped, leaving this one unchanged.
     */
    override fun not(): CondicaoSdc =
        copy(resultadoEsperado = !this.resultadoEsperado)
}
