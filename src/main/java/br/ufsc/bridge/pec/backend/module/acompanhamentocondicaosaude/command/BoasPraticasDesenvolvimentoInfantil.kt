/*
 * Builds QueryDSL predicates that sort children under 24 months in the child-development mart into
 * meeting or not meeting two good-practice rules. Each public method passes both conditions to
 * naPopulacao, which limits them to that age group using the birth path and the date given to the
 * constructor.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils.asDate
import br.ufsc.bridge.pec.model.relatorio.q4.QMartDesenvInfantil.martDesenvInfantil

import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.DatePath

import java.time.LocalDate
import java.util.Date

class BoasPraticasDesenvolvimentoInfantil(hoje: LocalDate, nascimento: DatePath<Date>) {

    /**
     * The comparison is strict, so a child born exactly 24 months before today is left out.
     */
    private val menorDe24Meses = nascimento.gt(asDate(hoje.minusMonths(24)))
    private val ate30DiasDeVida = martDesenvInfantil.dt30DiasVida.goe(asDate(hoje))
    private val ate6MesesDeVida = martDesenvInfantil.dt6MesesVida.goe(asDate(hoje))

    fun primeiraConsulta() =
        naPopulacao(
            atende = martDesenvInfantil.dtPrimeiraConsultaPresencial.loe(martDesenvInfantil.dt30DiasVida),
            naoAtende = ate30DiasDeVida.and(martDesenvInfantil.dtPrimeiraConsultaPresencial.isNull()),
        )

    fun visitasAcs() =
        naPopulacao(
            atende = martDesenvInfantil.dtPrimeiraVisitaAcsTacs.loe(martDesenvInfantil.dt30DiasVida)
                .and(martDesenvInfantil.dtSegundaVisitaAcsTacs.loe(martDesenvInfantil.dt6MesesVida)),
            naoAtende = ate30DiasDeVida.and(martDesenvInfantil.dtPrimeiraVisitaAcsTacs.isNull())
                .or(
                    ate6MesesDeVida
                        .and(martDesenvInfantil.dtPrimeiraVisitaAcsTacs.loe(martDesenvInfantil.dt30DiasVida))
                        .and(martDesenvInfantil.dtSegundaVisitaAcsTacs.isNull())
                ),
        )

    /**
     * Both predicates are combined with the under-24-months filter.
     */
    private fun naPopulacao(atende: BooleanExpression, naoAtende: BooleanExpression) =
        AcompanhamentoCondicaoSaudeRegraBoaPratica(
            menorDe24Meses.and(atende),
            menorDe24Meses.and(naoAtende),
        )
}
