/*
 * Checks a vaccination attendance input for finalisation or rectification and collects field and
 * form errors in a Validator that is returned to the caller. It first loads attendance data by
 * professional attendance id, then enforces ownership and status by throwing rather than recording
 * errors. After that it hands parts of the input to the condition, dose-record and finalisation
 * validators. Dose records are checked only while no error has been recorded, since that check
 * needs the citizen's already applied records. Finalisation and internship printing rules are
 * checked whatever happened before.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator.FinalizacaoAtendimentoVacinacaoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_ENCONTRADO
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_PERTENCE_LOTACAO
import br.ufsc.bridge.pec.backend.module.atendimento.util.SITUACAO_ATENDIMENTO_INVALIDA
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.AtendimentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosAplicadosInput
import br.ufsc.bridge.pec.backend.module.vacinacao.command.AtendimentoVacinacaoInputValidatorQuery
import br.ufsc.bridge.pec.backend.module.vacinacao.command.LoadRegistrosAplicadosVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.command.VacinacaoInputValidatorResult
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import org.springframework.stereotype.Component

@Component
class AtendimentoVacinacaoInputValidator(
  private val finalizacaoAtendimentoVacinacaoInputValidator: FinalizacaoAtendimentoVacinacaoInputValidator,
  private val registroVacinacaoInputValidator: RegistroVacinacaoInputValidator,
  private val condicoesVacinacaoInputValidator: CondicoesVacinacaoInputValidator,
  private val atendimentoVacinacaoInputValidatorQuery: AtendimentoVacinacaoInputValidatorQuery,
  private val loadRegistrosAplicadosVacinacao: LoadRegistrosAplicadosVacinacao) {

  /**
   * The errors parameter lets a caller pass an existing Validator, so its earlier errors also
   * block the later steps that are gated on isValid.
   */
  fun validate(
    input: AtendimentoVacinacaoInput,
    atendimentoProfissionalId: Long,
    principal: UserPrincipal,
    isRetificacao: Boolean = false,
    errors: Validator<AtendimentoVacinacaoInput> = Validator.Companion.of(input)): Validator<AtendimentoVacinacaoInput> {
    // A missing attendance throws EntityNotFoundException instead of adding an error.
    val atendimentoVacina = atendimentoVacinacaoInputValidatorQuery.execute(atendimentoProfissionalId)
        ?: throw EntityNotFoundException(ATENDIMENTO_NAO_ENCONTRADO)

    // This runs before any error is recorded, so an unauthorised or wrong-status attendance ends
    // the call with an exception.
    verificaAutorizacaoSituacao(atendimentoVacina, principal, isRetificacao)
    errors.formError(
      AtendimentoVacinacaoInput::condicoesVacinacao,
      condicoesVacinacaoInputValidator.validate(input.condicoesVacinacao, input.registroVacinacao))

    // An empty record list is reported only when nothing else has failed, so the user sees one
    // cause at a time.
    if(errors.isValid && input.registroVacinacao.isEmpty()) {
      errors.error("Para finalizar o atendimento é necessário preencher no mínimo um dos tipos de registro")
    }

    if (errors.isValid) {
      // The applied records are loaded by prontuario, citizen id and CPF, and only on this path,
      // so invalid input skips the lookup.
      val registrosAplicados = loadRegistrosAplicadosVacinacao.execute(
        RegistrosAplicadosInput(
          atendimentoVacina.idProntuario,
          atendimentoVacina.idCidadao,
          atendimentoVacina.cpfCidadao
        )
      )
      // Record errors go into the shared errors object; cpfCns uses the CPF when present and the
      // CNS otherwise.
      registroVacinacaoInputValidator.validate(
        errors = errors,
        dataAtendimento = DateUtils.asLocalDate(atendimentoVacina.dataAtendimento),
        dataNascimentoCidadao = DateUtils.asLocalDate(atendimentoVacina.dataNascimentoCidadao),
        unidadeId = principal.acesso.unidadeSaudeId,
        cpfCns = atendimentoVacina.cpfCidadao ?: atendimentoVacina.cnsCidadao,
        registrosAplicados = registrosAplicados
      )
    }

    // Finalisation is validated even when earlier steps failed, so its errors are reported
    // alongside them.
    errors.formError(
      AtendimentoVacinacaoInput::finalizacaoVacinacao,
      finalizacaoAtendimentoVacinacaoInputValidator.validate(
        inputData = input.finalizacaoVacinacao,
        atendimentoId = input.id,
        principal = principal,
        cidadaoId = atendimentoVacina.idCidadao
      )
    )

    val isEstagio = principal.acesso.tipoAcesso == TipoAtorPapel.ESTAGIO
    // An internship access that also asks to print gets this error; every other case adds nothing.
    isTrue(isEstagio && input.imprimirAtendimento) {
      errors.error("Lotações de estágio não podem imprimir o atendimento ao enviar para aprovação.")
    }

    return errors
  }

  private fun verificaAutorizacaoSituacao(
    atendimentoVacina: VacinacaoInputValidatorResult,
    principal: UserPrincipal,
    isRetificacao: Boolean
  ) {
    // Access is allowed when the logged access id matches either the lotacao or the estagio; for
    // example, lotacao 5, estagio 7 and access 7 passes.
    val isAtendimentoNaoPertenceLotacaoLogada = (atendimentoVacina.lotacaoId!! != principal.acesso.id) && (atendimentoVacina.estagioId!! != principal.acesso.id)
    if (isAtendimentoNaoPertenceLotacaoLogada) {
      throw HttpUnauthorized(ATENDIMENTO_NAO_PERTENCE_LOTACAO)
    }

    // A rectification needs a finished professional attendance, while a normal submission needs
    // the attendance to still be in progress.
    val isSituacaoAtendimentoValida =  if (isRetificacao)
      atendimentoVacina.statusAtendimentoProfissionalId ==
          StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id
    else {
      StatusAtendimentoDbEnum.EM_ATENDIMENTO == atendimentoVacina.statusAtendimentoDbEnum
    }
    if (!isSituacaoAtendimentoValida) {
      throw HttpUnauthorized(SITUACAO_ATENDIMENTO_INVALIDA)
    }
  }
}
