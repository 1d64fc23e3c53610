/*
 * Checks the CID-11 entries of a plan input in three gated stages: a feature-flag check, a
 * duplicate check on cid11Id across the list, then per-item rules. Before the per-item stage it
 * loads, once, the ids of existing CID-11 evolutions for the edited professional appointment and
 * the ids returned for chapter 26, and hands both sets to each item's check. Each stage returns on
 * failure, so a later stage's errors are reported only once the earlier stages pass.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.Cid11PlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.service.PlanoAtendimentoService
import br.ufsc.bridge.pec.backend.module.atendimento.validator.AtendimentoValidatorUtils
import br.ufsc.bridge.pec.backend.module.cid11.service.Cid11Service
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

private const val CAPITULO_CID11_MTC = "26"
private const val MSG_CID11_NAO_MTC = "Deve apresentar somente itens do Capítulo 26 - Medicina Tradicional Chinesa."
private const val MSG_CID11_NAO_PERMITIDO = "Não é possível registrar CID-11."
private const val MSG_CID11_DUPLICADO = "Não são permitidos valores duplicados para CID-11."

/**
 * Validation for [br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.Cid11PlanoInput]
 */
@Component
class Cid11PlanoInputValidator(
	private val planoAtendimentoService: PlanoAtendimentoService,
	private val cid11Service: Cid11Service,
	private val flags: Flags
) {

	/**
	 * Valida a lista de CID-11 do plano: flag habilitada, ausência de duplicados e
	 * regras de item CID-11 (capítulo MTC, observação, pertencimento ao Atendimento/Profissional).
	 */
	fun validate(
		atendimentoProfissionalEditId: Long?,
		errors: Validator<PlanoInput>
    ) {

        // With the flag off, the list gets one field error and no further checks or lookups run.
        if (!flags.isEnabled(FlagPath.CID11_MTC)) {
            errors.fieldError(PlanoInput::cids11, MSG_CID11_NAO_PERMITIDO)
            return
        }
        errors.check(PlanoInput::cids11, PecRules.noDuplicates(MSG_CID11_DUPLICADO) { it.cid11Id })
        // Stops before any service call when duplicates exist, so per-item errors appear only for
        // a duplicate-free list.
        if (!errors.isValid(PlanoInput::cids11)) return

		// Without an edit id the set is empty, so item ids are checked for membership against
		// nothing.
		val evolucoes = notNull(atendimentoProfissionalEditId) {
			planoAtendimentoService.getEvolucoesPlanoCid11ByAtendimentoProfissionalId(setOf(it))
				.map { it.id }.toSet()
		} ?: emptySet<Long>()
		val cid11MtcIds = cid11Service.getIdsAtivosByCapitulos(setOf(CAPITULO_CID11_MTC)).toSet()

		errors.forEach(PlanoInput::cids11) { cid11, fe ->
			validateCid11Item(cid11, cid11MtcIds, evolucoes, fe)
		}
	}

	private fun validateCid11Item(
		cid11: Cid11PlanoInput,
		cid11MtcIds: kotlin.collections.Set<Long>,
		evolucoes: kotlin.collections.Set<Long>,
		errors: FormError<Cid11PlanoInput>,
	) {
		// Ids outside the preloaded chapter-26 set fail here, but the other two rules still run,
		// so one item can collect several errors.
		if (!cid11MtcIds.contains(cid11.cid11Id)) {
			errors.fieldError(Cid11PlanoInput::cid11Id, MSG_CID11_NAO_MTC)
		}

		errors.check(Cid11PlanoInput::observacao, Rules.maxLength(200))
		AtendimentoValidatorUtils.validateIdsPertencemAoAtendimentoProfissional(cid11.id, evolucoes, Cid11PlanoInput::id, errors)
	}
}
