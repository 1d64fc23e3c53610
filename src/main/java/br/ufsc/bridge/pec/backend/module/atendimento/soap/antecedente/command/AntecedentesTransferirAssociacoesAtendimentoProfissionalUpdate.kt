/*
 * Moves antecedente associations between two professional attendances by running two updates in
 * sequence: first the historico update, then the cirurgias/internações update.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.command

import org.springframework.stereotype.Repository

@Repository
class AntecedentesTransferirAssociacoesAtendimentoProfissionalUpdate (
        private val antecedenteHistoricoTransferirAssociacoesAtendimentoProfissionalUpdate: AntecedenteHistoricoTransferirAssociacoesAtendimentoProfissionalUpdate,
        private val antecedenteCirurgiasInternacoesTransferirAssociacoesAtendimentoProfissionalUpdate: AntecedenteCirurgiasInternacoesTransferirAssociacoesAtendimentoProfissionalUpdate
) {
    /**
     * Both ids are passed unchanged and in the same order to each update, and no rollback between
     * the two calls is done here.
     */
    fun execute(deAtendProfId: Long, paraAtendProfId: Long) {
        antecedenteHistoricoTransferirAssociacoesAtendimentoProfissionalUpdate.execute(deAtendProfId, paraAtendProfId)
        antecedenteCirurgiasInternacoesTransferirAssociacoesAtendimentoProfissionalUpdate.execute(deAtendProfId, paraAtendProfId)
    }
}
