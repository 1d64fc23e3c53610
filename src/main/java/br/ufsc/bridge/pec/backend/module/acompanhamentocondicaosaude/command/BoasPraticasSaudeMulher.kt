/*
 * Builds QueryDSL conditions over the women's health mart that split citizens into those who meet
 * and those who miss four good-practice rules: cervical screening, HPV vaccination, sexual and
 * reproductive health visits and breast cancer screening. Each public method first builds the
 * "met" condition from dated columns or a vaccine subquery, then turns it into a met/missed pair
 * and passes it through naFaixaEtaria to limit both halves to an age band. All windows and ages
 * are measured from hoje against the nascimento path given to the constructor.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command.AcompanhamentoCondicaoSaudeRegraBoaPratica.Companion.complementar
import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.relatorio.q4.QMartSaudeMulher.martSaudeMulher
import br.ufsc.bridge.pec.model.relatorio.q4.QMartVacina.martVacina
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.DatePath
import com.querydsl.jpa.JPAExpressions
import java.time.LocalDate
import java.util.Date

class BoasPraticasSaudeMulher(
    private val hoje: LocalDate,
    private val nascimento: DatePath<Date>,
) {

    /**
     * Met when an HPV request or evaluation falls within 60 months, or a CaColoUt request or
     * evaluation falls within 36 months, for ages 25 to 64 inclusive.
     */
    fun rastreamentoColoUtero(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        val idadeMaxima = 64L
        val idadeMinima = 25L
        val cincoAnos = 60L
        fun cincoAnosAtras(path: DatePath<Date>) = nosUltimosMeses(cincoAnos, path)
        val tresAnos = 36L
        fun tresAnosAtras(path: DatePath<Date>) = nosUltimosMeses(tresAnos, path)

        val atendida =
            cincoAnosAtras(martSaudeMulher.dtUltSolicHpvColoUt)
                .or(cincoAnosAtras(martSaudeMulher.dtUltAvalHpvColoUt))
                .or(tresAnosAtras(martSaudeMulher.dtUltSolicCaColoUt))
                .or(tresAnosAtras(martSaudeMulher.dtUltAvalCaColoUt))

        val regraBoaPratica = complementar(atendida)
        return naFaixaEtaria(idadeMinima, idadeMaxima, regraBoaPratica)
    }

    fun vacinaHpv(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        val idadeMaxima = 14L

        // Correlated EXISTS: true when the same citizen has any vaccine record whose
        // immunobiological id is in the HPV group. naoAtende is its negation.
        val vacinada =
            JPAExpressions.selectOne()
                .from(martVacina)
                .where(
                    martVacina.coFatCidadaoPec
                        .eq(martSaudeMulher.coFatCidadaoPec)
                        .and(martVacina.nuIdentificadorImuno.`in`(GrupoImunobiologico.HPV.imunobiologicoIds.toList())),
                )
                .exists()

        val regraVacinacao = AcompanhamentoCondicaoSaudeRegraBoaPratica(atende = vacinada, naoAtende = vacinada.not())
        return naFaixaEtaria(idadeMinima = null, idadeMaxima = idadeMaxima, regra = regraVacinacao)
    }

    fun saudeSexualReprodutiva(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        val idadeMinima = 14L
        val idadeMaxima = 69L
        val doze = 12L

        val ultimaConsulta =
            martSaudeMulher.dtUltimaConsulta
                .nosUltimosMeses(doze)

        val regraBoaPratica = complementar(ultimaConsulta)
        return naFaixaEtaria(idadeMinima, idadeMaxima, regraBoaPratica)
    }

    fun rastreamentoCancerMama(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        val idadeMinima = 50L
        val idadeMaxima = 69L
        // Two-year window of 24 months; either the request date or the evaluation date inside it
        // meets the rule.
        val dois = 24L

        val atendida =
            martSaudeMulher.dtUltSolicCaMama
                .nosUltimosMeses(dois)
                .or(martSaudeMulher.dtUltAvalCaMama.nosUltimosMeses(dois))
        val regraBoaPratica = complementar(atendida)
        return naFaixaEtaria(idadeMinima, idadeMaxima, regraBoaPratica)
    }

    /**
     * Transforma a regra boa prática para inserir a regra de idade, as datas são inclusivas.
     */
    private fun naFaixaEtaria(
        idadeMinima: Long?,
        idadeMaxima: Long,
        regra: AcompanhamentoCondicaoSaudeRegraBoaPratica,
    ): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        // The upper bound uses max+1 years and a strict gt, so with idadeMaxima 64 a person
        // turning 65 today is excluded while a 64-year-old stays in.
        val idadeMenorQue = idadeMaxima + 1
        val ateIdadeMaxima = nascimento.gt(DateUtils.asDate(hoje.minusYears(idadeMenorQue)))

        val faixaEtaria =
            idadeMinima
                .notNull {
                    // The lower bound is inclusive: with idadeMinima 25, someone whose 25th
                    // birthday is today has nascimento equal to hoje minus 25 years and passes
                    // loe.
                    nascimento
                        .loe(DateUtils.asDate(hoje.minusYears(it)))
                        .and(ateIdadeMaxima)
                }
                ?: ateIdadeMaxima

        // The age band is ANDed into both halves, so people outside it count as neither met nor
        // missed.
        val atendida = faixaEtaria.and(regra.atende)
        val naoAtendida = faixaEtaria.and(regra.naoAtende)
        return AcompanhamentoCondicaoSaudeRegraBoaPratica(atendida, naoAtendida)
    }

    /**
     * Inclusive BETWEEN from hoje minus meses through hoje; with meses 36, a date exactly three
     * years back passes and a future date fails.
     */
    private fun nosUltimosMeses(
        meses: Long,
        path: DatePath<Date>,
    ): BooleanExpression =
        path.between(
            DateUtils.asDate(
                hoje
                    .minusMonths(meses),
            ),
            DateUtils.asDate(hoje),
        )

    private fun DatePath<Date>.nosUltimosMeses(meses: Long) = nosUltimosMeses(meses, this)
}
