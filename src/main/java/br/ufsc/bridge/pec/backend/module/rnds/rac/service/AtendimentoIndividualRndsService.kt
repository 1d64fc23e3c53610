package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.service.VacinacaoRndsService
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import org.springframework.stereotype.Service

/**
 * Records the RNDS envio of the clinical attendance record (RAC) of a finished individual attendance and puts it at
 * the front of the send queue. The envio waits for reprocessing (AGUARDANDO_REPROCESSAMENTO): RndsService builds its
 * bundle from the attendance when it sends it (ReprocessamentoRegistroRndsService).
 */
@Service
class AtendimentoIndividualRndsService(
    private val vacinacaoRndsService: VacinacaoRndsService,
) {

    /** Nothing is recorded unless RNDS is enabled for the municipality. */
    fun enviarRndsAtendimentoIndividual(coUnicoAtendProf: String, municipioId: Long) =
        vacinacaoRndsService.enviarAguardandoReprocessamento(coUnicoAtendProf, municipioId, TipoRegistroRndsEnum.REGISTRO_ATENDIMENTO_CLINICO) { true }
}
