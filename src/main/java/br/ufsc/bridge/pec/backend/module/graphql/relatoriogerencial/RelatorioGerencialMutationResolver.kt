/*
 * Handles the GraphQL mutations that save, delete and edit custom report models
 * (ModeloPersonalizado) for the management reports. Each mutation reads the caller's auth once and
 * checks access against the module type carried in its own input, not against a fixed module. It
 * then delegates to RelatorioGerencialService, passing the same auth on.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.EditarModeloRelatorioGerencialInput
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.ExcluirModeloPersonalizadoInput
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.SalvarModeloRelatorioGerencialInput
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialAccessChecker
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.service.RelatorioGerencialService
import br.ufsc.bridge.pec.model.modelopersonalizado.ModeloPersonalizado

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class RelatorioGerencialMutationResolver(private val service: RelatorioGerencialService) :
  GraphQLMutationResolver {
  fun salvarModeloPersonalizadoRelatorioGerencial(
    input: SalvarModeloRelatorioGerencialInput,
    env: DataFetchingEnvironment,
  ): ModeloPersonalizado {
    val auth = env.auth()
    // The permission that applies depends on the client-supplied input.tipoModulo, so one resolver
    // covers every report module.
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(input.tipoModulo, auth)
    return service.salvarModeloPersonalizado(input, auth)
  }

  fun excluirModeloPersonalizadoRelatorioGerencial(
    input: ExcluirModeloPersonalizadoInput,
    env: DataFetchingEnvironment,
  ): Boolean {
    val auth = env.auth()
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(input.tipoModulo, auth)
    // Only input.id and auth reach the service, and tipoModulo is used solely for the access
    // check.
    return service.removerModeloPersonalizado(input.id, auth)
  }

  fun editarModeloPersonalizadoRelatorioGerencial(
    input: EditarModeloRelatorioGerencialInput,
    env: DataFetchingEnvironment,
  ): ModeloPersonalizado {
    val auth = env.auth()
    RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(input.tipoModulo, auth)
    // The whole input, including tipoModulo, is passed to the service along with the auth that was
    // already checked.
    return service.editarModeloPersonalizado(input, auth)
  }
}
