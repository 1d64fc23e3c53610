/*
 * GraphQL mutations that create, delete and toggle the status of imunobiológico lots. Every
 * mutation first checks the cadastrarLotesImunobiologico permission. Delete and status change then
 * look up the lot's unidade de saúde and reject callers from another unit before anything is
 * changed. Validation failures are thrown through throwIfInvalid before the service is called.
 */
package br.ufsc.bridge.pec.backend.module.graphql.loteimuno

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoInput
import br.ufsc.bridge.pec.backend.module.loteimuno.service.LoteImunobiologicoService
import br.ufsc.bridge.pec.backend.module.loteimuno.validator.LoteImunobiologicoInputValidator
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class LoteImunobiologicoMutationResolver (
    private val loteImunobiologicoService: LoteImunobiologicoService,
    private val inputValidator: LoteImunobiologicoInputValidator
): GraphQLMutationResolver {

    /**
     * Validates against the caller's own unidade de saúde, then saves the lot for that principal
     * and returns the saved entity.
     */
    fun salvarLoteImunobiologico(input: LoteImunobiologicoInput, env: DataFetchingEnvironment): ImunobiologicoLote {
        val authContext = AuthContext.from(env).apply {
            checkAccess(Resources.cadastrarLotesImunobiologico)
        }
        val userPrincipal = authContext.principal
        val unidadeSaudeId = userPrincipal.acesso.unidadeSaudeId

        inputValidator.validate(input, unidadeSaudeId)
            .throwIfInvalid()

        return loteImunobiologicoService.save(input, userPrincipal!!)
    }

    /**
     * Looks up the lot's unit first so that validateUnidadeSaude can stop a user from deleting
     * another unit's lot, then returns the given id.
     */
    fun excluirLoteImunobiologico(idLote: Long, env: DataFetchingEnvironment): Long {
        val authContext = AuthContext.from(env).apply {
            checkAccess(Resources.cadastrarLotesImunobiologico)
        }
        val unidadeSaudeLote = loteImunobiologicoService.getUnidadeSaudeIdFromLote(idLote)
        authContext.validateUnidadeSaude(unidadeSaudeLote)

        loteImunobiologicoService.remove(idLote, authContext.principal)

        return idLote
    }

    /**
     * Changes the lot's status after checking that it belongs to the caller's unit, and returns
     * input.id.
     */
    fun setStatusLoteImunobiologico(input: LoteImunobiologicoInput, status: Boolean, env: DataFetchingEnvironment): Long{
        val authContext = AuthContext.from(env).apply {
            checkAccess(Resources.cadastrarLotesImunobiologico)
        }

        val unidadeSaudeId = loteImunobiologicoService.getUnidadeSaudeIdFromLote(input.id)
        authContext.validateUnidadeSaude(unidadeSaudeId)

        // The input is validated only when status is true, with the lot's stored unit rather than
        // the caller's. Setting status to false skips validation.
        if(status){
            inputValidator.validate(input, unidadeSaudeId)
                .throwIfInvalid()
        }

        loteImunobiologicoService.setStatus(input.id, status, authContext.principal)

        return input.id
    }
}
