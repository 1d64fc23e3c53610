/*
 * Validates a request to register the minutes (ata) of a record review. It first checks the ata
 * text for presence and length. Only if that passes does it load the review and its records, then
 * check that every record review is finished and that the logged-in lotação is the reviewing one.
 * Both business failures are attached to the ata field, and the caller receives the single
 * Validator holding every error collected.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.validator

import br.ufsc.bridge.pec.backend.module.revisaoprontuario.model.RegistrarAtaRevisaoProntuarioInput
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.service.RevisaoProntuarioService
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.revisaoprontuario.StatusProntuarioRevisaoEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

const val MSG_ATA_REVISAO_PRONTUARIO_NAO_FINALIZADA =
    "Só é possível registrar a ata/deliberações depois que a revisão de todos os prontuários for finalizada."

const val MSG_ATA_REVISAO_PRONTUARIO_APENAS_REVISOR =
    "Apenas a lotação revisora pode registrar a ata/deliberações desta revisão."

/**
 * Character limit passed to Rules.maxLength for the ata text.
 */
const val ATA_REVISAO_PRONTUARIO_MAX_LENGTH = 5000

@Component
class RegistrarAtaRevisaoProntuarioInputValidator(
    private val revisaoProntuarioService: RevisaoProntuarioService,
) {
    fun validate(
        input: RegistrarAtaRevisaoProntuarioInput,
        lotacaoLogadaId: Long,
    ): Validator<RegistrarAtaRevisaoProntuarioInput> {
        val errors = Validator.of(input)
        errors.check(RegistrarAtaRevisaoProntuarioInput::ata, Rules.required)
        errors.check(RegistrarAtaRevisaoProntuarioInput::ata, Rules.maxLength(ATA_REVISAO_PRONTUARIO_MAX_LENGTH))

        // The service is called only when the field checks pass, so an empty or too long ata
        // returns without any lookup.
        if (errors.isValid()) {
            val revisao = revisaoProntuarioService.getById(input.revisaoId)
            val prontuarios = revisaoProntuarioService.getProntuariosByRevisaoIds(setOf(input.revisaoId))

            // A review with no records makes any() return false, so this check passes in that
            // case.
            if (prontuarios.any { it.status != StatusProntuarioRevisaoEnum.REVISAO_FINALIZADA }) {
                errors.fieldError(RegistrarAtaRevisaoProntuarioInput::ata, MSG_ATA_REVISAO_PRONTUARIO_NAO_FINALIZADA)
            }

            // The two checks run independently, so a non-reviewer on an unfinished review gets
            // both messages on the same field.
            if (lotacaoLogadaId != revisao.lotacaoRevisora.id) {
                errors.fieldError(RegistrarAtaRevisaoProntuarioInput::ata, MSG_ATA_REVISAO_PRONTUARIO_APENAS_REVISOR)
            }
        }

        return errors
    }
}
