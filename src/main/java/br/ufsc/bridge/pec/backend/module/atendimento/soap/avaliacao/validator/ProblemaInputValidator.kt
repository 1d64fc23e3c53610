/*
 * Validates one problem or condition input from the assessment section of a care record, where
 * each public check takes the input plus context such as dates, sex, age or record id. Each check
 * appends field or form errors to a FormError and returns it; it defaults to a fresh
 * Validator.of(input), so callers can pass one object through several checks in turn. Many checks
 * do nothing once errors is already invalid, so the order of calls decides which messages appear.
 * Sets of gestation and pre-natal codes come from AtendimentoCache, and per-code sex and age rules
 * go to the CIAP2 and CID10 common validators.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.cache.AtendimentoCache
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.CiapCidUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.ProblemasCondicoesUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.CiapCidSugestaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaECondicaoInputInterface
import br.ufsc.bridge.pec.backend.module.ciap.service.CiapService
import br.ufsc.bridge.pec.backend.module.graphql.ciap.CiapQueryInput
import br.ufsc.bridge.pec.backend.module.problema.service.ProblemaService
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.CiapCapituloEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import java.time.LocalDate

import org.springframework.stereotype.Component

@Component
class ProblemaInputValidator (
  private val ciapService: CiapService,
  private val atendimentoCache: AtendimentoCache,
  private val problemasCondicoesUtils: ProblemasCondicoesUtils,
  private val cid10Validator: Cid10CommonValidator,
  private val ciap2Validator: Ciap2CommonValidator,
  private val problemaService: ProblemaService
) {


  /**
   * Filter used by checkProcedimentos: a CIAP that exists but belongs to the procedures chapter is
   * not found through it, so the lookup comes back null.
   */
  private val filtroInstance = CiapQueryInput(capitulosExcluidos = listOf(CiapCapituloEnum.PROCEDIMENTOS))


  fun checkFields(
    input: ProblemaECondicaoInputInterface,
    dataInicioAtendimento: LocalDate,
    dataNascimentoCidadao: LocalDate,
    errors: FormError<ProblemaECondicaoInputInterface> = Validator.of(input)
  ): FormError<ProblemaECondicaoInputInterface> {
    // Start-date messages describe inclusive bounds: from the citizen's birth date up to the
    // attendance date.
    errors.check(ProblemaECondicaoInputInterface::situacao, Rules.required)
      .check(ProblemaECondicaoInputInterface::dataInicio, PecRules.after(dataNascimentoCidadao, true, "Deve ser posterior ou igual à Data de nascimento do cidadão."))
      .check(ProblemaECondicaoInputInterface::dataInicio, PecRules.before(dataInicioAtendimento, true, "Deve ser anterior ou igual à Data do atendimento."))
    // The end date is compared with the start date only when a start date was given; without one,
    // this ordering check is skipped.
    input.dataInicio.notNull { dataInicio ->
      errors.check(ProblemaECondicaoInputInterface::dataFim, PecRules.after(dataInicio, true, "Deve ser posterior ou igual ao Início do problema."))
    }
    // An active problem must not have an end date
    (input.situacao == SituacaoProblemaEnum.ATIVO).isFalse {
      // When the situation is not ATIVO, the end date gets the same birth-to-attendance bounds as
      // the start date.
      errors.check(ProblemaECondicaoInputInterface::dataFim, PecRules.after(dataNascimentoCidadao, true, "Deve ser posterior ou igual à Data de nascimento do cidadão."))
      errors.check(ProblemaECondicaoInputInterface::dataFim, PecRules.before(dataInicioAtendimento, true, "Deve ser anterior ou igual à Data do atendimento."))
    } ?: let {
      errors.check(ProblemaECondicaoInputInterface::dataFim, PecRules.notFilled)
    }
    return errors
  }

  fun <T : ProblemaECondicaoInputInterface> checkProcedimentos(input: T, errors: FormError<T> = Validator.of(input)): FormError<T> {
    // Skipped if earlier checks already failed, so a procedures error never stacks on other
    // errors.
    if (errors.isValid) {
      // A null ciapId passes; otherwise the code must still be found once the procedures chapter
      // is excluded.
      input.ciapId.notNull { ciapId ->
        ciapService.getByIdFiltered(ciapId, filtroInstance).isNull {
          errors.error("Não deve apresentar itens do Capítulo Procedimentos.")
        }
      }
    }
    return errors
  }

  fun <T : ProblemaECondicaoInputInterface> checkCiapCidPreNatal(input: T, isCiapW78: Boolean, errors: FormError<T> = Validator.of(input)): FormError<T> {
    if (errors.isValid) {
      // Membership is checked against the cached Z34 CID10 family by the input's cidId.
      val isCidFromFamiliaZ34 = CiapCidUtils.hasCidById(atendimentoCache.familiaCid10Z34, input.cidId)
      // Exclusive-or: W78 with a non-Z34 CID errors, and so does a Z34 CID without W78; both
      // present or both absent passes.
      if (isCiapW78 && !isCidFromFamiliaZ34
          || !isCiapW78 && isCidFromFamiliaZ34) {
        errors.error("Pré-natal precisa de CIAP2 e CID10 relacionados.")
      }
    }
    return errors
  }

  fun <T : ProblemaECondicaoInputInterface> checkCiapCidByCBO(input: T, errors: FormError<T> = Validator.of(input)): FormError<T> {
    if (errors.isValid) {
      // Either code alone is enough; only both null raises the error.
      val hasNotCiapCid = input.ciapId == null && input.cidId == null
      if (hasNotCiapCid) {
        errors.error("Obrigatório informar ao menos uma CIAP2 ou CID10.")
      }
    }
    return errors
  }

  fun checkCiapCidBySexo(
    input: ProblemaECondicaoInputInterface,
    isIdentidadeGeneroInformada: Boolean?,
    sexoCidadao: Sexo,
    errors: FormError<ProblemaECondicaoInputInterface> = Validator.of(input)
  ): FormError<ProblemaECondicaoInputInterface> {
    errors.isValid.isTrue {
      // The same message, built from the lowercased sex description, is passed to both the CIAP
      // and the CID sex checks.
      val errorMessage = "Cid não permitida para o sexo ${sexoCidadao.descricao.lowercase()}"
      input.ciapId.notNull { ciapId ->
        ciap2Validator.checkCiapBySexo(ciapId, isIdentidadeGeneroInformada, sexoCidadao, errors, errorMessage, ProblemaECondicaoInputInterface::ciapId)
      }
      input.cidId.notNull { cidId ->
        cid10Validator.checkCidBySexo(cidId, isIdentidadeGeneroInformada, sexoCidadao, errors, errorMessage, ProblemaECondicaoInputInterface::cidId)
      }
    }
    return errors
  }

  fun <T : ProblemaECondicaoInputInterface> checkIdadePermitidaGestacao(
    input: T,
    idadeCidadaoEmAnos: Long,
    errors: FormError<T> = Validator.of(input)
  ): FormError<T> {
    // Runs whether or not errors is already invalid; each given code is checked against the cached
    // gestation set for its own code system.
    val errorMessage = "Não é possível cadastrar uma gestação em uma cidadã com idade inferior a 9 anos."
    input.ciapId.notNull { ciapId ->
      ciap2Validator.checkIdadePermitidaGestacao(ciapId, atendimentoCache.ciapsGestacao, idadeCidadaoEmAnos, errorMessage, errors)
    }
    input.cidId.notNull { cidId ->
      cid10Validator.checkIdadePermitidaGestacao(cidId, atendimentoCache.cidsGestacao, idadeCidadaoEmAnos, errorMessage, errors)
    }
    return errors
  }

  fun <T : ProblemaECondicaoInputInterface> checkSituacaoProblemaPreNatalRestrictions(
    input: T,
    prontuarioId: Long,
    isCiapW78: Boolean,
    errors: FormError<T> = Validator.of(input)
  ): FormError<T> {
    // Applies only when the CIAP is W78 and no error has been recorded yet.
    isCiapW78.isTrue {
      errors.isValid.isTrue {
        // LATENTE is always rejected for pregnancy. With RESOLVIDO, an AvaliacaoProblemaInput that
        // is not an evolution of an existing problem is rejected; any other RESOLVIDO input must
        // carry an end date.
        if (input.situacao == SituacaoProblemaEnum.LATENTE) {
          errors.fieldError(ProblemaECondicaoInputInterface::situacao, "Não é possível cadastrar uma condição de gravidez com situação latente.")
        } else if (input.situacao == SituacaoProblemaEnum.RESOLVIDO) {
          if (input is AvaliacaoProblemaInput && !problemasCondicoesUtils.isEvolucao(input, prontuarioId)) {
            errors
              .fieldError(ProblemaECondicaoInputInterface::situacao, "Não é possível cadastrar uma condição de gravidez com situação resolvida.")
          } else if (input.dataFim == null) {
            errors.fieldError(ProblemaECondicaoInputInterface::dataFim, "É obrigatório incluir a data de fim da condição de gravidez com situação resolvida")
          }
        }
      }
    }
    return errors
  }

  fun <T : ProblemaECondicaoInputInterface> checkSituacaoProblemaGrupoCondicao(
    input: T,
    prontuarioId: Long,
    problemasObrigatoriosAdicionarLPC: Collection<CiapCidSugestaoDto>,
    errors: FormError<T> = Validator.of(input)
  ): FormError<T> {
    // Only AvaliacaoProblemaInput is checked; other input types return errors unchanged.
    if (input !is AvaliacaoProblemaInput) {
      return errors
    }
    // An evolution of a problem already in this record is never blocked here.
    val isEvolucao = problemasCondicoesUtils.isEvolucao(input, prontuarioId)
    if (isEvolucao) {
      return errors
    }
    // A suggestion matches only when both ciapId and cidId are equal, so a pair where both are
    // null also matches a suggestion where both are null.
    val isProblemaObrigatorioAdicionarLPC = problemasObrigatoriosAdicionarLPC.any { ciapCidSugestao ->
      input.ciapId == ciapCidSugestao.ciapId && input.cidId == ciapCidSugestao.cid10Id
    }
    if (isProblemaObrigatorioAdicionarLPC) {
      return errors
    }
    // Example: a pair for which problemaService.ciapCidRequiredProblema returns true, sent as
    // RESOLVIDO and not in the suggested list, gets the form-level error; the same pair as ATIVO
    // passes.
    if (problemaService.ciapCidRequiredProblema(input.ciapId, input.cidId) && input.situacao == SituacaoProblemaEnum.RESOLVIDO) {
      errors.error("Um dos problemas/condições adicionados não permite avaliação com a situação definida como \"Resolvido\".")
    }
    return errors
  }

  fun <T : ProblemaECondicaoInputInterface> checkCiapCidPreNatalBySexo(
    input: T,
    isIdentidadeGeneroInformada: Boolean?,
    sexoCidadao: Sexo,
    errors: FormError<T> = Validator.of(input)
  ): FormError<T> {
    // Like the age check, this runs regardless of earlier errors and delegates each given code,
    // together with its cached gestation set, to its own validator.
    val errorMessage = "Para inserir condição de gestação em cidadão do sexo masculino é necessário informar a identidade de gênero."

    input.ciapId.notNull { ciapId ->
      ciap2Validator.checkCiapPreNatalBySexo(ciapId, atendimentoCache.ciapsGestacao, isIdentidadeGeneroInformada, sexoCidadao, errorMessage, errors)
    }

    input.cidId.notNull { cidId ->
      cid10Validator.checkCidPreNatalBySexo(cidId, atendimentoCache.cidsGestacao, isIdentidadeGeneroInformada, sexoCidadao, errorMessage, errors)
    }

    return errors
  }
}
