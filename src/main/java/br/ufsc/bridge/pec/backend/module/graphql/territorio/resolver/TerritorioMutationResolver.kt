/*
 * Exposes the territory write operations as GraphQL mutations, each following the same order:
 * check the caller's access against a gestaoCadastro resource, validate the input, then hand it to
 * TerritorioService. The three imóvel mutations pass the municipioId from the caller's principal
 * into their validators, so validation is tied to the municipality of the current access. Those
 * three answer true once the service call returns, while the two processing mutations return the
 * service's own Boolean.
 */
package br.ufsc.bridge.pec.backend.module.graphql.territorio.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.territorio.model.ImovelInput
import br.ufsc.bridge.pec.backend.module.territorio.model.InativarImoveisInput
import br.ufsc.bridge.pec.backend.module.territorio.model.ReterritorializarInput
import br.ufsc.bridge.pec.backend.module.territorio.service.TerritorioService
import br.ufsc.bridge.pec.backend.module.territorio.validator.AtualizarImoveisInputValidator
import br.ufsc.bridge.pec.backend.module.territorio.validator.ImovelInputValidator
import br.ufsc.bridge.pec.backend.module.territorio.validator.InativarImoveisInputValidator
import br.ufsc.bridge.pec.backend.module.territorio.validator.TerritorioInputValidator

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

/**
 * Spring injects the service and one validator per input kind; the TerritorioInputValidator is
 * shared by both processing mutations.
 */
@Component
class TerritorioMutationResolver(
    private val territorioService: TerritorioService,
    private val atualizarImoveisInputValidator: AtualizarImoveisInputValidator,
    private val inativarImoveisInputValidator: InativarImoveisInputValidator,
    private val imovelInputValidator: ImovelInputValidator,
    private val processarTerritorioInputValidator: TerritorioInputValidator,
) : GraphQLMutationResolver {

    fun reterritorializar(mutationInput: ReterritorializarInput, env: DataFetchingEnvironment): Boolean {
        env.auth().checkAccess(Resources.gestaoCadastro.reterritorializacao)

        // throwIfInvalid sits between validation and the service call, so reterritorializarAsync
        // is reached only when it returns normally.
        atualizarImoveisInputValidator.validate(mutationInput, env.auth().principal.acesso.municipioId).throwIfInvalid()

        // The service call's outcome is not inspected; the mutation answers true as soon as
        // reterritorializarAsync returns.
        territorioService.reterritorializarAsync(mutationInput, env.auth().principal)
        return true
    }

    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_INATIVACAO_IMOVEIS])
    fun inativarImoveis(input: InativarImoveisInput, env: DataFetchingEnvironment): Boolean {
        env.auth().checkAccess(Resources.gestaoCadastro.inativacaoImoveis)

        // The principal is read once and reused for both validation and the service call, where
        // reterritorializar calls env.auth() each time.
        val principal = env.auth().principal
        inativarImoveisInputValidator.validate(input, principal.acesso.municipioId).throwIfInvalid()
        territorioService.inativarImoveisAsync(input, principal)
        return true
    }

    fun salvarImovel(input: ImovelInput, env: DataFetchingEnvironment): Boolean {
        env.auth().checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)

        imovelInputValidator.validate(input, env.auth().principal.acesso.municipioId).throwIfInvalid()
        territorioService.salvarImovel(input, env.auth().principal)
        return true
    }

    /**
     * Unlike the imóvel mutations, the result comes from the service instead of a constant true,
     * and the id is validated without any municipality.
     */
    fun processarTerritorio(imovelId: Long, env: DataFetchingEnvironment): Boolean {
        env.auth().checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)

        processarTerritorioInputValidator.validateImovelId(imovelId).throwIfInvalid()
        return territorioService.processarTerritorio(imovelId)
    }

    fun processarCidadaosTerritorio(cidadaosIds: List<Long>, env: DataFetchingEnvironment): Boolean {
        env.auth().checkAccess(Resources.gestaoCadastro.acompanhamentoTerritorio)

        // The whole id list is validated before any of it reaches the service.
        processarTerritorioInputValidator.validateCidadaosIds(cidadaosIds).throwIfInvalid()
        return territorioService.processarCidadaosTerritorio(cidadaosIds)
    }
}
