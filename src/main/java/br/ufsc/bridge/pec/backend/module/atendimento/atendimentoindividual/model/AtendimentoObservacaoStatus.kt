/*
 * Derives the observation flags of an individual attendance from three inputs: the logged
 * lotação's responsible entry, the attendance's observation, and whether the plan opens an
 * observation.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao

/**
 * Where an individual attendance stands towards an observation. Callers destructure it by
 * position, so the order of the properties is part of its contract.
 *
 * - isPrimeiroAtendimentoObservacao: no observation yet and the plan puts the citizen in one;
 * - hasObservacao: the attendance already has an observation;
 * - isObservacao: either of the two above;
 * - isProfissionalResponsavel: the first observation attendance, or the logged lotação is one of
 *   the observation's responsible professionals;
 * - hasResponsavelObservacao: the logged lotação is one of them;
 * - realizouPrimeiroAtendObsComoResponsavel: and it has already attended as the responsible one.
 */
data class AtendimentoObservacaoStatus(
    val isPrimeiroAtendimentoObservacao: Boolean = false,
    val hasObservacao: Boolean = false,
    val isObservacao: Boolean = false,
    val isProfissionalResponsavel: Boolean = false,
    val hasResponsavelObservacao: Boolean = false,
    val realizouPrimeiroAtendObsComoResponsavel: Boolean = false,
) {
    companion object {
        @JvmStatic
        fun from(
            responsavelObservacao: AtendObservacaoResponsavel?,
            atendimentoObservacao: AtendimentoObservacao?,
            isPlanoObservacao: Boolean?,
        ): AtendimentoObservacaoStatus {
            val hasObservacao = atendimentoObservacao != null
            // A null isPlanoObservacao counts as false, so with no observation and no plan answer
            // the attendance is not a first observation one.
            val isPrimeiroAtendimentoObservacao = !hasObservacao && isPlanoObservacao == true
            val hasResponsavelObservacao = responsavelObservacao != null
            // Example: with no observation, a plan of true and no responsible entry, the first
            // four flags are true, false, true, true and the last two false. With an observation
            // but a null responsible entry, isProfissionalResponsavel is false.
            return AtendimentoObservacaoStatus(
                isPrimeiroAtendimentoObservacao = isPrimeiroAtendimentoObservacao,
                hasObservacao = hasObservacao,
                isObservacao = hasObservacao || isPrimeiroAtendimentoObservacao,
                isProfissionalResponsavel = isPrimeiroAtendimentoObservacao || hasResponsavelObservacao,
                hasResponsavelObservacao = hasResponsavelObservacao,
                realizouPrimeiroAtendObsComoResponsavel = responsavelObservacao?.atendeuComoResponsavel == true,
            )
        }
    }
}
