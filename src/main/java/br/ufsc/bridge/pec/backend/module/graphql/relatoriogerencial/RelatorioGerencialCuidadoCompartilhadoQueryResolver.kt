/*
 * Serves six GraphQL queries that return the filter option labels for the shared-care management
 * report. Each label list is computed once per component instance from an enum, and some lists get
 * one extra catch-all label appended. Every query runs the same access check for
 * RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO with the caller's auth before it returns its list. The
 * waiting-time and response-time queries share a single list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.model.SimNaoEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialAccessChecker
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RealizadorPorEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialCuidadoCompartilhadoFaixaTempoEnum

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class RelatorioGerencialCuidadoCompartilhadoQueryResolver : GraphQLQueryResolver {
  /**
   * Uses the enum's nome property instead of descricao, unlike most other lists here.
   */
  private val DS_CONDUTAS = CondutaCuidadoCompartilhadoDbEnum.values().map { it.nome }

  /**
   * Holds every SimNaoEnum description followed by "Não se aplica", so it has one more entry than
   * the enum, and the extra label is always last.
   */
  private val DS_PRIMEIRAS_RESPOSTAS = (SimNaoEnum.values().map { it.descricao } + "Não se aplica")

  private val DS_PRIORIDADES = ClassificacaoPrioridadeCuidadoDbEnum.values().map { it.nome }

  /**
   * Appends "Não informado" after all RealizadorPorEnum descriptions, so it comes last in the
   * list.
   */
  private val DS_REALIZADO_POR = (RealizadorPorEnum.values().map { it.descricao } + "Não informado")

  /**
   * Shared by the waiting-time and response-time queries, so any change here alters both filters.
   */
  private val DS_TEMPOS_DE_ESPERA_E_RESPOSTA =
    (RelatorioGerencialCuidadoCompartilhadoFaixaTempoEnum.values().map { it.descricao } +
      "Não se aplica")

  fun condutasRelatorioGerencialCuidadoCompartilhado(env: DataFetchingEnvironment): List<String> {
    // Repeats the same module check as every other query in this class, so each field is guarded
    // on its own.
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO,
      env.auth(),
    )
    return DS_CONDUTAS
  }

  fun primeirasRespostasRelatorioGerencialCuidadoCompartilhado(
    env: DataFetchingEnvironment
  ): List<String> {
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO,
      env.auth(),
    )
    return DS_PRIMEIRAS_RESPOSTAS
  }

  fun prioridadesRelatorioGerencialCuidadoCompartilhado(
    env: DataFetchingEnvironment
  ): List<String> {
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO,
      env.auth(),
    )
    return DS_PRIORIDADES
  }

  fun realizadoPorRelatorioGerencialCuidadoCompartilhado(
    env: DataFetchingEnvironment
  ): List<String> {
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO,
      env.auth(),
    )
    return DS_REALIZADO_POR
  }

  fun temposDeEsperaRelatorioGerencialCuidadoCompartilhado(
    env: DataFetchingEnvironment
  ): List<String> {
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO,
      env.auth(),
    )
    return DS_TEMPOS_DE_ESPERA_E_RESPOSTA
  }

  fun temposDeRespostaRelatorioGerencialCuidadoCompartilhado(
    env: DataFetchingEnvironment
  ): List<String> {
    // Returns exactly the same list as the waiting-time query; the two fields differ only in their
    // name.
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_CUIDADO_COMPARTILHADO,
      env.auth(),
    )
    return DS_TEMPOS_DE_ESPERA_E_RESPOSTA
  }
}
