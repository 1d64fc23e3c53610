/*
 * Serves three GraphQL queries over immunobiological lots and manufacturers, each handing the work
 * to LoteImunobiologicoService. Both lot queries first run checkAccess on the request's
 * AuthContext against the lot-registration and vaccination-attendance resources. They then pass
 * the caller's unidadeSaudeId to the service, so results are tied to that unit. Paged results
 * become payloads that hold the page content plus a PageInfo built from the same page object. The
 * manufacturer query has no access check and no unit argument.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.ImunobiologicoFabricanteQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.ImunobiologicoFabricanteQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoInput
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LotesImunobiologicoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo
import br.ufsc.bridge.pec.backend.module.loteimuno.service.LoteImunobiologicoService
import br.ufsc.bridge.pec.backend.security.AuthContext
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class LoteImunobiologicoQueryResolver(
    private val loteService: LoteImunobiologicoService
) : GraphQLQueryResolver {

    fun lotesImunobiologico(input: LoteImunobiologicoQueryInput, env: DataFetchingEnvironment): LotesImunobiologicoQueryPayload {
        // checkAccess runs before anything is read, so a caller who fails it never reaches the
        // service. AuthContext is built again from env on the next line rather than reused.
        AuthContext.from(env).also { it.checkAccess(Resources.cadastrarLotesImunobiologico, Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao) }
        val unidadeSaudeId = AuthContext.from(env).principal.acesso.unidadeSaudeId
        // The !! throws a NullPointerException before the service call if the caller's access has
        // no unidadeSaudeId, even after checkAccess has passed.
        val listaImunobiologicos = loteService.getImunobiologicoLotePage(input, unidadeSaudeId!!)
        return LotesImunobiologicoQueryPayload(
            listaImunobiologicos.content,
            PageInfo(listaImunobiologicos)
        )
    }

    fun fabricantesImunobiologico(input: ImunobiologicoFabricanteQueryInput, env: DataFetchingEnvironment): ImunobiologicoFabricanteQueryPayload {
        // No access check or unit scoping happens here. The page depends only on input, whatever
        // the caller's unit.
        val fabricantes = loteService.getComboFabricantesPage(input)
        return ImunobiologicoFabricanteQueryPayload(
            fabricantes.content,
            PageInfo(fabricantes)
        )
    }

    fun loteHasCadastro(input: LoteImunobiologicoInput, env: DataFetchingEnvironment): Boolean {
        // This query uses the same access check and the same unit requirement as
        // lotesImunobiologico.
        AuthContext.from(env).also { it.checkAccess(Resources.cadastrarLotesImunobiologico, Resources.listaAtendimento.atendimento.registrarAtendimentoVacinacao) }
        val unidadeSaudeId = AuthContext.from(env).principal.acesso.unidadeSaudeId
        // Returns whether the service reports a lot matching input for the caller's unit.
        return loteService.hasLoteCadastrado(input, unidadeSaudeId!!)
    }
}
