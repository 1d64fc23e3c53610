/*
 * Exposes three public GraphQL mutations that reset the administrator password, switch the
 * administrator to an existing professional, or register a new professional as administrator, each
 * gated by a contra-chave authorization held in the HTTP session. Every mutation runs the same
 * steps in the same order: take the servlet request from the GraphQL context, verify the
 * authorization for a given FinalidadeContraChave, read the CPF bound to it, validate the input
 * against that CPF, consume the authorization, and delegate to AdministradorService. A validation
 * failure throws before the consume step, so that call never consumes the authorization. Each
 * mutation returns true, and any failure surfaces as an exception.
 */
package br.ufsc.bridge.pec.backend.module.administrador.resolver

import br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLServletContext
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.context
import br.ufsc.bridge.pec.backend.app.config.graphql.security.GraphQLPublic
import br.ufsc.bridge.pec.backend.module.administrador.model.AlterarAdministradorInput
import br.ufsc.bridge.pec.backend.module.administrador.model.CadastrarAdministradorInput
import br.ufsc.bridge.pec.backend.module.administrador.model.RedefinirSenhaAdministradorInput
import br.ufsc.bridge.pec.backend.module.administrador.service.AdministradorService
import br.ufsc.bridge.pec.backend.module.administrador.validator.AdministradorInputValidator
import br.ufsc.bridge.pec.backend.module.contrachave.model.FinalidadeContraChave
import br.ufsc.bridge.pec.backend.module.contrachave.service.ContraChaveSessionService

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class AdministradorMutationResolver(
    private val contraChaveSessionService: ContraChaveSessionService,
    private val administradorInputValidator: AdministradorInputValidator,
    private val administradorService: AdministradorService,
) : GraphQLMutationResolver {

    /**
     * Resets a password for the CPF bound to the REDEFINIR_SENHA_ADMINISTRADOR authorization, so
     * the target user comes from the session authorization and not from the input.
     */
    @GraphQLPublic
    fun redefinirSenhaAdministrador(
        input: RedefinirSenhaAdministradorInput,
        env: DataFetchingEnvironment,
    ): Boolean {
        val request = env.context<PecGraphQLServletContext>().httpServletRequest
        // The request!! throws if the GraphQL context has no servlet request; the returned
        // authorization supplies both the target CPF and the contraChaveId passed on for auditing.
        val contraChaveAutorizada = contraChaveSessionService.verificarAutorizacaoContraChave(
            request!!,
            FinalidadeContraChave.REDEFINIR_SENHA_ADMINISTRADOR,
        )
        // Throws IllegalStateException when the authorization has no CPF, so neither validation
        // nor the service runs without a target.
        val cpfAdministrador = checkNotNull(contraChaveAutorizada.cpf)

        administradorInputValidator.validateRedefinicaoSenhaAdministrador(
            input,
            cpfAdministrador,
        ).throwIfInvalid()

        // Consumption comes after validation and before the service call, so a later service
        // failure happens with the authorization already consumed.
        contraChaveSessionService.consumirAutorizacaoContraChave(request, contraChaveAutorizada)
        administradorService.redefinirSenhaAdministrador(
            input,
            cpfAdministrador,
            contraChaveAutorizada.contraChaveId,
        )
        return true
    }

    /**
     * Uses DEFINIR_ADMINISTRADOR, the same purpose as cadastrarAdministrador, so one authorization
     * of that purpose can serve either mutation.
     */
    @GraphQLPublic
    fun alterarAdministrador(
        input: AlterarAdministradorInput,
        env: DataFetchingEnvironment,
    ): Boolean {
        val request = env.context<PecGraphQLServletContext>().httpServletRequest
        val contraChaveAutorizada = contraChaveSessionService.verificarAutorizacaoContraChave(
            request!!,
            FinalidadeContraChave.DEFINIR_ADMINISTRADOR,
        )
        val cpfNovoAdministrador = checkNotNull(contraChaveAutorizada.cpf)

        administradorInputValidator.validateAlteracaoAdministrador(
            input,
            cpfNovoAdministrador,
        ).throwIfInvalid()

        contraChaveSessionService.consumirAutorizacaoContraChave(request, contraChaveAutorizada)
        administradorService.alterarAdministrador(
            input,
            cpfNovoAdministrador,
            contraChaveAutorizada.contraChaveId,
        )
        return true
    }

    @GraphQLPublic
    fun cadastrarAdministrador(
        input: CadastrarAdministradorInput,
        env: DataFetchingEnvironment,
    ): Boolean {
        val request = env.context<PecGraphQLServletContext>().httpServletRequest
        val contraChaveAutorizada = contraChaveSessionService.verificarAutorizacaoContraChave(
            request!!,
            FinalidadeContraChave.DEFINIR_ADMINISTRADOR,
        )
        // This CPF is used only for validation; the service call below receives no CPF and
        // registers the professional with the CPF inside the input.
        val cpfNovoAdministrador = checkNotNull(contraChaveAutorizada.cpf)

        administradorInputValidator.validateCadastroAdministrador(
            input,
            cpfNovoAdministrador,
        ).throwIfInvalid()

        contraChaveSessionService.consumirAutorizacaoContraChave(request, contraChaveAutorizada)
        administradorService.cadastrarAdministrador(
            input,
            contraChaveAutorizada.contraChaveId,
        )
        return true
    }
}
