/*
 * Validates an integration request that updates a regulation. Field rules are chained on one
 * Validator first. Only when all of them pass does it look up the regulation's municipality and
 * compare it with the credential's municipality ids. Failures are collected in the returned
 * Validator, except a regulation that cannot be found, which is thrown as
 * IntegracaoUUIDNotFoundException.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.validator

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.RegulacaoEvolucaoIntegracaoInputDto
import br.ufsc.bridge.pec.backend.module.integracao.common.exception.IntegracaoUUIDNotFoundException
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.regulacao.PrioridadeRegulacaoEnum
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum
import br.ufsc.bridge.platform.validation.rules.Rules

import java.time.Instant

import org.springframework.stereotype.Component

@Component
class RegulacaoEvolucaoIntegracaoInputValidator(
    private val regulacaoService: RegulacaoService
) {
    /**
     * Every status except SOLICITADA is accepted, so an update cannot set a regulation back to
     * that status.
     */
    private val VALID_STATUS = StatusRegulacaoEnum.values().toSet().minus(StatusRegulacaoEnum.SOLICITADA)

    // null is accepted: the priority is optional in the input
    private val VALID_PRIORIDADES = PrioridadeRegulacaoEnum.values().toSet().minus(PrioridadeRegulacaoEnum.NAO_INFORMADA).plus(null)

    fun validate(input: RegulacaoEvolucaoIntegracaoInputDto, idsMunicipiosCredencial: Set<Long>): Validator<RegulacaoEvolucaoIntegracaoInputDto> {
        val errors = Validator.of(input)
        errors.check(RegulacaoEvolucaoIntegracaoInputDto::id, Rules.required)
            .check(RegulacaoEvolucaoIntegracaoInputDto::id, PecRules.uuid)
            .check(RegulacaoEvolucaoIntegracaoInputDto::status, Rules.required)
            .check(RegulacaoEvolucaoIntegracaoInputDto::status, PecRules.isContained(VALID_STATUS))
            .check(RegulacaoEvolucaoIntegracaoInputDto::prioridade, PecRules.isContained(VALID_PRIORIDADES))
            .check(RegulacaoEvolucaoIntegracaoInputDto::criadoEm, Rules.required)
            .check(RegulacaoEvolucaoIntegracaoInputDto::criadoEm, PecRules.before(Instant.now(), true))
            .check(RegulacaoEvolucaoIntegracaoInputDto::observacao, Rules.maxLength(300))

        // The database lookup runs only after every field rule passes, and the non-null assertion
        // on id relies on the required check having succeeded.
        isTrue(errors.isValid()) {
            validateMunicipioUuid(input.id!!, idsMunicipiosCredencial, errors)
        }

        return errors
    }

    private fun validateMunicipioUuid(regulacaoUuid: String, idsMunicipiosCredencial: Set<Long>, errors: Validator<RegulacaoEvolucaoIntegracaoInputDto>) {
        try {
            // An empty credential set skips the municipality check, so any regulation id passes.
            isNotEmpty(idsMunicipiosCredencial) {
                val municipioRegulacao = regulacaoService.getMunicipioRegulacaoByUuidRegulacao(regulacaoUuid)
                // For example, with credential ids {10, 20} and a regulation in municipality 30,
                // an error is recorded on id.
                isFalse(idsMunicipiosCredencial.contains(municipioRegulacao.id)) {
                    errors.fieldError(RegulacaoEvolucaoIntegracaoInputDto::id, "UUID informado não está relacionado aos municípios configurados para essa credencial")
                }
            }
        } catch (e: EntityNotFoundException) {
            // A regulation uuid with no match surfaces as an integration-specific exception
            // instead of a field error.
            throw IntegracaoUUIDNotFoundException(e.message, e)
        }
    }
}
