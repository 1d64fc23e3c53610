/*
 * Looks up a citizen and asks the STT for that citizen's exams, and turns a single exam protocol
 * into an artifact URL. Both remote calls go through sttService.executarComToken, and the code
 * branches on the three SttApiResultado variants. A success unwraps the body. Refused credentials
 * and unavailability both become SttIndisponivelException. getExamesCidadao catches that exception
 * and returns a payload flagged as unavailable, while buscarUrlExame lets it propagate with a
 * fixed user-facing message.
 */
package br.ufsc.bridge.pec.backend.module.stt.service

import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.stt.client.SttClient
import br.ufsc.bridge.pec.backend.module.stt.converter.toDto
import br.ufsc.bridge.pec.backend.module.stt.exception.SttIndisponivelException
import br.ufsc.bridge.pec.backend.module.stt.model.SttApiResultado
import br.ufsc.bridge.pec.backend.module.stt.model.SttExameDto
import br.ufsc.bridge.pec.backend.module.stt.model.SttExamesPayload
import br.ufsc.bridge.pec.backend.module.stt.model.TipoExameSttEnum
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class SttExameService(
    private val cidadaoService: CidadaoService,
    private val sttService: SttService,
    private val sttClient: SttClient
) {

    private val logger: Logger = LoggerFactory.getLogger(SttExameService::class.java)

    /**
     * cidadaoService.load runs outside the try, so its failures propagate to the caller. Only
     * SttIndisponivelException is turned into disponivel = false with an empty exam list.
     */
    fun getExamesCidadao(cidadaoId: Long): SttExamesPayload {
        val cidadao = cidadaoService.load(cidadaoId)
        return try {
            SttExamesPayload(disponivel = true, exames = buscarExames(cidadao.cpf, cidadao.cns))
        } catch (e: SttIndisponivelException) {
            logger.warn("STT indisponível ao consultar exames do cidadão {}: {}", cidadaoId, e.message)
            SttExamesPayload(disponivel = false, exames = emptyList())
        }
    }

    private fun buscarExames(cpfPaciente: String?, cnsPaciente: String?): List<SttExameDto> {
        // CPF takes precedence over CNS, and null or blank values are skipped. For example, cpf "
        // " with a non-blank cns queries by the cns. When both are missing, the STT is not called
        // and the payload still reports disponivel = true with no exams.
        val identificador = cpfPaciente?.takeIf { it.isNotBlank() }
            ?: cnsPaciente?.takeIf { it.isNotBlank() }
            ?: return emptyList()

        // On success, exams whose toDto conversion yields null are dropped by mapNotNull. A
        // refusal carries only the HTTP status in the exception, and unavailability also keeps the
        // underlying cause.
        return when (val resultado = sttService.executarComToken { sttClient.buscarPaciente(it, identificador) }) {
            is SttApiResultado.Sucesso -> resultado.corpo.exames.mapNotNull { it.toDto() }
            is SttApiResultado.CredenciaisRecusadas -> throw SttIndisponivelException(
                "consulta de exames recusada pelo STT, status ${resultado.httpStatus}"
            )
            is SttApiResultado.Indisponivel -> throw SttIndisponivelException(
                "falha ao consultar exames no STT: ${resultado.descricaoCausa()}",
                resultado.causa
            )
        }
    }

    /**
     * The success body is returned as the URL. Failure details go only to the log, and the caller
     * always receives the same generic message.
     */
    fun buscarUrlExame(protocolo: String): String {
        return when (val resultado = sttService.executarComToken {
            sttClient.buscarUrlArtefato(it, TipoExameSttEnum.EXAME, protocolo)
        }) {
            is SttApiResultado.Sucesso -> resultado.corpo
            is SttApiResultado.CredenciaisRecusadas -> {
                logger.error("consulta do exame ao STT recusada, status {}", resultado.httpStatus)
                throw SttIndisponivelException(MENSAGEM_URL_EXAME_INDISPONIVEL)
            }
            is SttApiResultado.Indisponivel -> {
                logger.error("falha ao consultar o exame no STT: {}", resultado.descricaoCausa())
                throw SttIndisponivelException(MENSAGEM_URL_EXAME_INDISPONIVEL, resultado.causa)
            }
        }
    }

    companion object {
        private const val MENSAGEM_URL_EXAME_INDISPONIVEL =
            "Não foi possível acessar o exame no STT. Tente novamente."
    }
}
