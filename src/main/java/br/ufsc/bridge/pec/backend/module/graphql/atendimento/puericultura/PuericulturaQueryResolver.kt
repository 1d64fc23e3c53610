/*
 * Exposes puericultura and M-CHAT data as GraphQL queries. Every resolver first checks the
 * caller's access to Resources.visualizarProntuario. Only then does it delegate to
 * PuericulturaService or MChatService and return the service result unchanged. The resolver keeps
 * no state of its own, and all data comes from the two injected services.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.puericultura

import br.gov.bradebex.esus.model.res.mchat.Mchat
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AlteracaoFenotipicaDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.FatorRiscoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MarcoDesenvolvimentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MarcoDesenvolvimentoLoadInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.RegistroAvaliacaoPuericulturaDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.service.MChatService
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.service.PuericulturaService
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class PuericulturaQueryResolver(
  private val puericultaService: PuericulturaService,
  private val mChatService: MChatService
) : GraphQLQueryResolver {

  /**
   * All methods here follow this pattern. let discards the check's return value, so the service is
   * called only once checkAccess has returned, and nothing from the check reaches the result.
   */
  fun hasPuericultura(prontuarioId: Long, env: DataFetchingEnvironment): Boolean =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { puericultaService.hasPuericultura(prontuarioId) }

  fun fatoresRisco(prontuarioId: Long, env: DataFetchingEnvironment): List<FatorRiscoDto> =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { puericultaService.fatoresRisco(prontuarioId) }

  fun alteracoesFenotipicas(prontuarioId: Long, env: DataFetchingEnvironment): List<AlteracaoFenotipicaDto> =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { puericultaService.alteracoesFenotipicas(prontuarioId) }

  /**
   * Takes the whole load input object rather than a prontuarioId and passes it to the service
   * untouched.
   */
  fun marcosDesenvolvimento(
    marcoDesenvolvimentoLoadInput: MarcoDesenvolvimentoLoadInput,
    env: DataFetchingEnvironment
  ): List<MarcoDesenvolvimentoDto> =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { puericultaService.marcosDesenvolvimento(marcoDesenvolvimentoLoadInput) }

  /**
   * Takes no argument besides the environment and reads a property of the service, so the result
   * does not vary with any record id.
   */
  fun registroAvaliacaoPuericultura(env: DataFetchingEnvironment): RegistroAvaliacaoPuericulturaDto =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { puericultaService.registroAvaliacaoPuericultura }

  /**
   * The result is nullable, so when the service returns null the client receives null.
   * ultimoMChatRf below behaves the same way.
   */
  fun ultimoMChatR(prontuarioId: Long, env: DataFetchingEnvironment): Mchat? =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { mChatService.getUltimoMChatR(prontuarioId) }

  fun ultimoMChatRf(prontuarioId: Long, env: DataFetchingEnvironment): Mchat? =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { mChatService.getUltimoMChatRf(prontuarioId) }

  fun registrosMChat(prontuarioId: Long, env: DataFetchingEnvironment): List<Mchat> =
    env.auth.checkAccess(Resources.visualizarProntuario)
      .let { mChatService.getRegistrosMChat(prontuarioId) }
}
