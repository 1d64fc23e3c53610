/*
 * Creates envio records whose JSON is built only at send time, and queues them with priority.
 * enviarRndsVacinacao and the RAC service both go through enviarAguardandoReprocessamento; they
 * differ only in the record type and in the predicate on the attendance. The saved record is
 * handed straight to the queue's addToStart, so it is persisted before it is queued.
 */
package br.ufsc.bridge.pec.backend.module.rnds.service

import br.ufsc.bridge.pec.backend.module.rnds.command.AtendimentoProfissionalRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.command.AtendimentoProfissionalRndsQuery.AtendimentoProfissionalRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsSave
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import org.springframework.boot.info.BuildProperties
import org.springframework.stereotype.Service

/**
 * Records the RNDS envio of the vaccination of a professional attendance and puts it at the front of the send queue.
 * The envio waits for reprocessing (AGUARDANDO_REPROCESSAMENTO): RndsService builds its bundle from the vaccination
 * when it sends it (ReprocessamentoRegistroRndsService).
 */
@Service
class VacinacaoRndsService(
    private val rndsService: RndsService,
    private val atendimentoProfissionalRndsQuery: AtendimentoProfissionalRndsQuery,
    private val envioRndsSave: EnvioRndsSave,
    private val envioQueue: RndsEnvioQueue,
    private val buildProperties: BuildProperties
) {

    /** Nothing is recorded unless RNDS is enabled for the municipality and the attendance recorded a vaccination. */
    fun enviarRndsVacinacao(coUnicoAtendProf: String, municipioId: Long) =
        enviarAguardandoReprocessamento(coUnicoAtendProf, municipioId, TipoRegistroRndsEnum.VACINA) { it.hasVacinacao }

    /**
     * The envio of [tipoRegistro] (the vaccination's, or the RAC's of AtendimentoIndividualRndsService), recorded and
     * queued when RNDS is enabled for the municipality and the attendance has the professional's CNS and passes [deveEnviar].
     */
    fun enviarAguardandoReprocessamento(coUnicoAtendProf: String, municipioId: Long, tipoRegistro: TipoRegistroRndsEnum, deveEnviar: (AtendimentoProfissionalRndsDto) -> Boolean) {
        isTrue(rndsService.isRndsHabilitado(municipioId)) {
            val atendProf = atendimentoProfissionalRndsQuery.execute(coUnicoAtendProf)
            // An attendance that is not found, or that has no professional CNS, is skipped before
            // the predicate is called, so deveEnviar always receives a non-null DTO with a CNS.
            if (atendProf?.cnsProfissional != null && deveEnviar(atendProf)) {
                // The envio is saved with an empty JSON and status AGUARDANDO_REPROCESSAMENTO,
                // never marked as RPM, and tagged with the build version; its payload is built
                // later, during reprocessing. The room flag returned by addToStart is discarded.
                envioQueue.addToStart(
                    envioRndsSave.execute(
                        coUnicoAtendProf = coUnicoAtendProf,
                        idAtendProf = atendProf.id,
                        tipoRegistro = tipoRegistro,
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
