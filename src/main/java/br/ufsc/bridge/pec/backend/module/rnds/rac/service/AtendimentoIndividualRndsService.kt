package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.command.AtendimentoProfissionalRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsSave
import br.ufsc.bridge.pec.backend.module.rnds.service.RndsEnvioQueue
import br.ufsc.bridge.pec.backend.module.rnds.service.RndsService
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import org.springframework.boot.info.BuildProperties
import org.springframework.stereotype.Service

/**
 * Records the RNDS envio of the clinical attendance record (RAC) of a finished individual attendance and puts it at
 * the front of the send queue. The envio waits for reprocessing (AGUARDANDO_REPROCESSAMENTO): RndsService builds its
 * bundle from the attendance when it sends it (ReprocessamentoRegistroRndsService).
 */
@Service
class AtendimentoIndividualRndsService(
    private val rndsService: RndsService,
    private val atendimentoProfissionalRndsQuery: AtendimentoProfissionalRndsQuery,
    private val envioRndsSave: EnvioRndsSave,
    private val envioQueue: RndsEnvioQueue,
    private val buildProperties: BuildProperties
) {

    /** Nothing is recorded unless RNDS is enabled for the municipality. */
    fun enviarRndsAtendimentoIndividual(coUnicoAtendProf: String, municipioId: Long) {
        isTrue(rndsService.isRndsHabilitado(municipioId)) {
            val atendProf = atendimentoProfissionalRndsQuery.execute(coUnicoAtendProf)
            if (atendProf?.cnsProfissional != null) {
                envioQueue.addToStart(
                    envioRndsSave.execute(
                        coUnicoAtendProf = coUnicoAtendProf,
                        idAtendProf = atendProf.id,
                        tipoRegistro = TipoRegistroRndsEnum.REGISTRO_ATENDIMENTO_CLINICO,
                        statusEnvio = StatusEnvioRndsEnum.AGUARDANDO_REPROCESSAMENTO,
                        isRpm = false,
                        idMunicipio = municipioId,
                        cnsProfissional = atendProf.cnsProfissional,
                        json = ByteArray(0),
                        versao = buildProperties.version
                    )
                )
            }
        }
    }
}
