/*
 * Builds the hypertension follow-up rules in the same way as the diabetes ones. Each rule is a
 * complementar condition that a mart date falls within six or twelve months before the hoje fixed
 * at construction.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.model.relatorio.q4.QMartCondicoesSaude
import br.ufsc.bridge.pec.model.relatorio.q4.QMartHipertensao

import com.querydsl.core.types.dsl.DatePath

import java.time.LocalDate
import java.util.Date

/**
 * Regras de boas práticas aplicadas a ficha de hipertensão
 */
class BoasPraticasHipertensao(private val hoje: LocalDate) {

  fun consulta() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartHipertensao.martHipertensao.dtUltimaConsultaHipertensao.nosUltimosMeses(6),
  )

  fun pressaoArterial() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartCondicoesSaude.martCondicoesSaude.dtUltimaMedicaoPa.nosUltimosMeses(6),
  )

  fun pesoAltura() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartHipertensao.martHipertensao.dtUltimaMedicaoPesoAltura.nosUltimosMeses(12),
  )

  /**
   * Uses the penultimate home visit date, not the last one.
   */
  fun visitasAcs() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartHipertensao.martHipertensao.dtPenultimaVisitaDomHipert.nosUltimosMeses(12),
  )

  /**
   * Inclusive at both ends; a null date leaves the comparison unknown, so the row does not match.
   */
  private fun DatePath<Date>.nosUltimosMeses(meses: Long) = between(
    DateUtils.asDate(hoje.minusMonths(meses)),
    DateUtils.asDate(hoje),
  )
}
