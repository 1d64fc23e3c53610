/*
 * Validates a request that schedules planned prenatal and dental consultations for a citizen. Each
 * present sub-form is checked by the single-consultation validator, and its errors are attached
 * under its own field. Only when everything so far has passed are the CBO codes of the chosen
 * lotações fetched in one query. Each CBO code is then checked against its consultation type, and
 * any mismatch adds one general error.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultasPlanejadasAtendimentoInput
import br.ufsc.bridge.pec.backend.module.cbo.command.CodigoCboByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento.PLANEJADO_ODONTOLOGICA
import br.ufsc.bridge.pec.model.agenda.TipoConsultaAgendamento.PLANEJADO_PRE_NATAL
import org.springframework.stereotype.Component

@Component
class AgendamentoConsultasPlanejadasAtendimentoInputValidator(
    private val agendamentoConsultaInputValidator: AgendamentoConsultaInputValidator,
    private val codigoCboByLotacaoIdQuery: CodigoCboByLotacaoIdQuery,
) {

    fun validate(
        input: AgendamentoConsultasPlanejadasAtendimentoInput,
        cidadaoId: Long,
    ): Validator<AgendamentoConsultasPlanejadasAtendimentoInput> {
        // Errors gather in this validator, which is also returned, so the caller reads validity
        // from it.
        val errors = Validator.of(input)

        // A null sub-form is skipped, so either consultation may be left out; a present one reuses
        // the per-consultation rules with the same citizen id.
        input.preNatal.notNull {
            errors.formError(AgendamentoConsultasPlanejadasAtendimentoInput::preNatal, agendamentoConsultaInputValidator.validate(it, cidadaoId))
        }

        input.odontologica.notNull {
            errors.formError(AgendamentoConsultasPlanejadasAtendimentoInput::odontologica, agendamentoConsultaInputValidator.validate(it, cidadaoId))
        }

        // The CBO lookup runs only when the forms are valid, so it never queries lotações that
        // were already rejected above.
        errors.isValid().isTrue {
            createLotacaoIdByTipoConsultaAgendamento(input)
                .let { validateCboValidoParaTipoConsultaAgendamento(it, errors) }
        }

        return errors
    }

    private fun createLotacaoIdByTipoConsultaAgendamento(
        input: AgendamentoConsultasPlanejadasAtendimentoInput,
    ): Map<TipoConsultaAgendamento, Long> {
        // For example, pre-natal lotação 10 and no dental form gives {PLANEJADO_PRE_NATAL=10}.
        // Null lotações are filtered out before the non-null assertion, so mapValues never meets a
        // null.
        val (preNatal, odontologica) = input
        return mapOf(
            PLANEJADO_PRE_NATAL to preNatal?.lotacao,
            PLANEJADO_ODONTOLOGICA to odontologica?.lotacao,
        )
            .filterValues { it != null }
            .mapValues { it.value!!.toLong() }
    }

    private fun validateCboValidoParaTipoConsultaAgendamento(
        lotacaoIdByTipoConsultaAgendamento: Map<TipoConsultaAgendamento, Long>,
        errors: Validator<AgendamentoConsultasPlanejadasAtendimentoInput>,
    ) {
        val lotacoesIds = lotacaoIdByTipoConsultaAgendamento.values.toList()

        // With no lotação selected the query is skipped, and no CBO error can arise.
        lotacoesIds.isNotEmpty {
            val codigoCboByLotacaoId = codigoCboByLotacaoIdQuery.execute(it)

            lotacaoIdByTipoConsultaAgendamento.any { (tipoConsultaAgendamento, lotacaoId) ->
                val codigoCbo = codigoCboByLotacaoId[lotacaoId]!!
                isLotacaoSemAcesso(codigoCbo, tipoConsultaAgendamento)
            }.isTrue {
                errors.error("CBO não autorizado para o tipo de agendamento de consulta.")
            }
        }
    }

    /**
     * Returns true when none of the CBO types listed for the consultation type grants access to
     * this CBO code. The table must have an entry for every type placed in the map, or the lookup
     * throws.
     */
    private fun isLotacaoSemAcesso(codigoCbo: String, tipoConsultaAgendamento: TipoConsultaAgendamento): Boolean {
        val tipoCbos = TIPO_CBO_BY_TIPO_CONSULTA_AGENDAMENTO[tipoConsultaAgendamento]!!
        return tipoCbos.none { tipoCbo ->
            AcessoCboAuth.hasAccessByCbo(codigoCbo, tipoCbo)
        }
    }
}
