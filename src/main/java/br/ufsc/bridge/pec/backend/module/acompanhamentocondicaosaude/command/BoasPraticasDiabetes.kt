/*
 * Builds one good-practice rule per diabetes follow-up item, each from a QueryDSL date condition
 * on the diabetes or general health mart passed to
 * AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar. Every window is counted back from the
 * hoje fixed at construction, so one instance gives conditions for a single reference day.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.model.relatorio.q4.QMartCondicoesSaude
import br.ufsc.bridge.pec.model.relatorio.q4.QMartDiabetes

import com.querydsl.core.types.dsl.DatePath

import java.time.LocalDate
import java.util.Date

/**
 * Regras de boas práticas aplicadas a ficha de diabetes
 */
class BoasPraticasDiabetes(private val hoje: LocalDate) {

  fun consulta() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartDiabetes.martDiabetes.dtUltimaConsultaDiabetes.nosUltimosMeses(6),
  )

  fun pressaoArterial() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartCondicoesSaude.martCondicoesSaude.dtUltimaMedicaoPa.nosUltimosMeses(6),
  )

  fun pesoAltura() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartDiabetes.martDiabetes.dtUltimaMedicaoPesoAltura.nosUltimosMeses(12),
  )

  /**
   * Checks the penultimate home visit date rather than the last one.
   */
  fun visitasAcs() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartDiabetes.martDiabetes.dtPenultimaVisitaDomDiabts.nosUltimosMeses(12),
  )

  /**
   * Either a performed exam or a request within twelve months meets this item.
   */
  fun hemoglobinaGlicada() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartDiabetes.martDiabetes.dtExameHemoglobinaGlicada.nosUltimosMeses(12).or(
      QMartDiabetes.martDiabetes.dtSolicitacaoHemoglobinaGlicada.nosUltimosMeses(12),
    ),
  )

  fun avaliacaoPes() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartDiabetes.martDiabetes.dtAvaliacaoPes.nosUltimosMeses(12),
  )

  /**
   * Inclusive SQL BETWEEN from hoje minus meses up to hoje. A null date leaves the comparison
   * unknown, so the row does not match. LocalDate.minusMonths clamps the day: day 31 stepped back
   * into a 30-day month gives day 30.
   */
  private fun DatePath<Date>.nosUltimosMeses(meses: Long) = between(
    DateUtils.asDate(hoje.minusMonths(meses)),
    DateUtils.asDate(hoje),
  )
}
