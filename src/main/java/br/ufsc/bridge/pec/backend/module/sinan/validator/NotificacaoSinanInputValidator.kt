/*
 * Validates a whole SINAN notification by computing age in years once, from the identification
 * section's birth and notification dates. That age is passed to the identification, individual and
 * clinical sub-validators, and each sub-result is attached under its own section property of one
 * Validator. The clinical validator also receives both dates, the evaluated CID10 ids and
 * nuncaTrabalhou from the individual section.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.util.idadeEmAnos
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class NotificacaoSinanInputValidator(
    private val dadosIdentificacaoSinanInputValidator: DadosIdentificacaoSinanInputValidator,
    private val dadosIndividuoSinanInputValidator: DadosIndividuoSinanInputValidator,
    private val dadosClinicosSinanInputValidator: DadosClinicosSinanInputValidator,
) {
    fun validate(
        input: NotificacaoSinanInput,
        cid10IdsAvaliados: Set<Long>,
    ): Validator<NotificacaoSinanInput> =
        Validator.of(input).apply {
            // Computed before any sub-validator runs, so all three sections judge age-dependent
            // rules by the same value.
            val idadeEmAnos = idadeEmAnos(
                input.dadosIdentificacao.dataNascimento,
                input.dadosIdentificacao.dataNotificacao
            )
            formError(
                NotificacaoSinanInput::dadosIdentificacao,
                dadosIdentificacaoSinanInputValidator.validate(
                    input.dadosIdentificacao,
                    idadeEmAnos
                ),
            )
            formError(
                NotificacaoSinanInput::dadosIndividuo,
                dadosIndividuoSinanInputValidator.validate(
                    input.dadosIndividuo,
                    idadeEmAnos
                ),
            )
            // Reads nuncaTrabalhou from dadosIndividuo, so clinical rules can depend on another
            // section's answer.
            formError(
                NotificacaoSinanInput::dadosClinicos,
                dadosClinicosSinanInputValidator.validate(
                    input.dadosClinicos,
                    input.dadosIdentificacao.dataNotificacao,
                    input.dadosIdentificacao.dataNascimento,
                    cid10IdsAvaliados,
                    idadeEmAnos,
                    input.dadosIndividuo.nuncaTrabalhou,
                ),
            )
        }
}
