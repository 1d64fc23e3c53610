/*
 * Validates a citizen registration form (CidadaoFciInput) by running field-level rules and then a
 * fixed sequence of cross-field checks against one shared Validator. validate creates the
 * Validator, applies the basic rules, and calls each helper in turn; every helper only adds errors
 * to that same object, so helpers do not need to know about each other. Lookups go to
 * CidadaoService for existing records and duplicate CPF/CNS, and to CidadaoInputValidatorCache for
 * the sets of valid ethnicity and country keys. Nested sections such as address, health
 * conditions, homelessness and family link are handed to their own validators, and their results
 * are merged under the matching field. The helpers run in a fixed order, and that order matters:
 * validateEndereco looks at whether any error has been recorded so far.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.validator

import br.ufsc.bridge.metafy.MetaField
import br.ufsc.bridge.pec.backend.module.cidadao.cache.CidadaoInputValidatorCache
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoFciInput
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoValidationGroups
import br.ufsc.bridge.pec.backend.module.endereco.validator.EnderecoInputValidator
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.apache.commons.lang3.BooleanUtils
import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Component

/**
 * Spring bean whose collaborators arrive through the constructor; the cache supplies the key sets
 * used by the isContained membership checks.
 */
@Component
class CidadaoFciInputValidator(
        private val cidadaoService: CidadaoService,
        private val cidadaoInputValidatorCache: CidadaoInputValidatorCache,
        private val condicoesSaudeAutorreferidasInputValidator: CondicoesSaudeAutorreferidasInputValidator,
        private val enderecoInputValidator: EnderecoInputValidator,
        private val informacoesSociodemograficasInputValidator: InformacoesSociodemograficasInputValidator,
        private val situacaoDeRuaValidator: SituacaoDeRuaInputValidator,
        private val vinculacaoCidadaoFamiliaInputValidator: VinculacaoCidadaoFamiliaInputValidator
) {
    /**
     * Returns the Validator itself rather than a boolean, so callers read the collected errors
     * from it. Helper order matters: validateEndereco runs near the end because it skips address
     * validation once any earlier error exists, and validateVinculacaoCidadaoFamilia runs after
     * it, so its errors never suppress the address check.
     */
    fun validate(input: CidadaoFciInput): Validator<CidadaoFciInput> = Validator.of(input).also {
        it.check(CidadaoFciInput::cpf, Rules.cpf)
                .check(CidadaoFciInput::cns, Rules.cns)
                .check(CidadaoFciInput::cpf, PecRules.digit)
                .check(CidadaoFciInput::cpf, Rules.length(11))
                .check(CidadaoFciInput::nome, Rules.required)
                .check(CidadaoFciInput::nome, PecRules.nomeMinimo3Caracteres)
                .check(CidadaoFciInput::nome, Rules.maxLength(70))
                .check(CidadaoFciInput::nomeSocial, Rules.maxLength(70))
                .check(MetaField(String::class.java, CidadaoFciInput::nomeSocial.name), PecRules.simpleName)
                .check(CidadaoFciInput::dataNascimento, Rules.required)
                .check(CidadaoFciInput::dataNascimento, PecRules.dataNascimento)
                .check(CidadaoFciInput::dataNascimento, Rules.beforeEqualToday)
                .check(CidadaoFciInput::sexo, Rules.required)
                .check(CidadaoFciInput::sexo, PecRules.isContained(CidadaoValidationGroups.sexoValidationGroup, "Sexo inválido"))
                .check(CidadaoFciInput::racaCor, Rules.required)
                .check(CidadaoFciInput::nacionalidade, Rules.required)

        validateEdicao(input, it)
        validateIndigena(input, it)
        validateNomeMaePai(input, it)
        validateDadosNacionalidade(input, it)
        validateCpfCnsJaCadastrado(input, it)
        validadeIdentidadeGenero(input, it)
        validadeOrientacaoSexual(input, it)
        validateObito(input, it)
        validateContatos(input, it)
        validateInformacoesSociodemograficas(input, it)
        validateCondicoesSaude(input, it)
        validateSituacaoDeRua(input, it)
        validatePaisResidencia(input, it)
        validateEndereco(input, it)
        validateVinculacaoCidadaoFamilia(input, it)
    }

    /**
     * Runs only when the input carries an id, that is, when an existing citizen is being edited;
     * new registrations skip both the existence check and the CNS-change check.
     */
    internal fun validateEdicao(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        input.id.notNull {
            // A null result means an error is already recorded on cns, so the lambda returns early
            // rather than comparing against a missing record.
            val cidadao = validateCidadaoExists(it, errors) ?: return@notNull
            validateCidadaoCns(cidadao.cns, input.cns, errors)
        }
    }

    /**
     * Only EntityNotFoundException is turned into a field error; any other exception from load
     * propagates out of validate.
     */
    internal fun validateCidadaoExists(cidadaoId: Long, errors: Validator<CidadaoFciInput>): Cidadao? {
        return try {
            cidadaoService.load(cidadaoId)
        } catch (ex: EntityNotFoundException) {
            errors.fieldError(CidadaoFciInput::cns, "Cidadão inexistente")
            null
        }
    }

    /**
     * A stored CNS of null lets the edit set any CNS. Once one is stored, it must match exactly:
     * stored "123" with input null or "124" both record the error.
     */
    internal fun validateCidadaoCns(cnsCidadao: String?, cnsInput: String?, errors: Validator<CidadaoFciInput>) {
        if (cnsCidadao != null && cnsCidadao != cnsInput) {
            errors.fieldError(CidadaoFciInput::cns, "A edição do CNS não é permitida")
        }
    }

    /**
     * Ethnicity is required and must be a known cache key only for INDIGENA; for every other
     * value, including a null racaCor, it must be empty.
     */
    internal fun validateIndigena(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        if (input.racaCor == RacaCorDbEnum.INDIGENA) {
            errors.check(CidadaoFciInput::etnia, Rules.required)
                    .check(CidadaoFciInput::etnia, PecRules.isContained(cidadaoInputValidatorCache.mapEtnias.keys, "Etnia inexistente"))
        } else {
            errors.check(CidadaoFciInput::etnia, Rules.empty)
        }
    }

    internal fun validateNomeMaePai(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // Comparing with == true treats a null flag as false, so a null desconheceNomeMae still
        // makes the mother's name required, with 5 to 70 characters.
        if (input.desconheceNomeMae == true) {
            errors.check(CidadaoFciInput::nomeMae, Rules.empty)
        } else {
            errors.check(CidadaoFciInput::nomeMae, Rules.required)
                    .check(CidadaoFciInput::nomeMae, PecRules.nome)
                    .check(CidadaoFciInput::nomeMae, Rules.minLength(5))
                    .check(CidadaoFciInput::nomeMae, Rules.maxLength(70))
        }

        if (input.desconheceNomePai == true) {
            errors.check(CidadaoFciInput::nomePai, Rules.empty)
        } else {
            errors.check(CidadaoFciInput::nomePai, Rules.required)
                    .check(CidadaoFciInput::nomePai, PecRules.nome)
                    .check(CidadaoFciInput::nomePai, Rules.minLength(5))
                    .check(CidadaoFciInput::nomePai, Rules.maxLength(70))
        }
    }

    internal fun validadeIdentidadeGenero(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // BooleanUtils.isTrue maps null to false, so an unanswered flag forces identidadeGenero to
        // be empty.
        if (BooleanUtils.isTrue(input.desejaInformarIdentidadeGenero)) {
            errors.check(CidadaoFciInput::identidadeGenero, Rules.required)
                    .check(CidadaoFciInput::identidadeGenero, PecRules.isContained(CidadaoValidationGroups.identidadeGeneroValidationGroup, "Identidade de gênero inválida"))
        } else {
            errors.check(CidadaoFciInput::identidadeGenero, Rules.empty)
        }
    }

    internal fun validadeOrientacaoSexual(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        if (BooleanUtils.isTrue(input.desejaInformarOrientacaoSexual)) {
            errors.check(CidadaoFciInput::orientacaoSexual, Rules.required)
                    .check(CidadaoFciInput::orientacaoSexual, PecRules.isContained(CidadaoValidationGroups.orientacaoSexualValidationGroup, "Orientação sexual inválida"))
        } else {
            errors.check(CidadaoFciInput::orientacaoSexual, Rules.empty)
        }
    }

    /**
     * The when has no else branch, so a null nacionalidade triggers none of these checks; the
     * required rule in validate already reports that case.
     */
    internal fun validateDadosNacionalidade(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        when (input.nacionalidade) {
            NacionalidadeDbEnum.BRASILEIRA -> {
                errors.check(CidadaoFciInput::municipioNascimento, Rules.required)
                        .check(CidadaoFciInput::dataNaturalizacao, Rules.empty)
                        .check(CidadaoFciInput::portariaNaturalizacao, Rules.empty)
                        .check(CidadaoFciInput::dataEntradaPais, Rules.empty)
                // Id 31 is the country the code treats as Brazil, as the message says; a null
                // paisNascimento also fails, because null != 31L.
                if (input.paisNascimento != 31L) {
                    errors.fieldError(CidadaoFciInput::paisNascimento, "País de nascimento deve ser o Brasil")
                }
            }
            // The naturalization date must fall after the birth date and no later than today, and
            // the order number must be exactly 16 alphanumeric characters.
            NacionalidadeDbEnum.NATURALIZADA -> {
                errors.check(CidadaoFciInput::numeroPortaria, Rules.required)
                        .check(CidadaoFciInput::numeroPortaria, Rules.alfaNumerico)
                        .check(CidadaoFciInput::numeroPortaria, Rules.length(16))
                        .check(CidadaoFciInput::dataNaturalizacao, Rules.required)
                        .check(CidadaoFciInput::dataNaturalizacao, Rules.beforeEqualToday)
                        .check(CidadaoFciInput::dataNaturalizacao, PecRules.after(input.dataNascimento))
                        .check(CidadaoFciInput::dataEntradaPais, Rules.empty)
                        .check(CidadaoFciInput::municipioNascimento, Rules.empty)
                        .check(CidadaoFciInput::ufNascimento, Rules.empty)
            }
            // The country of birth must be a key in the cached country map, and the entry date
            // must lie between the birth date and today.
            NacionalidadeDbEnum.ESTRANGEIRA -> {
                errors.check(CidadaoFciInput::paisNascimento, Rules.required)
                        .check(CidadaoFciInput::paisNascimento, PecRules.isContained(cidadaoInputValidatorCache.mapPaises.keys, "País de nascimento inexistente"))
                        .check(CidadaoFciInput::dataEntradaPais, Rules.required)
                        .check(CidadaoFciInput::dataEntradaPais, Rules.beforeEqualToday)
                        .check(CidadaoFciInput::dataEntradaPais, PecRules.after(input.dataNascimento))
                        .check(CidadaoFciInput::dataNaturalizacao, Rules.empty)
                        .check(CidadaoFciInput::municipioNascimento, Rules.empty)
                        .check(CidadaoFciInput::ufNascimento, Rules.empty)
            }
        }
    }

    /**
     * These service lookups run even when the format checks in validate have already failed, so a
     * malformed CPF or CNS can still reach the service; blank values skip the lookup. The input id
     * is passed along with the value.
     */
    internal fun validateCpfCnsJaCadastrado(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        if (StringUtils.isNotBlank(input.cns) && cidadaoService.isCnsJaCadastrado(input.cns, input.id)) {
            errors.fieldError(CidadaoFciInput::cns, "CNS já cadastrado")
        }

        if (StringUtils.isNotBlank(input.cpf) && cidadaoService.isCpfJaCadastrado(input.cpf, input.id)) {
            errors.fieldError(CidadaoFciInput::cpf, "CPF já cadastrado")
        }
    }

    internal fun validateObito(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // With afterEqual = true the death date may equal the birth date, unlike the strict after
        // used for naturalization and entry dates. The DO number is not required but, when given,
        // must be 9 digits.
        if (BooleanUtils.isTrue(input.faleceu)) {
            errors.check(CidadaoFciInput::dataObito, Rules.required)
                    .check(CidadaoFciInput::dataObito, Rules.beforeEqualToday)
                    .check(CidadaoFciInput::dataObito, PecRules.after(input.dataNascimento, afterEqual = true))
                    .check(CidadaoFciInput::numeroDo, Rules.length(9))
                    .check(CidadaoFciInput::numeroDo, PecRules.digit)

            // notNull receives a lambda scoped to the nullable property, so the property is read
            // again with !! inside it.
            input.dataNaturalizacao.notNull {
                errors.check(CidadaoFciInput::dataObito, PecRules.after(input.dataNaturalizacao!!, afterEqual = true))
            }

            input.dataEntradaPais.notNull {
                errors.check(CidadaoFciInput::dataObito, PecRules.after(input.dataEntradaPais!!, afterEqual = true))
            }
        } else {
            // A false or null faleceu requires both death fields to be empty.
            errors.check(CidadaoFciInput::dataObito, Rules.empty)
                    .check(CidadaoFciInput::numeroDo, Rules.empty)
        }
    }

    internal fun validateContatos(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // Phone is mandatory only for BRASILEIRA and NATURALIZADA; foreign or missing nationality
        // leaves it optional, though any value still goes through the phone-format rule below.
        if (input.nacionalidade == NacionalidadeDbEnum.BRASILEIRA || input.nacionalidade == NacionalidadeDbEnum.NATURALIZADA) {
            errors.check(CidadaoFciInput::telefone, Rules.required)
        }

        errors.check(CidadaoFciInput::telefone, Rules.phone)
                .check(CidadaoFciInput::telefoneCelular, Rules.phone)
                .check(CidadaoFciInput::telefoneComercial, Rules.phone)
                .check(CidadaoFciInput::email, Rules.maxLength(100))
                .check(CidadaoFciInput::email, Rules.email)
    }

    /**
     * A missing section is not an error; when present, the birth date is passed so the nested
     * validator can check its own fields against it.
     */
    internal fun validateInformacoesSociodemograficas(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        input.informacoesSociodemograficas.notNull {
            errors.formError(CidadaoFciInput::informacoesSociodemograficas, informacoesSociodemograficasInputValidator
                    .validate(it, dataNascimentoCidadao = input.dataNascimento))
        }
    }

    /**
     * Sex and birth date are passed along so the nested health-condition rules can take them into
     * account.
     */
    internal fun validateCondicoesSaude(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        input.condicoesSaudeAutorreferidas.notNull {
            errors.formError(CidadaoFciInput::condicoesSaudeAutorreferidas, condicoesSaudeAutorreferidasInputValidator
                    .validate(it, sexoCidadao = input.sexo, dataNascimentoCidadao = input.dataNascimento))
        }
    }

    internal fun validateSituacaoDeRua(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // The flag itself is required. A null flag is then treated as false, so situacaoDeRua must
        // also be empty.
        errors.check(CidadaoFciInput::stSituacaoDeRua, Rules.required)

        if (BooleanUtils.isTrue(input.stSituacaoDeRua)) {
            errors.check(CidadaoFciInput::situacaoDeRua, Rules.required)

            // Required was already checked, so a null section only gets that error and is not
            // passed to the nested validator.
            input.situacaoDeRua.notNull {
                errors.formError(CidadaoFciInput::situacaoDeRua, situacaoDeRuaValidator.validate(it))
            }
        } else {
            errors.check(CidadaoFciInput::situacaoDeRua, Rules.empty)
        }
    }

    internal fun validatePaisResidencia(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // The membership check runs before the null test below.
        errors.check(CidadaoFciInput::paisResidenciaId, PecRules.isContained(cidadaoInputValidatorCache.mapPaises.keys, "País de residência inválido"))

        // A null residence country skips both branches, so neither the foreign municipality nor
        // the address is constrained here.
        input.paisResidenciaId.notNull {
            // Any country other than 31 requires a foreign municipality of at most 255 characters
            // and forbids a Brazilian address.
            if (input.paisResidenciaId != 31L) {
                errors.check(CidadaoFciInput::municipioResidenciaExterior, Rules.required)
                        .check(CidadaoFciInput::municipioResidenciaExterior, Rules.maxLength(255))
                        .check(CidadaoFciInput::endereco, Rules.empty)
            } else { // Brasil
                errors.check(CidadaoFciInput::municipioResidenciaExterior, Rules.empty)
            }
        }
    }

    internal fun validateEndereco(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // Address errors are reported only when nothing failed so far. For example, an invalid CPF
        // hides address problems until the CPF is fixed and the form is resubmitted.
        errors.isValid().isTrue {
            input.endereco.notNull {
                errors.formError(CidadaoFciInput::endereco, enderecoInputValidator.validate(it))
            }
        }
    }

    internal fun validateVinculacaoCidadaoFamilia(input: CidadaoFciInput, errors: Validator<CidadaoFciInput>) {
        // The family-link section is optional; when present, its validator's result is merged
        // under the vinculacaoCidadaoFamilia field.
        input.vinculacaoCidadaoFamilia.notNull {
            errors.formError(CidadaoFciInput::vinculacaoCidadaoFamilia, vinculacaoCidadaoFamiliaInputValidator.validate(it))
        }
    }
}
