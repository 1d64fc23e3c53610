/*
 * Makes sure a professional identified by CPF is provisioned in the STT. It first reads the
 * employee record, then lets SttProvisionamentoDecisao.decidir choose an action, and provisions
 * only when that decision is PROVISIONAR. Each remote step runs through
 * sttTokenService.executarComToken and is unwrapped by exigirSucesso, which turns credential or
 * availability failures into SttIndisponivelException with a sanitized cause. Conflicting or
 * unregistered records raise SttCadastroDivergenteException with guidance text. A refused
 * provisioning raises SttProvisionamentoException carrying the STT's own message.
 */
package br.ufsc.bridge.pec.backend.module.stt.service

import br.ufsc.bridge.pec.backend.module.stt.client.SttClient
import br.ufsc.bridge.pec.backend.module.stt.exception.SttCadastroDivergenteException
import br.ufsc.bridge.pec.backend.module.stt.exception.SttIndisponivelException
import br.ufsc.bridge.pec.backend.module.stt.exception.SttProvisionamentoException
import br.ufsc.bridge.pec.backend.module.stt.model.SttApiResultado
import br.ufsc.bridge.pec.backend.module.stt.model.SttEtapaProvisionamento
import br.ufsc.bridge.pec.backend.module.stt.model.SttProvisionamentoDecisao
import br.ufsc.bridge.pec.backend.module.stt.model.SttProvisionamentoResultado
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.web.reactive.function.client.WebClientResponseException

@Service
class SttProvisionamentoService(
    private val sttTokenService: SttTokenService,
    private val sttClient: SttClient
) {

    private val logger: Logger = LoggerFactory.getLogger(SttProvisionamentoService::class.java)

    /**
     * Returns normally only when the record is already provisioned or provisioning succeeds. Every
     * other outcome ends in an exception.
     */
    fun garantirProvisionamento(cpf: String) {
        val consulta =
            sttTokenService.executarComToken { sttClient.consultarFuncionario(it, cpf) }
                .exigirSucesso(SttEtapaProvisionamento.CONSULTA)

        when (SttProvisionamentoDecisao.decidir(consulta)) {
            SttProvisionamentoDecisao.PROVISIONAR -> provisionar(cpf)
            SttProvisionamentoDecisao.JA_PROVISIONADO -> {}
            SttProvisionamentoDecisao.SUB_EM_CONFLITO ->
                recusar(
                    SttProvisionamentoDecisao.SUB_EM_CONFLITO,
                    MENSAGEM_DIVERGENCIA
                )
            SttProvisionamentoDecisao.NAO_CADASTRADO ->
                recusar(SttProvisionamentoDecisao.NAO_CADASTRADO, MENSAGEM_NAO_CADASTRADO)
        }
    }

    /**
     * Recusado is a completed exchange that the STT answered with a refusal, so exigirSucesso lets
     * it through. Its status is logged here, and its message is forwarded to the user unchanged.
     */
    private fun provisionar(cpf: String) {
        val resultado =
            sttTokenService.executarComToken { sttClient.provisionarFuncionario(it, cpf) }
                .exigirSucesso(SttEtapaProvisionamento.PROVISIONAMENTO)

        when (resultado) {
            SttProvisionamentoResultado.Provisionado -> {}
            is SttProvisionamentoResultado.Recusado -> {
                logger.error(
                    "falha na etapa de {} do funcionário no STT: recusado (status {})",
                    SttEtapaProvisionamento.PROVISIONAMENTO.descricao,
                    resultado.httpStatus
                )
                throw SttProvisionamentoException(resultado.mensagem)
            }
        }
    }

    /**
     * Declared as Nothing because it always throws, so both when branches that call it end the
     * flow. The decision is logged at warn level rather than error.
     */
    private fun recusar(decisao: SttProvisionamentoDecisao, mensagem: String): Nothing {
        logger.warn("profissional recusado pelo STT, decisão {}", decisao)
        throw SttCadastroDivergenteException(mensagem)
    }

    /**
     * Desempacota o resultado de uma etapa do fluxo. Em caso de falha registra a etapa que
     * quebrou e lança [SttIndisponivelException] com a causa sanitizada, que mantém o stack
     * trace mas troca a mensagem original pelo nome da classe.
     */
    private fun <T : Any> SttApiResultado<T>.exigirSucesso(etapa: SttEtapaProvisionamento): T =
        when (this) {
            is SttApiResultado.Sucesso -> corpo
            is SttApiResultado.CredenciaisRecusadas,
            is SttApiResultado.Indisponivel -> {
                // Only Indisponivel carries a cause, so for CredenciaisRecusadas this is null. The
                // value is passed after the two placeholder arguments so that SLF4J can treat it
                // as the logged throwable.
                val causa = (this as? SttApiResultado.Indisponivel)?.causa?.sanitizar()
                logger.error(
                    "falha na etapa de {} do funcionário no STT: {}",
                    etapa.descricao,
                    descreverFalha(),
                    causa
                )
                throw SttIndisponivelException(
                    "O STT está indisponível no momento. Tente novamente.",
                    causa
                )
            }
        }

    /**
     * Builds a log label from the result's class name plus any HTTP status. The else branch covers
     * Sucesso, which this code only reaches through failures.
     */
    private fun SttApiResultado<*>.descreverFalha(): String =
        when (this) {
            is SttApiResultado.CredenciaisRecusadas -> "${javaClass.simpleName} (status $httpStatus)"
            is SttApiResultado.Indisponivel -> {
                // Only a WebClientResponseException supplies a status. For a 503 response the
                // label reads like "Indisponivel (status 503)", while other causes yield just the
                // class name.
                val status = (causa as? WebClientResponseException)?.rawStatusCode
                if (status != null) "${javaClass.simpleName} (status $status)" else javaClass.simpleName
            }
            else -> javaClass.simpleName
        }

    /**
     * Replaces each throwable with a RuntimeException whose message is the original class's fully
     * qualified name. For example, an IOException carrying a host detail becomes
     * RuntimeException("java.io.IOException"), and its stack trace is kept.
     */
    private fun Throwable.sanitizar(): Throwable =
        RuntimeException(this::class.java.name).also {
            it.stackTrace = this.stackTrace
            // Recurses down the cause chain, so no original message survives at any depth. The
            // recursion goes as deep as the chain is long.
            cause?.let { causaRaiz -> it.initCause(causaRaiz.sanitizar()) }
        }

    companion object {
        private const val MENSAGEM_DIVERGENCIA =
            "Há uma divergência no cadastro do profissional no STT. Procure o gestor para " +
                "regularizar o cadastro no CNES."
        private const val MENSAGEM_NAO_CADASTRADO =
            "Se o acesso não for liberado após alguns dias, confirme com a gestão do seu " +
                "município se seu cadastro nesta unidade está correto no CNES."
    }
}
