/*
 * Serves two GraphQL queries that return fixed option labels for the attendance management report.
 * Both check the caller's access to the RELATORIO_GERENCIAL_ATENDIMENTO module with the auth taken
 * from the environment, then return a list that was built once when the component was created.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.gov.bradebex.esus.model.res.enums.TipoAtendimentoDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialAccessChecker
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.TipoConsultaEnum

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class RelatorioGerencialAtendimentoProfissionalQueryResolver : GraphQLQueryResolver {
  /**
   * Only these four attendance types are offered, in this order, and callers get their descricao
   * text rather than the enum names.
   */
  private val DS_TIPOS_ATENDIMENTO =
    listOf(
        TipoAtendimentoDbEnum.ATENDIMENTO_DE_URGENCIA,
        TipoAtendimentoDbEnum.CONSULTA_AGENDADA,
        TipoAtendimentoDbEnum.CONSULTA_AGENDADA_PROGRAMADA_CUIDADO_CONTINUADO,
        TipoAtendimentoDbEnum.CONSULTA_NO_DIA,
      )
      .map { it.descricao }

  /**
   * Holds every TipoConsultaEnum value's descricao, in the enum's declaration order.
   */
  private val DS_TIPOS_CONSULTA = TipoConsultaEnum.values().map { it.descricao }

  fun tiposDeAtendimentoRelatorioGerencialAtendimento(env: DataFetchingEnvironment): List<String> {
    // The access check runs before the return, so the list is handed out only after the check
    // completes.
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_ATENDIMENTO,
      env.auth(),
    )
    return DS_TIPOS_ATENDIMENTO
  }

  fun tiposDeConsultaRelatorioGerencialAtendimento(env: DataFetchingEnvironment): List<String> {
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
      TipoModuloEnum.RELATORIO_GERENCIAL_ATENDIMENTO,
      env.auth(),
    )
    return DS_TIPOS_CONSULTA
  }
}
