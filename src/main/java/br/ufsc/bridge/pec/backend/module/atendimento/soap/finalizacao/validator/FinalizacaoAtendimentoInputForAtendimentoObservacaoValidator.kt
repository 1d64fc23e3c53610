/*
 * Validates the finalization input of an observação attendance and returns one Validator that
 * holds every error found. Plain field checks run first. The saved racionalidade em saúde is
 * compared only if those checks passed. After that, the participation-type rules, the desfecho
 * sub-form and the shared finalization rules all add to the same Validator, so the caller gets
 * every finding together.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command.RacionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class FinalizacaoAtendimentoInputForAtendimentoObservacaoValidator(
  private val finalizacaoAtendimentoInputCommonValidator: FinalizacaoAtendimentoInputCommonValidator,
  private val desfechoAtendimentoInputForAtendimentoObservacaoValidator: DesfechoAtendimentoInputForAtendimentoObservacaoValidator,
  private val racionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery: RacionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery,
  private val requireTiposParticipacaoPadraoValidator: RequireTiposParticipacaoPadraoValidator,
) {
  fun validate(
    input: FinalizacaoAtendimentoInput,
    atendimentoId: Long,
    principal: UserPrincipal,
    hasEncaminhamentoExterno: Boolean,
    hasNotificacaoCasoSuspeito: Boolean,
    infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
    preNatalValidatorStatus: PreNatalValidatorStatus,
    atendimentoProfissionalEditId: Long
  ): Validator<FinalizacaoAtendimentoInput> {
    // Every step below writes into this one Validator, so a later step can read what the earlier
    // checks already recorded.
    val errors = Validator.of(input)
    errors.check(FinalizacaoAtendimentoInput::folhaMarcada, Rules.required)
    errors.check(FinalizacaoAtendimentoInput::procedimentos, PecRules.notFilled)
    errors.check(FinalizacaoAtendimentoInput::condutas, PecRules.notFilled)
    errors.check(FinalizacaoAtendimentoInput::tipoParticipacao, PecRules.notFilled)
    // When manterCidadaoLista is false, tipoAtendimento must be filled. The run branch is reached
    // when isFalse produces null, and there tipoAtendimento must be empty.
    isFalse(input.desfechoAtendimento.manterCidadaoLista) {
      errors.check(FinalizacaoAtendimentoInput::tipoAtendimento, Rules.required)
    } ?: run {
      errors.check(FinalizacaoAtendimentoInput::tipoAtendimento, Rules.empty)
    }
    // The racionalidade query runs only when the field checks above left no errors, so a form that
    // is already invalid costs no lookup.
    isTrue(errors.isValid) {
      val racionalidadeSaudeAndAtendCompartilhadoDto =
        racionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery.execute(atendimentoProfissionalEditId)

      // The racionalidade em saúde already saved for this atendimento cannot be changed here
      if (racionalidadeSaudeAndAtendCompartilhadoDto.racionalidadeEmSaudeId != null) {
        // If the saved id is 3, an input codigo of null or 5 adds the field error and a codigo of
        // 3 passes. When nothing is saved yet, any value is accepted.
        if (racionalidadeSaudeAndAtendCompartilhadoDto.racionalidadeEmSaudeId != input.racionalidadeEmSaude?.codigo) {
          errors.fieldError(
            FinalizacaoAtendimentoInput::racionalidadeEmSaude,
            "Não é possível editar o campo Racionalidade em saúde dentro do atendimento de observação"
          )
        }
      }
    }
    // This step does not depend on the earlier results and reports into the same errors instance.
    requireTiposParticipacaoPadraoValidator.validate(input.tipoParticipacaoCidadao, input.tipoParticipacaoProfissionalConvidado, input.atendimentoCompartilhadoLotacaoId, errors)
    // Desfecho errors are nested under desfechoAtendimento. The !! operators throw a
    // NullPointerException if infoAtendimento has no cidadaoId or tipoEstabelecimento.
    errors.formError(
      FinalizacaoAtendimentoInput::desfechoAtendimento,
      desfechoAtendimentoInputForAtendimentoObservacaoValidator.validate(
        input.desfechoAtendimento,
        principal,
        infoAtendimento.isRegistroTardio,
        infoAtendimento.cidadaoId!!,
        atendimentoId,
        infoAtendimento.tipoEstabelecimento!!
      )
    )
    // The common finalization rules run last, with the two flags fixed to true and false, and they
    // add their errors in place.
    finalizacaoAtendimentoInputCommonValidator.validate(
      input,
      principal,
      infoAtendimento,
      preNatalValidatorStatus,
      hasEncaminhamentoExterno = true,
      hasNotificacaoCasoSuspeito = false,
      errors = errors
    )
    return errors
  }
}
