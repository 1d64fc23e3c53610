/*
 * Builds the attendance-level notification DTO from a send record and its agravos, splitting the
 * agravos into suspected and confirmed groups and reducing each one to its CID-10 code and name.
 */
package br.ufsc.bridge.pec.backend.module.sinan.converter

import br.ufsc.bridge.pec.backend.module.sinan.model.AgravoSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanAtendimentoDto
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanAgravo
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum

object NotificacaoSinanAtendimentoConverter {

    fun execute(
        atendimentoProfissionalId: Long,
        envio: NotificacaoSinanEnvio,
        agravos: List<NotificacaoSinanAgravo>
    ): NotificacaoSinanAtendimentoDto {
        // partition keeps the input order within each list, and any situacao other than SUSPEITO
        // goes to the second list, not only confirmed ones; an empty input gives two empty lists.
        val (suspeitos, confirmados) =
            agravos.partition { it.situacao == SituacaoAgravoSinanEnum.SUSPEITO }
        return NotificacaoSinanAtendimentoDto(
            atendimentoProfissionalId = atendimentoProfissionalId,
            situacaoEnvio = envio.situacaoEnvio,
            agravosSuspeitos = suspeitos.map(::toDto),
            agravosConfirmados = confirmados.map(::toDto)
        )
    }

    private fun toDto(agravo: NotificacaoSinanAgravo): AgravoSinanDto =
        AgravoSinanDto(
            codigoCid10 = agravo.cid10.codigoCid10,
            nome = agravo.cid10.nomeCid10
        )
}
