/*
 * Validates the atendimento compartilhado fields of a FinalizacaoAtendimentoInput and adds its
 * messages to a Validator, which it returns so callers can pass one in and keep adding to it.
 * validate first checks the chosen lotação against the logged-in professional. Then, only while
 * the PILOTO_PARTICIPACAO_OBRIGATORIA_TELECONSULTA flag is enabled, it calls the private check
 * that ties the guest's participation type to whether a guest is present.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.integration.enums.TipoParticipacaoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atorpapel.service.AtorPapelService
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel

import org.springframework.stereotype.Component

@Component
class AtendimentoCompartilhadoValidator(
    private val atorPapelService: AtorPapelService,
    private val flags: Flags
) {
    fun validate(
        input: FinalizacaoAtendimentoInput,
        principal: UserPrincipal,
        errors: Validator<FinalizacaoAtendimentoInput> = Validator.of(input)
    ): Validator<FinalizacaoAtendimentoInput> = with(errors) {
        input.atendimentoCompartilhadoLotacaoId.notNull { lotacaoId ->
            val atorPapel = atorPapelService.getById(lotacaoId)
            // If getById returns null, atorPapel?.tipo is null, which differs from LOTACAO, so a
            // missing actor gets the same error as a non-lotação one.
            isTrue(atorPapel?.tipo != TipoAtorPapel.LOTACAO) {
                error("Apenas lotações podem participar de atendimento compartilhado.")
            } ?: run {
                // The elvis branch runs when isTrue yields null, and compares the owner of the
                // chosen lotação with the owner of the principal's lotacaoSupervisoraOrLotacaoId.
                val profissionalAtendimentoCompartilhadoId = atorPapel?.owner?.id
                val profissionalAcessoId = atorPapelService.getById(principal.lotacaoSupervisoraOrLotacaoId)?.owner?.id
                // Equal owner ids mean the same professional on both sides; two null owners also
                // compare equal and are rejected.
                isTrue(profissionalAcessoId == profissionalAtendimentoCompartilhadoId) {
                    error("O profissional não pode participar de atendimento compartilhado consigo mesmo ou com o seu profissional supervisor.")
                }
            }
        }

        // Outside the pilot flag, the participation type is not checked at all.
        isTrue(flags.isEnabled(FlagPath.PILOTO_PARTICIPACAO_OBRIGATORIA_TELECONSULTA)) {
            validacaoFormaParticipacaoProfissionalConvidado(input, this)
        }

        this
    }

    private fun validacaoFormaParticipacaoProfissionalConvidado(
        input: FinalizacaoAtendimentoInput,
        errors: Validator<FinalizacaoAtendimentoInput>
    ) = with(errors) {
        // A null isProfissionalNaoListado counts as false, so only the lotação id can mark a guest
        // then.
        val hasProfissionalConvidado = input.isProfissionalNaoListado == true || input.atendimentoCompartilhadoLotacaoId != null
        val tipoParticipacao = input.tipoParticipacaoProfissionalConvidado

        // For example, a lotação id set with no participation type gives this field error.
        if (hasProfissionalConvidado && tipoParticipacao == null) {
            fieldError(
                FinalizacaoAtendimentoInput::tipoParticipacaoProfissionalConvidado,
                "A forma de participação é obrigatória quando há um profissional convidado."
            )
        }

        // With no guest, a null type or NAO_PARTICIPOU is accepted; any other value is rejected.
        if (!hasProfissionalConvidado && tipoParticipacao != null
            && tipoParticipacao != TipoParticipacaoAtendimentoEnum.NAO_PARTICIPOU
        ) {
            fieldError(
                FinalizacaoAtendimentoInput::tipoParticipacaoProfissionalConvidado,
                "A forma de participação do profissional só pode ser informada com um profissional selecionado ou com \"Profissional não listado no sistema\" marcado."
            )
        }
    }
}
