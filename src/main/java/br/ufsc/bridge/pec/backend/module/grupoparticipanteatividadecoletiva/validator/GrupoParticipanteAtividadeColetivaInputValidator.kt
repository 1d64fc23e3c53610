/*
 * Validates a collective activity group input in stages and collects every error in one Validator
 * that is returned to the caller. The common checks come first: nome is required and at most 250
 * characters, and tipoGrupo is required. Only if these pass does the type-specific validator run.
 * Only if the input is still valid after that are the lotações checked against LotacaoService.
 * Those checks cover duplicated professionals, inactive lotações and localities that differ from
 * the user's municipio.
 */
package br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.grupoparticipanteatividadecoletiva.model.GrupoParticipanteAtividadeColetivaInput
import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.TipoGrupoParticipanteAtividadeColetivaEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class GrupoParticipanteAtividadeColetivaInputValidator(
    private val lotacaoService: LotacaoService,
    private val reuniaoValidator: GrupoParticipanteAtividadeColetivaInputReuniaoValidator,
    private val saudeValidator: GrupoParticipanteAtividadeColetivaInputSaudeValidator
) {

    /**
     * Each stage is gated on errors.isValid, so a blank nome skips both the type-specific and
     * lotação stages, and the caller sees only the common errors.
     */
    fun validate(
        input: GrupoParticipanteAtividadeColetivaInput,
        userPrincipal: UserPrincipal
    ): Validator<GrupoParticipanteAtividadeColetivaInput> {
        val errors = Validator.of(input)

        validateCommon(errors)

        if (errors.isValid) {
            // Every tipoGrupo other than REUNIAO goes to the saude validator.
            if (input.tipoGrupo == TipoGrupoParticipanteAtividadeColetivaEnum.REUNIAO) {
                reuniaoValidator.validate(input, errors)
            } else {
                saudeValidator.validate(input, errors)
            }
        }

        // Skipping this when invalid avoids LotacaoService lookups for input that is already
        // rejected.
        if (errors.isValid) {
            validateLotacoes(input, errors)
            validateLocalidadeLotacoes(input, userPrincipal, errors)
        }

        return errors
    }

    internal fun validateCommon(errors: Validator<GrupoParticipanteAtividadeColetivaInput>) {
        errors
            .check(GrupoParticipanteAtividadeColetivaInput::nome, Rules.required)
            .check(GrupoParticipanteAtividadeColetivaInput::nome, Rules.maxLength(250))
            .check(GrupoParticipanteAtividadeColetivaInput::tipoGrupo, Rules.required)
    }

    internal fun validateLotacoes(
        input: GrupoParticipanteAtividadeColetivaInput,
        errors: Validator<GrupoParticipanteAtividadeColetivaInput>
    ) {
        val lotacoesEnvolvidas = lotacaoService.getLotacoesByIds(
            input.lotacoesEnvolvidasIds
        )

        // Fewer distinct professionals than lotações means one professional appears more than once
        val lotacoesDistintas = lotacoesEnvolvidas.distinctBy { it.profissional.id }
        // Example: ids 1, 2 and 3, where 1 and 3 belong to the same professional, give 2 distinct
        // against 3 lotações, so the error is added.
        if (lotacoesDistintas.size != lotacoesEnvolvidas.size) {
            errors.fieldError(
                GrupoParticipanteAtividadeColetivaInput::lotacoesEnvolvidasIds,
                MSG_DUAS_OU_MAIS_LOTACOES_PARA_PROFISSIONAL_ENVOLVIDO
            )
        }

        // This runs even after a duplicate error, so both messages can be attached to
        // lotacoesEnvolvidasIds together.
        if (lotacoesEnvolvidas.any { !it.ativo }) {
            errors.fieldError(
                GrupoParticipanteAtividadeColetivaInput::lotacoesEnvolvidasIds,
                MSG_LOTACAO_PROF_ENVOLVIDO_INATIVA
            )
        }
    }

    internal fun validateLocalidadeLotacoes(
        input: GrupoParticipanteAtividadeColetivaInput,
        userPrincipal: UserPrincipal,
        errors: Validator<GrupoParticipanteAtividadeColetivaInput>
    ) {
        val mapLotacoesLocalidades = lotacaoService.getLocalidadeIdByLotacaoIds(
            input.lotacoesEnvolvidasIds
        )

        // The logged-in user's access municipio serves as the responsible lotação's locality.
        val localidadeLotacaoResponsavelId = userPrincipal.acesso.municipioId

        // Only map entries whose key is among the input ids are compared, and an id with no entry
        // in the map is never checked.
        val localidadeLotacoesEnvolvidasIds = mapLotacoesLocalidades.filterKeys {
            it in input.lotacoesEnvolvidasIds
        }
        // Example: with municipioId 10 and the map {1: 10, 2: 20}, lotação 2 differs, so the error
        // is added.
        if (localidadeLotacoesEnvolvidasIds.values.any { it != localidadeLotacaoResponsavelId }) {
            errors.fieldError(
                GrupoParticipanteAtividadeColetivaInput::lotacoesEnvolvidasIds,
                MSG_LOCALIDADE_LOTACAO_ENVOLVIDA_DIFERENTE_LOTACAO_RESPONSAVEL
            )
        }
    }

}
