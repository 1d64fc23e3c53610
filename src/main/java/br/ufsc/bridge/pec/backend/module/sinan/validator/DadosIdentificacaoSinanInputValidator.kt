/*
 * Validates the identification section of a SINAN notification and returns one Validator that
 * collects every error, instead of stopping at the first failure. The validate method runs fixed
 * field checks first. It then runs conditional blocks chosen by the input's own flags: unknown
 * filiation names, foreigner, race, village and traditional community. CPF and pregnancy rules are
 * handled by private helpers that add to the same Validator. Age in years is supplied by the
 * caller, and the country check asks PaisSinanService for a SINAN code.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.validation.rules.MatcherRule
import br.ufsc.bridge.platform.validation.rules.MatchRule
import br.ufsc.bridge.metafy.MetaField
import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import br.ufsc.bridge.pec.backend.module.sinan.service.PaisSinanService
import br.ufsc.bridge.pec.backend.module.sinan.util.isGestanteNaoSeAplica
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.sinan.enums.GestanteSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.RacaCorSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SexoSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

private const val MSG_GESTANTE_NAO_SE_APLICA =
    "Deve ser \"Não se aplica\" para sexo masculino, sexo indeterminado ou idade até 10 anos."
private const val MSG_GESTANTE_APLICAVEL =
    "Não deve ser \"Não se aplica\" para sexo feminino com idade acima de 10 anos."

private const val MSG_DATA_POSTERIOR_NOTIFICACAO = "Deve ser anterior ou igual à data da notificação."

private const val MSG_PAIS_NASCIMENTO_BRASIL_ESTRANGEIRO = "Não deve ser Brasil para estrangeiro."

/**
 * Matches when the text holds at least one Unicode letter anywhere; (?s) lets the dots cross line
 * breaks, so "12\n3" fails while "12a" passes.
 */
private val possuiLetra =
    MatcherRule(MatchRule("(?s).*\\p{L}.*"), "Deve conter ao menos uma letra.")

private const val NOME_MAX_LENGTH = 70

@Component
class DadosIdentificacaoSinanInputValidator(
    private val paisSinanService: PaisSinanService,
) {
    /**
     * idadeEmAnos may be null and is used only by validateGestante. Every check appends to the
     * same Validator, so one field can collect errors from several rules.
     */
    fun validate(
        input: DadosIdentificacaoSinanInput,
        idadeEmAnos: Int?,
    ): Validator<DadosIdentificacaoSinanInput> {
        val errors: Validator<DadosIdentificacaoSinanInput> = Validator.of(input)
        errors
            .check(DadosIdentificacaoSinanInput::dataNotificacao, Rules.required)
            .check(DadosIdentificacaoSinanInput::dataNotificacao, Rules.beforeEqualToday)
            .check(DadosIdentificacaoSinanInput::nome, Rules.required)
            .check(DadosIdentificacaoSinanInput::nome, Rules.maxLength(70))
            .check(DadosIdentificacaoSinanInput::nome, PecRules.nome)
            .check(MetaField(String::class.java, DadosIdentificacaoSinanInput::nome.name), possuiLetra)
            .check(DadosIdentificacaoSinanInput::nomeSocial, Rules.maxLength(70))
            .check(MetaField(String::class.java, DadosIdentificacaoSinanInput::nomeSocial.name), PecRules.simpleName)
            .check(MetaField(String::class.java, DadosIdentificacaoSinanInput::nomeSocial.name), possuiLetra)
            .check(DadosIdentificacaoSinanInput::nomeFiliacao1, Rules.maxLength(70))
            .check(DadosIdentificacaoSinanInput::nomeFiliacao2, Rules.maxLength(70))
            .check(DadosIdentificacaoSinanInput::dataNascimento, Rules.required)
            .check(DadosIdentificacaoSinanInput::dataNascimento, Rules.beforeEqualToday)
            .check(DadosIdentificacaoSinanInput::sexo, Rules.required)
            .check(DadosIdentificacaoSinanInput::racaCor, Rules.required)
            .check(DadosIdentificacaoSinanInput::estrangeiro, Rules.required)
            .check(DadosIdentificacaoSinanInput::membroPovoComunidadeTradicional, Rules.required)
            .check(DadosIdentificacaoSinanInput::cns, Rules.cns)
        // Compared only when dataNotificacao is present; a missing date is already reported by the
        // required check above.
        if (input.dataNotificacao != null) {
            errors.check(DadosIdentificacaoSinanInput::dataNascimento, PecRules.before(input.dataNotificacao, true, "Deve ser anterior ou igual à data da notificação."))
        }
        validateCpf(input, errors)

        // "!= true" treats null like false, so nomeFiliacao1 is required and checked unless
        // desconheceNomeMae is exactly true; the same holds for desconheceNomePai below.
        if (input.desconheceNomeMae != true) {
            errors
                .check(DadosIdentificacaoSinanInput::nomeFiliacao1, Rules.required)
                .check(DadosIdentificacaoSinanInput::nomeFiliacao1, PecRules.nome)
                .check(MetaField(String::class.java, DadosIdentificacaoSinanInput::nomeFiliacao1.name), possuiLetra)
        }
        if (input.desconheceNomePai != true) {
            errors
                .check(DadosIdentificacaoSinanInput::nomeFiliacao2, Rules.required)
                .check(DadosIdentificacaoSinanInput::nomeFiliacao2, PecRules.nome)
                .check(MetaField(String::class.java, DadosIdentificacaoSinanInput::nomeFiliacao2.name), possuiLetra)
        }

        // Country rules run only for foreigners; for anyone else paisNascimentoId is not checked
        // here.
        if (input.estrangeiro == SimNaoSinanEnum.SIM) {
            errors.check(DadosIdentificacaoSinanInput::paisNascimentoId, Rules.required)
            // 31 é o id do país Brasil
            if (input.paisNascimentoId == 31L) {
                errors.fieldError(DadosIdentificacaoSinanInput::paisNascimentoId, "Não deve ser Brasil para estrangeiro.")
            }
            // This check and the Brasil check can both add an error. Any id for which the service
            // returns no SINAN country code is rejected.
            if (input.paisNascimentoId != null && paisSinanService.getCodigoPaisSinanByPaisId(input.paisNascimentoId) == null) {
                errors.fieldError(DadosIdentificacaoSinanInput::paisNascimentoId, "País sem correspondência no SINAN.")
            }
        }

        // Indigenous race requires both etniaId and viveAldeado; any other race, including null,
        // requires both to be empty.
        if (input.racaCor == RacaCorSinanEnum.INDIGENA) {
            errors
                .check(DadosIdentificacaoSinanInput::etniaId, Rules.required)
                .check(DadosIdentificacaoSinanInput::viveAldeado, Rules.required)
        } else {
            errors
                .check(DadosIdentificacaoSinanInput::viveAldeado, Rules.empty)
                .check(DadosIdentificacaoSinanInput::etniaId, Rules.empty)
        }

        // Null and NAO are treated alike, so the village fields must be empty unless viveAldeado
        // is SIM. Nothing here requires them when it is SIM.
        if (input.viveAldeado != SimNaoSinanEnum.SIM) {
            errors
                .check(DadosIdentificacaoSinanInput::dseiId, Rules.empty)
                .check(DadosIdentificacaoSinanInput::poloBaseId, Rules.empty)
                .check(DadosIdentificacaoSinanInput::aldeiaId, Rules.empty)
        }
        if (input.membroPovoComunidadeTradicional == SimNaoSinanEnum.SIM) {
            errors.check(DadosIdentificacaoSinanInput::povoComunidadeTradicional, Rules.required)
        }

        validateGestante(input, idadeEmAnos, errors)
        return errors
    }

    /**
     * Valida o campo gestante com base no sexo e idade:
     * força "NAO_SE_APLICA" para masculino, indeterminado ou idade <= 10,
     * e exige preenchimento para feminino > 10 anos.
     */
    private fun validateGestante(
        input: DadosIdentificacaoSinanInput,
        idadeEmAnos: Int?,
        errors: Validator<DadosIdentificacaoSinanInput>,
    ) {
        val isNaoSeAplica = isGestanteNaoSeAplica(input.sexo, idadeEmAnos)
        // Required only for FEMININO outside the not-applicable case, so other sexes not flagged
        // by isGestanteNaoSeAplica get no gestante check.
        val isGestanteRequired = input.sexo == SexoSinanEnum.FEMININO && !isNaoSeAplica

        // The first matching branch wins. A male aged 30 with gestante null hits the first branch,
        // since null differs from NAO_SE_APLICA. A female aged 25 with NAO_SE_APLICA hits the
        // second. A female aged 25 with null fails required in the third.
        when {
            isNaoSeAplica && input.gestante != GestanteSinanEnum.NAO_SE_APLICA -> {
                errors.fieldError(
                    DadosIdentificacaoSinanInput::gestante,
                    "Deve ser \"Não se aplica\" para sexo masculino, sexo indeterminado ou idade até 10 anos.",
                )
            }
            isGestanteRequired && input.gestante == GestanteSinanEnum.NAO_SE_APLICA -> {
                errors.fieldError(
                    DadosIdentificacaoSinanInput::gestante,
                    "Não deve ser \"Não se aplica\" para sexo feminino com idade acima de 10 anos.",
                )
            }
            isGestanteRequired -> {
                errors.check(DadosIdentificacaoSinanInput::gestante, Rules.required)
            }
        }
    }

    private fun validateCpf(
        input: DadosIdentificacaoSinanInput,
        errors: Validator<DadosIdentificacaoSinanInput>,
    ) {
        // Only an explicit true excuses the CPF, and then no value is allowed; null or false
        // demands a present, valid CPF.
        if (input.naoPossuiCpf == true) {
            errors
                .check(DadosIdentificacaoSinanInput::cpf, Rules.empty)
        } else {
            errors
                .check(DadosIdentificacaoSinanInput::cpf, Rules.required)
                .check(DadosIdentificacaoSinanInput::cpf, Rules.cpf)
        }
    }
}
