/*
 * Validates an individual's data for a SINAN notification and collects every field error in one
 * Validator, which it returns instead of throwing. validate runs format and required checks first,
 * then the disability and schooling rules. It then passes the same Validator to validateOcupacao
 * and validateEndereco. Depending on country and address situation, validateEndereco delegates to
 * validateEnderecoResidencia or validateEnderecoBrasilVazio. Two injected services check whether a
 * country id or administrative-region code has a SINAN counterpart.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.service.PaisSinanService
import br.ufsc.bridge.pec.backend.module.sinan.service.RegiaoAdministrativaSinanService
import br.ufsc.bridge.pec.backend.module.sinan.util.isIdadeAte
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.sinan.enums.EscolaridadeSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class DadosIndividuoSinanInputValidator(
    private val paisSinanService: PaisSinanService,
    private val regiaoAdministrativaSinanService: RegiaoAdministrativaSinanService
) {
    fun validate(input: DadosIndividuoSinanInput, idadeEmAnos: Int?): Validator<DadosIndividuoSinanInput> {
        val errors = Validator.of(input)

        // cep and telefone get only format checks here; whether cep is also required is decided by
        // the address branch below.
        errors.check(DadosIndividuoSinanInput::cep, Rules.cep)
            .check(DadosIndividuoSinanInput::telefone, Rules.phone)
            .check(DadosIndividuoSinanInput::situacaoRua, Rules.required)
            .check(DadosIndividuoSinanInput::pessoaPrivadaLiberdade, Rules.required)

        // tiposDeficiencia is required only when pessoaDeficiente is SIM; NAO or null leaves it
        // unchecked.
        if (input.pessoaDeficiente == SimNaoSinanEnum.SIM) {
            errors.check(DadosIndividuoSinanInput::tiposDeficiencia, Rules.required)
        }

        // The error is raised only when isIdadeAte(idadeEmAnos, 3) holds and escolaridade is any
        // other value, null included.
        if (isIdadeAte(idadeEmAnos, 3) && input.escolaridade != EscolaridadeSinanEnum.NAO_SE_APLICA) {
            errors.fieldError(
                DadosIndividuoSinanInput::escolaridade,
                "Deve ser \"Não se aplica\" para idade até 3 anos."
            )
        }

        validateOcupacao(input, idadeEmAnos, errors)
        validateEndereco(input, errors)

        return errors
    }

    private fun validateOcupacao(
        input: DadosIndividuoSinanInput,
        idadeEmAnos: Int?,
        errors: Validator<DadosIndividuoSinanInput>
    ) {
        // Nullable flags are compared with true, so null counts as unmarked.
        val naoSeAplica = input.ocupacaoNaoSeAplica == true
        val nuncaTrabalhou = input.nuncaTrabalhou == true
        val isIdadeNaoSeAplica = isIdadeAte(idadeEmAnos, 5)

        // Together, this check and the next make ocupacaoNaoSeAplica mirror the age bound: it must
        // be marked exactly when isIdadeAte(idadeEmAnos, 5) holds. A mismatch in either direction
        // is an error on the same field.
        if (isIdadeNaoSeAplica && !naoSeAplica) {
            errors.fieldError(
                DadosIndividuoSinanInput::ocupacaoNaoSeAplica,
                "Deve ser \"Não se aplica\" para idade até 5 anos."
            )
        }
        if (!isIdadeNaoSeAplica && naoSeAplica) {
            errors.fieldError(
                DadosIndividuoSinanInput::ocupacaoNaoSeAplica,
                "Permitido somente para idade até 5 anos."
            )
        }
        // Marking both flags is an error on nuncaTrabalhou, whatever the age.
        if (naoSeAplica && nuncaTrabalhou) {
            errors.fieldError(
                DadosIndividuoSinanInput::nuncaTrabalhou,
                "Não pode ser marcado junto com \"Não se aplica\"."
            )
        }
        // Ocupacao is required only past the age limit when neither "Não se aplica" nor "nunca
        // trabalhou" is marked.
        if (!isIdadeNaoSeAplica && !naoSeAplica && !nuncaTrabalhou) {
            errors.check(DadosIndividuoSinanInput::ocupacaoId, Rules.required)
        }
    }

    private fun validateEndereco(
        input: DadosIndividuoSinanInput,
        errors: Validator<DadosIndividuoSinanInput>
    ) {
        // paisResidenciaId 31 selects the residence branch and any other non-null id the foreign
        // branch. A null id matches neither branch and is reported only by the required check
        // below.
        val paisBrasil = input.paisResidenciaId == 31L
        val paisExterior = input.paisResidenciaId != null && !paisBrasil
        // enderecoFixo needs both situacaoRua and pessoaPrivadaLiberdade to be NAO. A null in
        // either, already flagged as required in validate, makes it false.
        val enderecoFixo = input.situacaoRua == SimNaoSinanEnum.NAO &&
            input.pessoaPrivadaLiberdade == SimNaoSinanEnum.NAO

        errors.check(DadosIndividuoSinanInput::paisResidenciaId, Rules.required)

        // A fixed address needs a municipality unless the country is foreign, so it is still
        // required while paisResidenciaId is null.
        if (enderecoFixo && !paisExterior) {
            errors.check(DadosIndividuoSinanInput::municipioResidenciaId, Rules.required)
        }

        if (paisBrasil && enderecoFixo) {
            validateEnderecoResidencia(input, errors)
        }

        // With a foreign country, every Brazilian address field must be left empty.
        if (paisExterior) {
            validateEnderecoBrasilVazio(input, errors)
        }

        // Região administrativa is only filled in for this municipality
        if (input.municipioResidenciaId == null || input.municipioResidenciaId != 1964L) {
            errors.check(DadosIndividuoSinanInput::codigoRegiaoAdministrativa, Rules.empty)
        } else {
            // For municipality 1964 the code is required. The service lookup is skipped for a
            // blank code, so a missing value yields only the required error.
            errors.check(DadosIndividuoSinanInput::codigoRegiaoAdministrativa, Rules.required)
            val codigoRegiao = input.codigoRegiaoAdministrativa
            if (!codigoRegiao.isNullOrBlank() && !regiaoAdministrativaSinanService.existsByCodigo(codigoRegiao)) {
                errors.fieldError(
                    DadosIndividuoSinanInput::codigoRegiaoAdministrativa,
                    "Região administrativa sem correspondência no SINAN."
                )
            }
        }

        // This lookup runs regardless of earlier address errors; a null result from
        // getCodigoPaisSinanByPaisId adds the error.
        if (input.paisResidenciaId != null && paisSinanService.getCodigoPaisSinanByPaisId(input.paisResidenciaId) == null) {
            errors.fieldError(
                DadosIndividuoSinanInput::paisResidenciaId,
                "País sem correspondência no SINAN."
            )
        }
    }

    private fun validateEnderecoResidencia(
        input: DadosIndividuoSinanInput,
        errors: Validator<DadosIndividuoSinanInput>
    ) {
        errors.check(DadosIndividuoSinanInput::cep, Rules.required)
            .check(DadosIndividuoSinanInput::municipioResidenciaId, Rules.required)
            .check(DadosIndividuoSinanInput::bairro, Rules.required)
            .check(DadosIndividuoSinanInput::logradouro, Rules.required)

        // numero may be omitted only when semNumero is explicitly true; false or null still
        // requires it.
        if (input.semNumero != true) {
            errors.check(DadosIndividuoSinanInput::numero, Rules.required)
        }
    }

    private fun validateEnderecoBrasilVazio(
        input: DadosIndividuoSinanInput,
        errors: Validator<DadosIndividuoSinanInput>
    ) {
        errors.check(DadosIndividuoSinanInput::cep, Rules.empty)
            .check(DadosIndividuoSinanInput::municipioResidenciaId, Rules.empty)
            .check(DadosIndividuoSinanInput::bairro, Rules.empty)
            .check(DadosIndividuoSinanInput::logradouro, Rules.empty)
            .check(DadosIndividuoSinanInput::numero, Rules.empty)
            .check(DadosIndividuoSinanInput::complemento, Rules.empty)
            .check(DadosIndividuoSinanInput::zona, Rules.empty)

        // semNumero goes through the empty rule only when it is true; false or null is not
        // checked.
        if (input.semNumero == true) {
            errors.check(DadosIndividuoSinanInput::semNumero, Rules.empty)
        }
    }
}
