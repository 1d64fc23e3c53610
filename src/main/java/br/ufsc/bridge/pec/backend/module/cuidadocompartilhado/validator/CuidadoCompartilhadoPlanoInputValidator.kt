/*
 * Validates the shared-care plan part of an individual consultation in three stages, each of which
 * runs only while no error has been recorded so far: field rules, then the CIAP/CID problem
 * checks, then the executing lotação check that LotacaoExecutanteCuidadoCompartilhadoValidator
 * performs. All stages write into one FormError, which validate returns, so a caller can pass in
 * its own error tree and keep adding to it. The CID rule asks CuidadoCompartilhadoService whether
 * the logged-in CBO may record a CID, and the sex checks load Cid10 and Ciap through the DAO.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.CuidadoCompartilhadoService
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoPlanoInput
import br.ufsc.bridge.pec.backend.util.SexoValidationUtils
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class CuidadoCompartilhadoPlanoInputValidator(
    private val dao: DAO,
    private val cuidadoCompartilhadoService: CuidadoCompartilhadoService,
    private val lotacaoExecutanteCuidadoCompartilhadoValidator: LotacaoExecutanteCuidadoCompartilhadoValidator,
) {
    /**
     * When no errors argument is given, the default starts a fresh FormError for input. Passing
     * one lets the caller collect these errors in an existing tree. isAtendimentoOdonto is only
     * forwarded to the executing-lotação validator.
     */
    fun validate(
        input: CuidadoCompartilhadoPlanoInput,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        principal: UserPrincipal,
        isAtendimentoOdonto: Boolean = false,
        errors: FormError<CuidadoCompartilhadoPlanoInput> = Validator.of(input),
    ): FormError<CuidadoCompartilhadoPlanoInput> {

        errors
            .check(CuidadoCompartilhadoPlanoInput::discussao, Rules.richTextMaxLength(1000))
            .check(CuidadoCompartilhadoPlanoInput::discussao, PecRules.htmlRichText)
            .check(CuidadoCompartilhadoPlanoInput::lotacaoExecutanteId, Rules.required)


        // This stage is skipped when a field rule failed, for example a missing
        // lotacaoExecutanteId. The CIAP/CID checks therefore run only when the basic fields are
        // valid.
        errors.isValid.isTrue {
            val cboCodigo2002 = principal.acesso.cboCodigo2002

            validateCiapCid(
                input = input,
                cboCodigo2002 = cboCodigo2002,
                infoAtendimento = infoAtendimento,
                errors = errors
            )
        }

        errors.isValid.isTrue {
            // The requester's lotação is loaded from the id of the principal's active access. Its
            // professional's id is passed to the executing-lotação validator as the set of
            // professionals to exclude.
            val solicitante = dao.safeFind<Lotacao>(principal.acesso.id)
            val excludeProfissionaisIds = setOf(solicitante.profissional.id)
            lotacaoExecutanteCuidadoCompartilhadoValidator.validate(
                lotacaoExecutanteId = input.lotacaoExecutanteId,
                lotacaoSolicitante = solicitante,
                isAtendimentoIndividual = false,
                isAtendimentoOdonto = isAtendimentoOdonto,
                data = null ,
                excludeProfissionaisIds = excludeProfissionaisIds,
                field = input::lotacaoExecutanteId,
                errors = errors,
            )
        }

        return errors
    }

    /**
     * Records a form-level error when neither CIAP nor CID is given, and a cid10 field error when
     * the CBO may not record a CID. Both checks run unconditionally, so both errors can be
     * reported at once. The sex checks run only if no error exists yet, CID first, so the CIAP sex
     * check is skipped once the CID sex check has failed.
     */
    internal fun validateCiapCid(
        input: CuidadoCompartilhadoPlanoInput,
        cboCodigo2002: String,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        errors: FormError<CuidadoCompartilhadoPlanoInput>,
    ) {
        val inputHasCiap = input.ciap != null
        val inputHasCid = input.cid10 != null

        (!inputHasCiap && !inputHasCid).isTrue {
            errors.error(
                "O campo Problemas e condições é obrigatório",
            )
        }

        (inputHasCid && !cuidadoCompartilhadoService
            .getIsProfissionalPermitidoRegistrarCid(cboCodigo2002)
        ).isTrue {
            errors.fieldError(
                CuidadoCompartilhadoPlanoInput::cid10,
                "Somente profissionais de nível superior podem preencher o campo CID10.",
            )
        }

        // Sexo: CID10
        errors.isValid.isTrue {
            // Loads the Cid10 by the given id and compares its allowed sex with the citizen's sex
            // from infoAtendimento. Whether a gender identity was informed is passed along to
            // SexoValidationUtils.
            input.cid10.notNull { given ->
                val sexoPermitidoCid10 = dao.safeFind<Cid10>(given).sexo
                SexoValidationUtils.validateBySexo(
                    isIdentidadeGeneroInformada = infoAtendimento.isIdentidadeGeneroInformada,
                    cidadaoSexo = infoAtendimento.cidadaoSexo,
                    sexoCodigoDominio = sexoPermitidoCid10,
                    field = CuidadoCompartilhadoPlanoInput::cid10,
                    errors = errors,
                    message = "Cid não permitido para o sexo.",
                    )
            }
        }

        // Sexo: CIAP
        errors.isValid.isTrue {
            input.ciap.notNull { given ->
                val sexoPermitidoCiap = dao.safeFind<Ciap>(given).sexo
                SexoValidationUtils.validateBySexo(
                    isIdentidadeGeneroInformada = infoAtendimento.isIdentidadeGeneroInformada,
                    cidadaoSexo = infoAtendimento.cidadaoSexo,
                    sexoCodigoDominio = sexoPermitidoCiap,
                    field = CuidadoCompartilhadoPlanoInput::ciap,
                    errors = errors,
                    message = "Ciap não permitida para o sexo.",
                )
            }
        }
    }

}
