/*
 * Exposes GraphQL mutations for CuidadoCompartilhado. Each one reads the auth from the environment
 * and checks a resource permission before anything else. It then validates its input, throwing on
 * failure, and only after that hands off to CuidadoCompartilhadoService. The save and
 * become-executor mutations also pass the service's returned entity to the publisher, so nothing
 * is published when validation or the service call throws.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.publisher.CuidadoCompartilhadoPublisher
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.CuidadoCompartilhadoService
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator.SalvarCuidadoCompartilhadoInputValidator
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator.TornarseExecutanteCuidadoCompartilhadoValidator
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.SalvarCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.justificativa.model.VisualizarCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.graphql.justificativa.validator.VisualizarCuidadoCompartilhadoInputValidator
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoMutationResolver(
    private val service: CuidadoCompartilhadoService,
    private val salvarCuidadoCompartilhadoInputValidator: SalvarCuidadoCompartilhadoInputValidator,
    private val justificativaInputValidator: VisualizarCuidadoCompartilhadoInputValidator,
    private val tornarseExecutanteValidator: TornarseExecutanteCuidadoCompartilhadoValidator,
    private val publisher: CuidadoCompartilhadoPublisher
) : GraphQLMutationResolver {

    fun salvarCuidadoCompartilhado(input: SalvarCuidadoCompartilhadoInput, env: DataFetchingEnvironment): CuidadoCompartilhado {
        val auth = env.auth()
        // The discutir permission sits under visualizarDiscussao, so saving needs the stricter
        // child resource, not just viewing rights.
        auth.checkAccess(Resources.cuidadoCompartilhado.visualizarDiscussao.discutir)

        val principal = auth.principal
        // The !! makes a missing principal fail here with a NullPointerException, before
        // validation or saving.
        salvarCuidadoCompartilhadoInputValidator.validate(input, principal!!).throwIfInvalid()
        val cuidadoSaved =  service.save(input, principal)
        // Publishing runs only after save returns, so the published object is the one the service
        // returned.
        publisher.publish(cuidadoSaved)
        return cuidadoSaved
    }

    fun visualizarCuidadoCompartilhado(input: VisualizarCuidadoCompartilhadoInput, env: DataFetchingEnvironment): Long {
        val auth = env.auth()
        // Viewing needs only the parent visualizarDiscussao resource and publishes nothing; the
        // Long result comes straight from the service.
        auth.checkAccess(Resources.cuidadoCompartilhado.visualizarDiscussao)
        justificativaInputValidator.validate(input).throwIfInvalid()
        return service.visualizarCuidadoCompartilhado(input, auth.principal)
    }

    /**
     * Both flag paths are listed for the FlaggedBy aspect to check before this mutation runs.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.PILOTO_VINCULACAO_CUIDADO])
    fun tornarseExecutanteCuidadoCompartilhado(id:Long,  env: DataFetchingEnvironment): CuidadoCompartilhado{
        val auth = env.auth()
        auth.checkAccess(Resources.cuidadoCompartilhado.visualizarDiscussao.discutir)
        val principal = auth.principal
        // The access id of the principal serves as the lotacao id, and a null id throws here.
        val lotacaoId = principal.acesso.id!!
        tornarseExecutanteValidator.validate(id, lotacaoId).throwIfInvalid()
        val cuidadoCompartilhado = service.tornarseExecutante(id, principal!!)
        publisher.publish(cuidadoCompartilhado)
        return cuidadoCompartilhado
    }
}
