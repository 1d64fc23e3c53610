/*
 * Serves GraphQL queries over external systems and their iframes. The single-system lookup and the
 * paged listing call checkAdministrador first, then read through SistemaExternoService. The iframe
 * queries build an IframeRequestDto with buildIframeRequestDto and hand it to IframeService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno.model.IframesQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno.model.SistemaExternoPayload
import br.ufsc.bridge.pec.backend.module.graphql.sistemaexterno.model.SistemaExternoQueryInput
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.IframeDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.IframeRequestDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.service.IframeService
import br.ufsc.bridge.pec.backend.module.sistemaexterno.service.SistemaExternoService
import br.ufsc.bridge.pec.model.sistemaexterno.SistemaExterno

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class SistemaExternoQueryResolver(
  private val sistemaExternoService: SistemaExternoService,
  private val iframeService: IframeService,
  private val accessChecker: SistemaExternoAccessChecker
) : GraphQLQueryResolver {

  fun sistemaExterno(id: Long, env: DataFetchingEnvironment): SistemaExterno {
    // The check runs before any service call, so the load happens only after checkAdministrador
    // returns.
    accessChecker.checkAdministrador(env)

    return sistemaExternoService.load(id)
  }

  fun sistemasExternos(
    input: SistemaExternoQueryInput,
    env: DataFetchingEnvironment
  ): SistemaExternoPayload {
    accessChecker.checkAdministrador(env)

    val page = sistemaExternoService.getPage(input)

    // PageInfo is built from the same page object as the content, so the paging metadata describes
    // exactly the items returned.
    return SistemaExternoPayload(page.content, PageInfo(page))
  }

  /**
   * Combines the caller's context, read from the environment by ProfissionalContextFactory, with
   * four input fields. The constructor arguments are positional and follow a different order than
   * the input fields: context, cidadaoId, system type, attendance type, late-record flag.
   */
  private fun buildIframeRequestDto(
    input: IframesQueryInput,
    env: DataFetchingEnvironment
  ): IframeRequestDto {
    val dto = ProfissionalContextFactory.fromEnvironment(env)
    val tipoSistemaExterno = input.tipoSistemaExterno
    val cidadaoId = input.cidadaoId
    val tipoAtendimentoProfissional = input.tipoAtendimentoProfissional
    val registroTardio = input.isRegistroTardio
    return IframeRequestDto(
      dto,
      cidadaoId,
      tipoSistemaExterno,
      tipoAtendimentoProfissional,
      registroTardio
    )
  }

  /**
   * hasIframes and iframes share the builder, so for the same input both queries send identical
   * request data.
   */
  fun hasIframes(input: IframesQueryInput, env: DataFetchingEnvironment): Boolean {
    return iframeService.hasIframes(buildIframeRequestDto(input, env))
  }

  fun iframes(input: IframesQueryInput, env: DataFetchingEnvironment): List<IframeDto?> {
    return iframeService.getIframes(buildIframeRequestDto(input, env))
  }
}
