/*
 * Checks the participation types for a shared atendimento against a fixed allowed value, writing
 * into the Validator it is given. The citizen must be PRESENCIAL. The invited professional must be
 * PRESENCIAL when a shared lotacao is set, and NAO_PARTICIPOU otherwise. A null type always fails.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.integration.enums.TipoParticipacaoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator

import org.springframework.stereotype.Component

@Component
class RequireTiposParticipacaoPadraoValidator {
    fun validate(
        tipoParticipacaoCidadao: TipoParticipacaoAtendimentoEnum?,
        tipoParticipacaoProfissionalConvidado: TipoParticipacaoAtendimentoEnum?,
        atendimentoCompartilhadoLotacaoId: Long?,
        errors: Validator<FinalizacaoAtendimentoInput>
    ): Validator<FinalizacaoAtendimentoInput> {
        // Skipped if the Validator already holds errors, so only the first failure is reported.
        isTrue(errors.isValid) {
            // The error is raised when the type is anything other than PRESENCIAL, including null.
            isTrue(tipoParticipacaoCidadao != TipoParticipacaoAtendimentoEnum.PRESENCIAL) {
                errors.fieldError(
                    FinalizacaoAtendimentoInput::tipoParticipacaoCidadaoConvidado,
                    "Tipo de participação do cidadão não é aceita para este tipo de atendimento.",
                )
            }
        }

        // errors.isValid is checked again, so a failed citizen check hides the professional check.
        isTrue(errors.isValid) {
            val errorMessage = "Tipo de participação do profissional convidado não é aceita para este tipo de atendimento."

            // For example, with a lotacao id set, NAO_PARTICIPOU fails; with no id, PRESENCIAL
            // fails.
            if (atendimentoCompartilhadoLotacaoId != null) {
                isTrue(tipoParticipacaoProfissionalConvidado != TipoParticipacaoAtendimentoEnum.PRESENCIAL) {
                    errors.fieldError(FinalizacaoAtendimentoInput::tipoParticipacaoProfissionalConvidado, errorMessage)
                }
            } else {
                isTrue(tipoParticipacaoProfissionalConvidado != TipoParticipacaoAtendimentoEnum.NAO_PARTICIPOU) {
                    errors.fieldError(FinalizacaoAtendimentoInput::tipoParticipacaoProfissionalConvidado, errorMessage)
                }
            }
        }

        return errors
    }
}
