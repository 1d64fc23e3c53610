/*
 * Validates a citizen registration input in two stages. First, field rules and rules that depend
 * on the input's own flags are registered. Then the citizen service is asked for the stored
 * citizen and for other holders of the CPF or CNS. Every rule and field error lands on the one
 * Validator that is returned.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.validator

import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInput
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * Checks the citizen's form of the citizen's registration (create when id is null, edit
 * otherwise): documents, names, birth, nationality, death and contacts, and that no other shown
 * citizen holds the CPF or CNS. The checks follow CidadaoFciInputValidator's, on this form's fields.
 */
@Component
class CidadaoInputValidator(private val cidadaoService: CidadaoService) {

    fun validate(input: CidadaoInput, @Suppress("UNUSED_PARAMETER") auth: AuthContext): Validator<CidadaoInput> = Validator.of(input).also {
        it.check(CidadaoInput::cpf, Rules.cpf)
            .check(CidadaoInput::cns, Rules.cns)
            .check(CidadaoInput::nome, Rules.required)
            .check(CidadaoInput::nome, PecRules.nomeMinimo3Caracteres)
            .check(CidadaoInput::nome, Rules.maxLength(70))
            .check(CidadaoInput::nomeSocial, Rules.maxLength(70))
            .check(CidadaoInput::dataNascimento, Rules.required)
            .check(CidadaoInput::dataNascimento, Rules.beforeEqualToday)
            .check(CidadaoInput::sexo, Rules.required)
            .check(CidadaoInput::racaCor, Rules.required)
            .check(CidadaoInput::nacionalidade, Rules.required)
            .check(CidadaoInput::telefoneCelular, Rules.phone)
            .check(CidadaoInput::telefoneResidencial, Rules.phone)
            .check(CidadaoInput::telefoneContato, Rules.phone)
            .check(CidadaoInput::email, Rules.email)
        // A CPF is required unless stNaoPossuiCpf is set; the format rule above is registered
        // either way.
        if (!input.stNaoPossuiCpf) it.check(CidadaoInput::cpf, Rules.required)
        // Ethnicity follows race: it is required for INDIGENA and must be empty for any other race
        // or for none.
        if (input.racaCor == RacaCorDbEnum.INDIGENA) it.check(CidadaoInput::etniaId, Rules.required) else it.check(CidadaoInput::etniaId, Rules.empty)
        // The flag is nullable. Only true requires an empty name, while false or null require a
        // name. The father's name follows the same rule.
        if (input.desconheceNomeMae == true) it.check(CidadaoInput::nomeMae, Rules.empty) else it.check(CidadaoInput::nomeMae, Rules.required)
        if (input.desconheceNomePai == true) it.check(CidadaoInput::nomePai, Rules.empty) else it.check(CidadaoInput::nomePai, Rules.required)
        // Other nationalities put no rule on the birth municipality.
        if (input.nacionalidade == NacionalidadeDbEnum.BRASILEIRA) it.check(CidadaoInput::municipioNascimento, Rules.required)
        // Only faleceu == true requires a death date not after today; false or null require it to
        // be empty.
        if (input.faleceu == true) it.check(CidadaoInput::dataObito, Rules.required).check(CidadaoInput::dataObito, Rules.beforeEqualToday)
        else it.check(CidadaoInput::dataObito, Rules.empty)

        // On edit, the stored citizen is loaded so that its CNS can't be replaced.
        input.id?.let { id ->
            val cidadao = try {
                cidadaoService.load(id)
            } catch (e: EntityNotFoundException) {
                // A missing citizen is reported on cns, and the null skips the comparison below.
                it.fieldError(CidadaoInput::cns, "Cidadão inexistente")
                null
            }
            // A stored CNS can't change or be removed: a stored 700 with an input null fails. A
            // citizen stored without a CNS may gain one.
            if (cidadao?.cns != null && cidadao.cns != input.cns) it.fieldError(CidadaoInput::cns, "A edição do CNS não é permitida")
        }
        // Blank values skip the query. input.id goes along (null on create), so the service can
        // leave out the citizen being edited.
        if (!input.cns.isNullOrBlank() && cidadaoService.isCnsJaCadastrado(input.cns, input.id)) it.fieldError(CidadaoInput::cns, "CNS já cadastrado")
        if (!input.cpf.isNullOrBlank() && cidadaoService.isCpfJaCadastrado(input.cpf, input.id)) it.fieldError(CidadaoInput::cpf, "CPF já cadastrado")
    }
}
