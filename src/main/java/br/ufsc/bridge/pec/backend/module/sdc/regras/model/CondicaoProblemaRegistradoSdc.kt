/*
 * Decides whether the model's registered problems meet a rule. It counts the distinct problem
 * conditions that are in problemasCondicoes, that pass the situation filter and that fall inside
 * an optional time window ending at the professional attendance start date. It then compares that
 * count with quantidadeMinimaProblemas. resultadoEsperado inverts the outcome, and not() returns a
 * copy with it toggled.
 */
package br.ufsc.bridge.pec.backend.module.sdc.regras.model

import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.model.ValorSdc
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.reflect.KProperty1

data class CondicaoProblemaRegistradoSdc(
    val problemasCondicoes: Set<ProblemaCondicaoSdc>,
    val situacoesProblema: Set<SituacaoProblemaEnum>,
    val quantidade: Long? = null,
    val unidade: ChronoUnit? = null,
    val quantidadeMinimaProblemas: Int = 1,
    val resultadoEsperado: Boolean = true
) : CondicaoSdc {

    init {
        // quantidade and unidade must both be set or both be null, otherwise construction throws
        // IllegalArgumentException.
        require((quantidade == null) == (unidade == null))
        require(quantidadeMinimaProblemas > 0)
    }

    /**
     * The attendance start date is listed as an input only when a time window is configured.
     */
    override val propriedades =
        if (quantidade == null)
            setOf(SdcInputModel::problemasRegistrados)
        else
            setOf(
                SdcInputModel::problemasRegistrados,
                SdcInputModel::dataInicioAtendimentoProfissional
            )

    override val valoresPorPropriedade: Map<KProperty1<SdcInputModel, ValorSdc<*>>, Set<Any>> = mapOf(
        SdcInputModel::problemasRegistrados to problemasCondicoes
    )

    override fun apply(model: SdcInputModel): Boolean {
        // distinct counts conditions rather than registrations, so with a minimum of 2, two
        // entries of the same condition count as 1 and fail. An empty situacoesProblema accepts
        // any situation.
        return model.problemasRegistrados.valor.asSequence()
            .filter { problema ->
                problema.problemaCondicao in problemasCondicoes &&
                        (situacoesProblema.isEmpty() || problema.situacaoProblema in situacoesProblema) &&
                        estaNaJanela(problema.dataRegistro, model)
            }
            .map { problema -> problema.problemaCondicao }
            .distinct()
            .count()
            .let { quantidadeProblemas ->
                (quantidadeProblemas >= quantidadeMinimaProblemas) == resultadoEsperado
            }
    }

    override fun not(): CondicaoSdc {
        return copy(resultadoEsperado = !resultadoEsperado)
    }

    private fun estaNaJanela(dataRegistro: LocalDate?, model: SdcInputModel): Boolean {
        // Without a window every registration passes, even one with a null date.
        if (quantidade == null || unidade == null) return true
        val dataReferencia = model.dataInicioAtendimentoProfissional.valor ?: return false
        val registro = dataRegistro ?: return false
        // Both bounds are inclusive, so quantidade 6 with MONTHS accepts dates from six months
        // before the reference up to the reference itself.
        return registro >= dataReferencia.minus(quantidade, unidade) && registro <= dataReferencia
    }
}
