/*
 * Decides whether a lotação may take responsibility for an observation attendance, and returns a
 * Validator that wraps the attendance id. The checks run as chained stages on that Validator, and
 * each stage is guarded by isValid(), so the first failure skips every later stage and its
 * database lookup. An observation record must be given, the attendance must belong to the input
 * unit and must not be in progress, and the lotação must not already be responsible.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.validator

import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.backend.module.atendimento.command.StatusAtendimentoAndUnidadeSaudeIdByAtendimentoIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.service.AtendimentoObservacaoService
import br.ufsc.bridge.pec.backend.module.atendimento.util.STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import org.springframework.stereotype.Component

@Component
class TornarLotacaoAtualResponsavelAtendimentoObservacaoValidator(
    private val atendimentoObservacaoService: AtendimentoObservacaoService,
    private val statusAtendimentoAndUnidadeSaudeIdByAtendimentoIdQuery: StatusAtendimentoAndUnidadeSaudeIdByAtendimentoIdQuery,
) {

    fun validate(
        atendimentoId: Long,
        atendimentoObservacao: AtendimentoObservacao?,
        lotacaoId: Long,
        unidadeSaudeInputId: Long
    ): Validator<Long> {
        return Validator.of(atendimentoId).apply {
            isNull(atendimentoObservacao){
                error("Só é possível assumir a responsabilidade de um atendimento de observação.")
            }
        }.apply {
            isTrue(isValid()){
                // A missing attendance throws EntityNotFoundException instead of adding a
                // validation error.
                val result = statusAtendimentoAndUnidadeSaudeIdByAtendimentoIdQuery.execute(atendimentoId)
                    ?: throw EntityNotFoundException("Atendimento não encontrado.")

                val (statusAtendimento, unidadeSaudeId) = result

                // A different unit, such as an attendance in unit 7 checked with input unit 9,
                // fails here, and the status check below is then skipped.
                val mesmaUnidade = unidadeSaudeId == unidadeSaudeInputId

                isFalse(mesmaUnidade){
                    error("Não é possível assumir a responsabilidade de um atendimento de observação de outra unidade.")
                }.apply {
                    isTrue(isValid()) {
                        // Fails when the status id is in STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS.
                        isTrue(STATUS_ATENDIMENTO_EM_ANDAMENTO_IDS.contains(statusAtendimento.id)) {
                            error("Não é possível tornar-se responsável de um atendimento em andamento.")
                        }
                    }
                }
            }
        }.apply {
            isTrue(isValid()){
                val jahEhResponsavel =
                    atendimentoObservacaoService.isResponsavel(atendimentoObservacao?.id, lotacaoId)

                isTrue(jahEhResponsavel){
                    error("O profissional já é responsável pela observação.")
                }
            }
        }
    }

}
