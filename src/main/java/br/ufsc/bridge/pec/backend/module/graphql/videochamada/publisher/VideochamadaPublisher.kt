/*
 * Pushes videochamada events to clients by broadcasting a response object through the injected
 * Atmosphere framework, on a topic path built from the videochamada id. Each method builds one
 * payload and sends it once. The class keeps no state of its own, so the calls can come in any
 * order. Join requests and their cancellations share the solicitacoesEntrada path, and status
 * changes and closings share the status path, so listeners on one path must tell the payload types
 * apart.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.publisher

import br.ufsc.bridge.pec.backend.app.atmosphere.PecAtmosphereFramework
import br.ufsc.bridge.pec.backend.module.videochamada.model.CancelarSolicitacaoEntradaVideochamadaAtmosphereResponse
import br.ufsc.bridge.pec.backend.module.videochamada.model.MotivoEncerramentoVideochamadaEnum
import br.ufsc.bridge.pec.backend.module.videochamada.model.ParticipanteVideochamadaDto
import br.ufsc.bridge.pec.backend.module.videochamada.model.RespostaSolicitacaoEntradaVideochamadaAtmosphereResponse
import br.ufsc.bridge.pec.backend.module.videochamada.model.RespostaSolicitacaoEntradaVideochamadaEnum
import br.ufsc.bridge.pec.backend.module.videochamada.model.SolicitacaoEntradaVideochamadaAtmosphereResponse
import br.ufsc.bridge.pec.backend.module.videochamada.model.StatusVideochamadaAtmosphereResponse
import br.ufsc.bridge.pec.backend.module.videochamada.model.StatusVideochamadaEnum
import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean, so the framework is supplied through the constructor.
 */
@Component
class VideochamadaPublisher(
  private val atmospherePublisher: PecAtmosphereFramework,
) {
  /**
   * Answers a join request on the permissoesEntrada path; participanteNegadoId defaults to null,
   * so the payload names a denied participant only when the caller passes one.
   */
  fun publishRespostaSolicitacaoEntradaVideochamada(videochamadaId : String, resposta: RespostaSolicitacaoEntradaVideochamadaEnum, participanteNegadoId: String? = null) {
    atmospherePublisher.broadcast("/public/videochamada/$videochamadaId/permissoesEntrada", RespostaSolicitacaoEntradaVideochamadaAtmosphereResponse(resposta, participanteNegadoId))
  }
  /**
   * Announces a new join request, giving the asker's id and name to listeners on
   * solicitacoesEntrada.
   */
  fun publishSolicitarEntrada(videochamadaId: String, participanteId: String, nomeParticipante: String) {
    atmospherePublisher.broadcast("/public/videochamada/$videochamadaId/solicitacoesEntrada", SolicitacaoEntradaVideochamadaAtmosphereResponse(participanteId, nomeParticipante))
  }
  /**
   * Withdraws a request on the same path as publishSolicitarEntrada, with a payload that carries
   * only the participant id.
   */
  fun publishCancelarSolicitacaoEntrada(videochamadaId: String, participanteId: String) {
    atmospherePublisher.broadcast("/public/videochamada/$videochamadaId/solicitacoesEntrada", CancelarSolicitacaoEntradaVideochamadaAtmosphereResponse(participanteId))
  }
  /**
   * Announces an admitted participant on the participantes path, using the participant DTO as the
   * payload.
   */
  fun publishEntrada(videochamadaId: String, participanteId: String, nomeParticipante: String) {
    atmospherePublisher.broadcast("/public/videochamada/$videochamadaId/participantes", ParticipanteVideochamadaDto(participanteId, nomeParticipante))
  }
  /**
   * The expression body returns whatever broadcast returns, and this status payload is built
   * without a closing reason.
   */
  fun publishStatus(videochamadaId: String, status: StatusVideochamadaEnum) =
    atmospherePublisher.broadcast("/public/videochamada/$videochamadaId/status", StatusVideochamadaAtmosphereResponse(status))
  /**
   * Always sends ENCERRADA together with the reason, so a closing reaches status listeners in the
   * same payload type that publishStatus uses.
   */
  fun publishEncerramento(videochamadaId: String, motivoEncerramento: MotivoEncerramentoVideochamadaEnum) =
    atmospherePublisher.broadcast("/public/videochamada/$videochamadaId/status", StatusVideochamadaAtmosphereResponse(StatusVideochamadaEnum.ENCERRADA, motivoEncerramento))
}
