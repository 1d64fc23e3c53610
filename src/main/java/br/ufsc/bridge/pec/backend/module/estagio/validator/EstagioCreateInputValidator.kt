/*
 * Validates the input for creating an internship placement in stages: first required fields, then
 * the health unit and supervising lotação, then CNS and duplicate checks through injected queries,
 * then a shared validator. Each stage runs only while the errors gathered so far are empty, so
 * later checks only see input that passed the earlier ones.
 */
package br.ufsc.bridge.pec.backend.module.estagio.validator

import br.ufsc.bridge.pec.backend.module.equipe.command.DescricaoTipoEquipeByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.module.estagio.command.CheckExistenciaEstagioQuery
import br.ufsc.bridge.pec.backend.module.estagio.model.EstagioCreateInput
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalHasCnsByProfissionalIdQuery
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.DescricaoTipoEquipeEnum
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class EstagioCreateInputValidator(
    private val dao: DAO,
    private val estagioInputValidator: EstagioInputValidator,
    private val profissionalHasCnsByProfissionalIdQuery: ProfissionalHasCnsByProfissionalIdQuery,
    private val checkExistenciaEstagioQuery: CheckExistenciaEstagioQuery,
    private val descricaoTipoEquipeByLotacaoIdQuery: DescricaoTipoEquipeByLotacaoIdQuery
) {

    fun validate(input: EstagioCreateInput): Validator<EstagioCreateInput> {
        val errors = Validator.of(input)
        errors
            .check(EstagioCreateInput::cboId, Rules.required)
            .check(EstagioCreateInput::lotacaoSupervisoraId, Rules.required)
            .check(EstagioCreateInput::profissionalId, Rules.required)
            .check(EstagioCreateInput::unidadeSaudeId, Rules.required)
            .check(EstagioCreateInput::nivelTecnico, Rules.required)

        // Lookups run only after every required field passed, so the ids given to dao.find and to
        // the queries have passed the required rule.
        if (errors.isValid) {
            val unidadeSaude = dao.find(UnidadeSaude::class.java, input.unidadeSaudeId)
            if (unidadeSaude == null || !unidadeSaude.ativo) {
                errors.fieldError(EstagioCreateInput::unidadeSaudeId, "Unidade de Saúde inexistente ou inativada.")
            } else {
                val lotacaoSupervisora = dao.find(Lotacao::class.java, input.lotacaoSupervisoraId)

                // A when stops at its first matching branch, so at most one supervisor error is
                // added; a supervisor from another unit who is also the intern gets only the unit
                // mismatch error.
                when {
                    lotacaoSupervisora == null || !lotacaoSupervisora.ativo ->
                        errors.fieldError(
                            EstagioCreateInput::lotacaoSupervisoraId,
                            "Lotação supervisora inexistente ou inativada."
                        )

                    lotacaoSupervisora.unidadeSaude.id != unidadeSaude.id ->
                        errors.fieldError(
                            EstagioCreateInput::lotacaoSupervisoraId,
                            "Lotação supervisora não pertencente a unidade de saúde selecionada."
                        )

                    // Reached only when the lotação exists, is active and belongs to the chosen
                    // unit, because the earlier branches catch the other cases.
                    DescricaoTipoEquipeEnum.isEmapOuEmad(descricaoTipoEquipeByLotacaoIdQuery.execute(input.lotacaoSupervisoraId)) ->
                        errors.fieldError(
                            EstagioCreateInput::lotacaoSupervisoraId,
                            "O Supervisor não pode ser de equipe EMAD ou EMAP."
                        )

                    lotacaoSupervisora.profissional.id == input.profissionalId ->
                        errors.fieldError(
                            EstagioCreateInput::profissionalId,
                            "O supervisor não pode ser o próprio estagiário."
                        )

                }
            }


            // Skipped when the unit or supervisor checks added an error, so the CNS query does not
            // run on a rejected placement.
            if (errors.isValid) {
                isFalse(profissionalHasCnsByProfissionalIdQuery.execute(input.profissionalId)) {
                    errors.error("Profissional sem CNS não pode ter lotação de estágio.")
                }
            }

            if (errors.isValid) {
                isTrue(checkExistenciaEstagioQuery.execute(input)) {
                    // The ", Formação" fragment appears only when nivelTecnico is true; otherwise
                    // isTrue yields null and the elvis falls back to an empty string.
                    errors.error("Este profissional já possui uma lotação de estágio com esta Unidade de saúde${isTrue(input.nivelTecnico) { ", Formação" } ?: ""} e Supervisor.")
                }
            }

            if (errors.isValid) {
                // The !! holds here because errors is still valid only if the unit branch found an
                // active unit; its address's municipality id goes to the shared validator, whose
                // result is returned in place of these errors.
                return estagioInputValidator.validate(input, unidadeSaude!!.endereco.municipio.id) as Validator<EstagioCreateInput>
            }
        }

        // Holds either the required-field errors or the first error raised by the lookup stages.
        return errors
    }

}
