/*
 * Builds one Validator per operation. Saving checks only the name, while editing and removing also
 * load the model and compare its creator with the caller's access id. When that comparison fails,
 * the message is added through error.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.validator

import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.EditarModeloRelatorioGerencialInput
import br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model.SalvarModeloRelatorioGerencialInput
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.service.ModeloPersonalizadoService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * A management-report model: a name of at most 100 characters; only its creator may change or delete it.
 */
@Component
class ModeloPersonalizadoRelatorioGerencialValidator(private val modeloPersonalizadoService: ModeloPersonalizadoService) {

    fun validateSalvar(input: SalvarModeloRelatorioGerencialInput, authContext: AuthContext): Validator<SalvarModeloRelatorioGerencialInput> =
        Validator.of(input).apply {
            check(SalvarModeloRelatorioGerencialInput::nome, Rules.required)
            check(SalvarModeloRelatorioGerencialInput::nome, Rules.maxLength(100))
        }

    fun validateEditar(input: EditarModeloRelatorioGerencialInput, authContext: AuthContext): Validator<EditarModeloRelatorioGerencialInput> =
        Validator.of(input).apply {
            // Unlike save, edit does not apply Rules.required to the name.
            check(EditarModeloRelatorioGerencialInput::nome, Rules.maxLength(100))
            validateCriador(input.id, authContext)?.let { error(it) }
        }

    fun validateRemover(id: Long, authContext: AuthContext): Validator<Long> =
        Validator.of(id).apply { validateCriador(id, authContext)?.let { error(it) } }

    private fun validateCriador(id: Long, authContext: AuthContext): String? {
        val acessoId = authContext.principal.acesso.id
        // loadById also receives the caller's access id; when it returns null, the not-found
        // message is returned before any creator comparison.
        val modelo = modeloPersonalizadoService.loadById(id, acessoId) ?: return "Modelo personalizado não encontrado."
        // Null means the caller created the model. Any non-null string becomes a validator error
        // in the callers above, so both failure messages block editing and removal alike.
        return if (modelo.atorPapelCriadorId != acessoId) "Somente quem criou o modelo pode alterá-lo ou excluí-lo." else null
    }
}
