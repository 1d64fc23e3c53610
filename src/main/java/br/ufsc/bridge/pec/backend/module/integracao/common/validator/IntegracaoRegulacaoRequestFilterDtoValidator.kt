/*
 * Validates a regulation-query filter DTO and collects the failures in the Validator it returns.
 * It stops early when no filter field is filled. It then checks paging bounds and guards the page
 * number against Int overflow for the chosen size. Both period ends must be given or neither, with
 * the start before the end, and every CPF, CNS and CNES entry is checked. Later checks run only
 * while earlier ones pass, so a caller sees only the first group of errors.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.validator

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.IntegracaoRegulacaoRequestFilterDto
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Component

/**
 * Validator para o DTO de filtro de consulta de regulação.
 */
@Component
class IntegracaoRegulacaoRequestFilterDtoValidator {

    /**
     * Paging limits: size must lie within 1..300 and page must be at least 0.
     */
    companion object {
        private const val MAX_PAGE_SIZE = 300
        private const val MIN_PAGE_SIZE = 1
        private const val MIN_PAGE = 0
    }

    fun validate(input: IntegracaoRegulacaoRequestFilterDto): Validator<IntegracaoRegulacaoRequestFilterDto> {
        val errors = Validator.of(input)

        // Blank strings and empty lists count as unset through isNull, so a filter holding only
        // blank values is rejected here before paging is checked.
        if (!isAnyNotNull(
                input.cnesAtendimento,
                input.cpfCidadao,
                input.cpfProfissional,
                input.inicioPeriodoEm,
                input.fimPeriodoEm,
                input.uuidRegulacao,
                input.cnsCidadao
        )) {
            errors.error("Pelo menos um campo de filtro deve ser preenchido para realizar a consulta.")
            return errors
        }

        errors.check(IntegracaoRegulacaoRequestFilterDto::size, Rules.range(MIN_PAGE_SIZE, MAX_PAGE_SIZE))
        errors.check(IntegracaoRegulacaoRequestFilterDto::page, Rules.minRange(MIN_PAGE))

        // Runs only when size passed its range check, so size is at least 1 and the division
        // cannot be by zero. Example: size 300 allows at most page 2147483647 / 300 = 7158278.
        if (errors.isValid) {
            val maxAllowedPageForCurrentSize = Int.MAX_VALUE / input.size
            if (input.page > maxAllowedPageForCurrentSize) {
                errors.error("O número da página é muito alto para o tamanho de página solicitado. O máximo de página permitido para este tamanho é $maxAllowedPageForCurrentSize")
                return errors
            }
        }

        if (errors.isValid) {
            val isInicioNull = isNull(input.inicioPeriodoEm)
            val isFimNull = isNull(input.fimPeriodoEm)
            // xor is true when exactly one end is unset, for example a start date with a blank
            // end.
            if (isInicioNull xor isFimNull) {
                val inicioPeriodoFieldName = "inicioPeriodoEm"
                val fimPeriodoFieldName = "fimPeriodoEm"
                errors.error("Para filtrar por período, ambos os campos $inicioPeriodoFieldName e $fimPeriodoFieldName devem ser preenchidos.")
                return errors
            }

            // Reached only when both ends are set, so the !! assertions cannot throw. Both
            // directions are checked so that each field gets its own message.
            if (!(isInicioNull and isFimNull)) {
                errors.check(IntegracaoRegulacaoRequestFilterDto::inicioPeriodoEm, PecRules.before(input.fimPeriodoEm!!, errorText = "Horário inicial deve ser anterior ao horário final"))
                        .check(IntegracaoRegulacaoRequestFilterDto::fimPeriodoEm, PecRules.after(input.inicioPeriodoEm!!, errorText = "Horário final deve ser posterior ao horário inicial"))
            }

            // Each list element is validated on its own, so errors are reported per entry.
            input.cpfCidadao.isNotEmpty { errors.forEach(IntegracaoRegulacaoRequestFilterDto::cpfCidadao) { cpf, error -> error.error(Rules.cpf.validate(cpf)) } }
            input.cpfProfissional.isNotEmpty { errors.forEach(IntegracaoRegulacaoRequestFilterDto::cpfProfissional) { cpf, error -> error.error(Rules.cpf.validate(cpf)) } }
            input.cnsCidadao.isNotEmpty { errors.forEach(IntegracaoRegulacaoRequestFilterDto::cnsCidadao) { cns, error -> error.error(Rules.cns.validate(cns)) } }
            // A CNES entry must be 7 characters long. The digit rule runs only if the length
            // passed, so a wrong-length entry reports only the length error.
            input.cnesAtendimento.isNotEmpty {
                errors.forEach(IntegracaoRegulacaoRequestFilterDto::cnesAtendimento) { cnes, error ->
                    error.error(Rules.length(7).validate(cnes))
                    if (error.isValid) error.error(PecRules.digit.validate(cnes))
                }
            }
        }

        return errors
    }

    /**
     * A value counts as present unless it is null, a blank string or an empty list. Other types,
     * such as dates, count as present whenever they are non-null.
     */
    private fun isAnyNotNull(vararg values: Any?): Boolean = values.any { value -> !isNull(value) }
    private fun isNull(value: Any?): Boolean = value == null || (value is String && StringUtils.isBlank(value)) || (value is List<*> && value.isEmpty())

}
