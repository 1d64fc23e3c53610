package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator

import br.gov.bradebex.esus.model.res.EvolucaoPlanoCiap
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.CiapPlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.validator.AtendimentoValidatorUtils
import br.ufsc.bridge.pec.backend.module.ciap.service.CiapService
import br.ufsc.bridge.pec.backend.module.graphql.ciap.CiapQueryInput
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.CiapCapituloEnum
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class CiapPlanoInputValidator(
    private val ciapService: CiapService
) {

    // Filtro aplicado na busca por id: restringe a validação de existência ao capítulo Procedimentos
    private val filtroInstance = CiapQueryInput(
        capitulosPermitidos = listOf(CiapCapituloEnum.PROCEDIMENTOS),
        forceGlobalAccess = true,
    )

    /**
     * Aplica regras de item do CIAP (tamanho da observação, capítulo Procedimentos),
     * validação de pertencimento ao Atendimento/Profissional e a exclusão mútua com item de Procedimento.
     *
     * @param input item sendo validado
     * @param evolucoes mapa id da evolução (CIAP) -> evolução existente; usado para validar
     *   o pertencimento e a exclusão mútua com Procedimento
     * @param errors contexto de erros
     * @return `errors` para encadeamento
     */
    fun validate(
        input: CiapPlanoInput,
        evolucoes: Map<Long, EvolucaoPlanoCiap> = emptyMap(),
        errors: FormError<CiapPlanoInput> = Validator.of(input),
    ): FormError<CiapPlanoInput> {
        errors.check(CiapPlanoInput::observacao, Rules.maxLength(200))

        // Validar id (guarda de pertencimento ao Atendimento/Profissional)
        AtendimentoValidatorUtils.validateIdsPertencemAoAtendimentoProfissional(input.id, evolucoes.keys.toSet(), CiapPlanoInput::id, errors)

        // Runs only when errors holds no error yet, including any the caller put in before passing
        // it, so rejected input never reaches the service lookup.
        if (errors.isValid()) {
            // Validar existência (capítulo Procedimentos) via filtro
            isNull(ciapService.getByIdFiltered(input.ciapId, filtroInstance)) {
                // A null result under the Procedimentos-only filter means the ciapId is unknown or
                // from another chapter, and both cases get this message.
                errors.error("Deve apresentar somente itens do Capítulo Procedimentos.")
            }

            // CIAP não pode coexistir com Procedimento na mesma evolução.
            notNull(evolucoes[input.id]) { evolucao ->
                if (evolucao.procedimento != null) {
                    // Checked only when input.id is a key of evolucoes, so an item with no saved
                    // evolution skips this rule.
                    errors.error("Não é possível adicionar CIAP 2 e Procedimento no mesmo registro.")
                }
            }
        }
        // The same instance passed in is filled and returned, so a caller can share one error
        // context.
        return errors
    }

}
