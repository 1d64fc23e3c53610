/*
 * Checks a request to add an errata or complementary note to an existing atendimento before it is
 * saved. Two failures throw at once: an unknown atendimento and an atendimento outside the
 * caller's lotação. The other failures are collected in the returned Validator: a blocked
 * atendimento type, the per-atendimento limit, and the required and length rules on the input
 * fields. The lookup runs first, because the type and lotação checks read the fetched data.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.validator

import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.command.AtendimentoIndividualInputValidatorQuery
import br.ufsc.bridge.pec.backend.module.atendimento.erratasnotascomplementares.command.ErratasNotasComplementaresByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_ENCONTRADO
import br.ufsc.bridge.pec.backend.module.atendimento.util.ATENDIMENTO_NAO_PERTENCE_LOTACAO
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.erratasnotascomplementares.model.ErrataNotaComplementarInput
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * With 9 existing entries the count check passes and a tenth may be saved; with 10 it fails.
 */
const val LIMITE_MAXIMO_ERRATAS_NOTAS_COMPLEMENTARES: Int = 10

/**
 * Applies only to the errataNotaComplementar text; justificativa gets no length limit here.
 */
const val LIMITE_MAXIMO_CARACTERES: Int = 1000

@Component
class ErrataNotaComplementarInputValidator(
  private val atendimentoIndividualInputValidatorQuery: AtendimentoIndividualInputValidatorQuery,
  private val erratasNotasComplementaresByAtendimentoProfissionalIdQuery: ErratasNotasComplementaresByAtendimentoProfissionalIdQuery,
) {
  fun validate(input: ErrataNotaComplementarInput, lotacaoId: Long): Validator<ErrataNotaComplementarInput> {
    val errors = Validator.of(input)

    // A null result throws before any error is collected, so later checks never see a missing
    // atendimento.
    val dto = atendimentoIndividualInputValidatorQuery.execute(input.atendimentoProfissionalId) ?:
      throw EntityNotFoundException(ATENDIMENTO_NAO_ENCONTRADO)

    val infoAtendimento = dto
    // The type may come back null, which isAtendimentoRetificavel treats as allowed.
    val tipoAtendimento = TipoAtendimentoProfissionalEnum.getById(infoAtendimento.tipoAtendimentoProfissionalId)

    // A true result records an error, so procedure and vaccination atendimentos are rejected while
    // validation goes on.
    if (isAtendimentoRetificavel(tipoAtendimento)) {
      errors.error("Não é possível adicionar errata ou nota complementar para este tipo de atendimento.")
    }

    val atendimentoLotacaoId = infoAtendimento.lotacaoId
    // An atendimento with no lotação never matches, so it is rejected as well.
    val isAtendimentoPertenceLotacaoLogada = atendimentoLotacaoId != null && lotacaoId == atendimentoLotacaoId
    if (!isAtendimentoPertenceLotacaoLogada) {
      throw HttpUnauthorized(ATENDIMENTO_NAO_PERTENCE_LOTACAO)
    }

    // Counts the entries already stored, not including the one being added.
    val countErratas = erratasNotasComplementaresByAtendimentoProfissionalIdQuery.count(input.atendimentoProfissionalId)
    if (countErratas >= LIMITE_MAXIMO_ERRATAS_NOTAS_COMPLEMENTARES.toLong()) {
      errors.error("Limite máximo de $LIMITE_MAXIMO_ERRATAS_NOTAS_COMPLEMENTARES erratas ou notas complementares por atendimento foi atingido.")
    }

    // The text must be present and at most 1000 characters; justificativa must be present.
    errors
      .check(ErrataNotaComplementarInput::justificativa, Rules.required)
      .check(ErrataNotaComplementarInput::errataNotaComplementar, Rules.required)
      .check(ErrataNotaComplementarInput::errataNotaComplementar, Rules.maxLength(LIMITE_MAXIMO_CARACTERES))

    return errors
  }

  /**
   * Returns true only for ATENDIMENTO_PROCEDIMENTOS and VACINACAO; every other type, and null,
   * gives false.
   */
  private fun isAtendimentoRetificavel(tipoAtendimentoProfissional: TipoAtendimentoProfissionalEnum?): Boolean {
    return when (tipoAtendimentoProfissional) {
      TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS,
      TipoAtendimentoProfissionalEnum.VACINACAO -> true
      else -> false
    }
  }
}
