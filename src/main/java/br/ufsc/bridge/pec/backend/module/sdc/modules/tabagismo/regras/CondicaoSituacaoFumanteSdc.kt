/*
 * A rule condition that is true when the smoker status computed from the input model equals an
 * expected status. It can be negated. StatusFumanteSdc does the computation, while this class
 * declares five input properties as relevant and ties both problem lists to the FUMANTE problem
 * value. Negation is an immutable flag, so not() returns a new condition and leaves this one
 * unchanged.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.regras

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras.SituacaoFumanteSdc
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.regras.StatusFumanteSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.CondicaoSdc
import br.ufsc.bridge.pec.backend.module.sdc.regras.model.ProblemaCondicaoSdc

/**
 * As a data class, equality and copy include the negada flag, so a condition and its negation are
 * never equal.
 */
data class CondicaoSituacaoFumanteSdc(
    val situacaoEsperada: SituacaoFumanteSdc,
    private val negada: Boolean = false,
) : CondicaoSdc {

    override val propriedades = setOf(
        SdcInputModel::problemasRegistrados,
        SdcInputModel::problemasDoProntuario,
        SdcInputModel::dataInicioAtendimentoProfissional,
        SdcInputModel::fci,
        SdcInputModel::isFumanteInformadoNoAtendimento,
    )

    /**
     * Only the two problem lists name values to look for. The other three properties map to null.
     */
    override val valoresPorPropriedade = mapOf(
        SdcInputModel::problemasRegistrados to setOf(ProblemaCondicaoSdc.FUMANTE),
        SdcInputModel::problemasDoProntuario to setOf(ProblemaCondicaoSdc.FUMANTE),
        SdcInputModel::dataInicioAtendimentoProfissional to null,
        SdcInputModel::fci to null,
        SdcInputModel::isFumanteInformadoNoAtendimento to null,
    )

    override fun apply(model: SdcInputModel): Boolean {

        val situacaoConferida = StatusFumanteSdc.getSituacaoFumanteParaCalculo(model)

        // Example: a matching status with negada true returns false, and a mismatch with negada
        // true returns true.
        val conferido = situacaoConferida == situacaoEsperada
        return if (negada) !conferido else conferido
    }

    /**
     * Calling not() twice flips the flag back and gives a condition equal to the original.
     */
    override fun not(): CondicaoSdc {
        return copy(
            negada = !negada,
        )
    }
}
