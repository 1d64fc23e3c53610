/*
 * Exposes the record-review mutations to GraphQL. Each carries the EXPERIMENTAL and
 * REVISAO_PRONTUARIO flag paths and delegates its work to RevisaoProntuarioService. Registering an
 * ata is the only path that runs a validator before calling the service.
 */
package br.ufsc.bridge.pec.backend.module.graphql.revisaoprontuario.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.RegistrarAtaRevisaoProntuarioInput
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.SalvarRevisaoProntuarioInput
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.service.RevisaoProntuarioService
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.validator.RegistrarAtaRevisaoProntuarioInputValidator
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class RevisaoProntuarioMutationResolver(
    private val service: RevisaoProntuarioService,
    private val registrarAtaValidator: RegistrarAtaRevisaoProntuarioInputValidator
) : GraphQLMutationResolver {

    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.REVISAO_PRONTUARIO)
    fun salvarRevisaoProntuario(input: SalvarRevisaoProntuarioInput, env: DataFetchingEnvironment): Long {
        // The acesso comes from the authenticated principal of this request. The service receives
        // it along with the input, and the Long it returns goes straight back to the client.
        val acesso = env.auth().principal.acesso
        return service.salvar(input, acesso)
    }

    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.REVISAO_PRONTUARIO)
    fun registrarAtaRevisaoProntuario(input: RegistrarAtaRevisaoProntuarioInput, env: DataFetchingEnvironment): RevisaoProntuario {
        val id = env.auth().principal.acesso.id

        // Validation takes the caller's acesso id and must finish before registrarAta runs.
        // throwIfInvalid ends the mutation on a failed result, so the service, which is not given
        // the acesso, never sees input that failed the check.
        registrarAtaValidator
            .validate(input, id)
            .throwIfInvalid()

        return service.registrarAta(input)
    }

    @FlaggedBy(FlagPath.EXPERIMENTAL, FlagPath.REVISAO_PRONTUARIO)
    fun excluirRevisaoProntuario(revisaoId: Long): Long {
        service.excluir(revisaoId)
        // The id returned is the argument itself, and it is returned only after excluir completes
        // without throwing.
        return revisaoId
    }
}
