/*
 * Holds one atendimentoProfissionalId with its SituacaoEnvioSinanEnum send status and two separate
 * AgravoSinanDto lists, suspected and confirmed.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.SituacaoEnvioSinanEnum

data class NotificacaoSinanAtendimentoDto(
    val atendimentoProfissionalId: Long,
    val situacaoEnvio: SituacaoEnvioSinanEnum,
    val agravosSuspeitos: List<AgravoSinanDto>,
    val agravosConfirmados: List<AgravoSinanDto>,
)
