/*
 * Builds QueryDSL conditions over the older-person mart, one per good-practice rule, and wraps
 * each in an AcompanhamentoCondicaoSaudeRegraBoaPratica. The date-based rules share
 * nosUltimos12Meses, so every window ends on the same reference date. The vaccine rule is a
 * correlated EXISTS subquery on the vaccine mart.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QMartIdoso
import br.ufsc.bridge.pec.model.relatorio.q4.QMartVacina
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.DatePath
import com.querydsl.jpa.JPAExpressions
import java.time.LocalDate
import java.util.Date

/**
 * hoje is fixed at construction, so all rules built by one instance share the same 12-month
 * window.
 */
class BoasPraticasPessoaIdosa(
    private val hoje: LocalDate,
) {
    fun consulta(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        val expression = QMartIdoso.martIdoso.dtUltimaConsulta
            .let(this::nosUltimos12Meses)
        return AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(expression)
    }

    /**
     * The rule is met when the 12-month measurement counter is at least 1, so a count of zero
     * fails it.
     */
    fun pesoAltura(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        val expression = QMartIdoso.martIdoso.nuMedicoesPesoAltura12m
            .goe(1)

        return AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(expression)
    }

    /**
     * The rule tests the penultimate home-visit date column, not the latest one.
     */
    fun visitasAcs(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        val expression = QMartIdoso.martIdoso.dtPenultimaVisitaDomIdoso
            .let(this::nosUltimos12Meses)

        return AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(expression)
    }

    fun vacina(): AcompanhamentoCondicaoSaudeRegraBoaPratica {
        // The subquery matches vaccine rows of the same citizen whose immunobiological id is in
        // the INFLUENZA group and whose application date falls in the window.
        val expression = JPAExpressions.selectOne()
            .from(QMartVacina.martVacina)
            .where(QMartVacina.martVacina.coFatCidadaoPec.eq(QMartIdoso.martIdoso.coFatCidadaoPec))
            .where(
                QMartVacina.martVacina.nuIdentificadorImuno.`in`(GrupoImunobiologico.INFLUENZA.imunobiologicoIds.toList()),
            )
            .where(this.nosUltimos12Meses(QMartVacina.martVacina.dtVacinaAplicada))
            .exists()

        // This rule is built directly from the EXISTS expression and its explicit negation, rather
        // than through complementar.
        return AcompanhamentoCondicaoSaudeRegraBoaPratica(expression, expression.not())
    }

    /**
     * between is inclusive at both ends. minusMonths clamps to a valid day, so from a leap day the
     * start falls on the 28th of February.
     */
    private fun nosUltimos12Meses(data: DatePath<Date>): BooleanExpression {
        return data.between(DateUtils.asDate(hoje.minusMonths(12)), DateUtils.asDate(hoje))
    }
}
