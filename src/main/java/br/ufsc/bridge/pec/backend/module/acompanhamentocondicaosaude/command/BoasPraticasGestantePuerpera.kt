/*
 * Builds the pregnancy and puerperium good-practice rules. Each rule takes a base condition
 * through complementar and then re-scopes it with naGestacao or noPuerperio, which gate both the
 * met and the unmet side on the woman's current state. Gestational windows compare the pregnancy
 * start date, chosen by its source, against hoje minus a number of days. The gestante, puerpera
 * and inicioGestacao fields are built once per instance and shared by every rule, so all rules use
 * the same hoje.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QMartGestantePuerpera
import br.ufsc.bridge.pec.model.relatorio.q4.QMartVacina

import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.NumberPath
import com.querydsl.jpa.JPAExpressions

import java.time.LocalDate

/**
 * Regras de boas práticas aplicadas a ficha de gestante/puerpera
 */
class BoasPraticasGestantePuerpera(private val hoje: LocalDate) {

  private val gestante = QMartGestantePuerpera.martGestantePuerpera.dtDesfechoGestacao.isNull()
  /**
   * Still in puerperium while the end date is on or after hoje.
   */
  private val puerpera = QMartGestantePuerpera.martGestantePuerpera.dtFimPuerperio.goe(DateUtils.asDate(hoje))

  /**
   * Counted as unmet only while the pregnancy started at most 84 days before hoje.
   */
  fun primeiraConsulta() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartGestantePuerpera.martGestantePuerpera.nuConsultasPrim12Sem.goe(1),
  ).naGestacao(igAte(DIAS_12_SEMANAS))

  fun dtpa() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    dtpaAPartirDe20Semanas(),
  ).naGestacao(igDesde(DIAS_20_SEMANAS))

  fun examesPrimeiroTrimestre() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    realizados(
      QMartGestantePuerpera.martGestantePuerpera.stSifilis1Tri,
      QMartGestantePuerpera.martGestantePuerpera.stHiv1Tri,
      QMartGestantePuerpera.martGestantePuerpera.stHepatiteB1Tri,
      QMartGestantePuerpera.martGestantePuerpera.stHepatiteC1Tri,
    ),
  ).naGestacao(igAte(97))

  /**
   * Counted as unmet only when the start date lies between 294 and 196 days before hoje.
   */
  fun examesTerceiroTrimestre() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    realizados(
      QMartGestantePuerpera.martGestantePuerpera.stSifilis3Tri,
      QMartGestantePuerpera.martGestantePuerpera.stHiv3Tri,
    ),
  ).naGestacao(
    igDesde(DIAS_INICIO_TERCEIRO_TRIMESTRE).and(igAte(294)),
  )

  /**
   * No extra gate, so any current pregnancy without a dental consultation counts as unmet.
   */
  fun atividadeOdontologica() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartGestantePuerpera.martGestantePuerpera.nuConsultasOdontoCdTsb.goe(1),
  ).naGestacao()

  fun consultaPuerperal() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartGestantePuerpera.martGestantePuerpera.nuConsultasPuerperio.goe(1),
  ).noPuerperio()

  fun visitaPuerperal() = AcompanhamentoCondicaoSaudeRegraBoaPratica.complementar(
    QMartGestantePuerpera.martGestantePuerpera.nuVisitasPuerperioAcsTacs.goe(1),
  ).noPuerperio()

  /**
   * The unmet side also needs cobradaSe. QueryDSL's and(null) returns the expression unchanged, so
   * the default null charges every current pregnancy.
   */
  private fun AcompanhamentoCondicaoSaudeRegraBoaPratica.naGestacao(cobradaSe: BooleanExpression? = null) =
    AcompanhamentoCondicaoSaudeRegraBoaPratica(
      gestante.and(atende),
      gestante.and(cobradaSe).and(naoAtende),
    )

  /**
   * Both sides depend only on the puerperium end date, not on gestante.
   */
  private fun AcompanhamentoCondicaoSaudeRegraBoaPratica.noPuerperio() =
    AcompanhamentoCondicaoSaudeRegraBoaPratica(
      puerpera.and(atende),
      puerpera.and(naoAtende),
    )

  /**
   * Uses the last menstrual period date when the source is DUM, and the ultrasound date otherwise,
   * including when the source is null.
   */
  private val inicioGestacao = CaseBuilder()
    .`when`(QMartGestantePuerpera.martGestantePuerpera.tpFonteIdadeGestacional.eq("DUM"))
    .then(QMartGestantePuerpera.martGestantePuerpera.dtUltimaDum)
    .otherwise(QMartGestantePuerpera.martGestantePuerpera.dtInicioGestacaoEco)

  /**
   * With dias 84, a start date on or after hoje minus 84 days means at most 84 days of gestation.
   */
  private fun igAte(dias: Int) = inicioGestacao.goe(DateUtils.asDate(hoje.minusDays(dias.toLong())))

  /**
   * Opposite bound: the start date lies at least dias days before hoje.
   */
  private fun igDesde(dias: Int) = inicioGestacao.loe(DateUtils.asDate(hoje.minusDays(dias.toLong())))

  /**
   * Every flag must equal 1; a null flag fails its comparison, so the whole set is not met.
   */
  private fun realizados(vararg flags: NumberPath<Int>) = Expressions.allOf(
    *flags.map {
      it.eq(EXAME_REALIZADO)
    }.toTypedArray(),
  )

  /**
   * Correlated EXISTS that matches any vaccine record of the same citizen from the DTPA group
   * given at 20 gestational weeks or later.
   */
  private fun dtpaAPartirDe20Semanas() = JPAExpressions.selectOne().from(QMartVacina.martVacina).where(
    QMartVacina.martVacina.coFatCidadaoPec.eq(QMartGestantePuerpera.martGestantePuerpera.coFatCidadaoPec).and(
      QMartVacina.martVacina.nuIdentificadorImuno.`in`(GrupoImunobiologico.DTPA.imunobiologicoIds.toList()),
    ).and(
      QMartVacina.martVacina.nuIdadeGestacionalSemanas.goe(SEMANAS_DTPA),
    ),
  ).exists()

  /**
   * Day counts are weeks times seven: 84 is 12 weeks, 140 is 20 weeks and 196 is 28 weeks.
   */
  private companion object {

    const val DIAS_12_SEMANAS = 84
    const val DIAS_20_SEMANAS = 140
    const val SEMANAS_DTPA = 20
    const val DIAS_INICIO_TERCEIRO_TRIMESTRE = 196

    const val EXAME_REALIZADO = 1
  }
}
