/*
 * Runs the citizen's registry operations and always hands the result to CadsusPublisher, whether
 * the operation succeeded, was refused or failed. Searches and synchronizations share one pattern:
 * impedimento checks the configuration and the sign-in first, and only when it returns null does
 * consultar run the registry call, turning an MPIException into ERRO or LENTO. sincronizar builds
 * the DTO for both the comparison and the forced update; the two differ only in whether the
 * transactional command saves.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.service

import br.ufsc.bridge.mpiclient.exceptions.MPIException
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.cadsus.command.BuscaCidadaoCadsusCommand
import br.ufsc.bridge.pec.backend.module.cadsus.command.SincronizaCidadaoCadsusCommand
import br.ufsc.bridge.pec.backend.module.cadsus.command.SincronizaCidadaoCadsusTransactionalCommand
import br.ufsc.bridge.pec.backend.module.cadsus.command.VerificaInformacoesAutenticacaoCommand
import br.ufsc.bridge.pec.backend.module.cadsus.converter.CidadaoCadsusConverter
import br.ufsc.bridge.pec.backend.module.cadsus.converter.PdqParameters
import br.ufsc.bridge.pec.backend.module.cadsus.converter.PdqParametersBuilder
import br.ufsc.bridge.pec.backend.module.cadsus.model.BuscaCidadaoCadsusInput
import br.ufsc.bridge.pec.backend.module.cadsus.model.BuscaCidadaosCadsusResultDto
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultDto
import br.ufsc.bridge.pec.backend.module.cadsus.model.SincronizacaoCadsusResultEnum
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.CadsusPublisher
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.BuscaListaCidadaoCadsusInput
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.SincronizaCidadaoCadsusInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao

import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

import java.time.Instant

/**
 * The citizen's exchanges with the national registry (CADSUS). Each answer goes to the client by
 * CadsusPublisher, under the uuid that the request names, and is read by polling.
 */
@Service
class CadsusService(
    private val dao: DAO,
    private val configuracao: Configuracao,
    private val publisher: CadsusPublisher,
    private val sincronizaCidadaoCadsusCommand: SincronizaCidadaoCadsusCommand,
    private val sincronizaTransactionalCommand: SincronizaCidadaoCadsusTransactionalCommand,
    private val buscaCidadaoCadsusCommand: BuscaCidadaoCadsusCommand,
    private val verificaAutenticacaoCommand: VerificaInformacoesAutenticacaoCommand,
    private val converter: CidadaoCadsusConverter,
) {
    private val log = LoggerFactory.getLogger(CadsusService::class.java)

    /** Sends the local citizen to the registry and brings back what the registry holds of it. */
    fun insertCidadaoPixCadsus(input: SincronizaCidadaoCadsusInput, userPrincipal: UserPrincipal) {
        // This path skips impedimento and consultar: the command's result is published as
        // returned, and an exception from the command propagates with nothing published.
        publisher.publishSincronizacaoCadsusCompleta(sincronizaCidadaoCadsusCommand.execute(input, userPrincipal))
    }

    /** Compares the local citizen with its registry record; nothing is saved. */
    fun buscaCidadaoCadsusAtualizado(input: BuscaCidadaoCadsusInput, usuarioId: Long, municipioId: Long?, accessToken: String?, expiresAt: Instant?) {
        publisher.publishCidadaoAtualizado(sincronizar(input, usuarioId, municipioId, accessToken, expiresAt, salvar = false))
    }

    /** Brings the registry record into the local citizen and saves it. */
    fun forcarAtualizacaoCidadaoCadsus(input: BuscaCidadaoCadsusInput, usuarioId: Long, municipioId: Long?, accessToken: String?, expiresAt: Instant?) {
        publisher.publishAtualizacaoCidadaoForcada(sincronizar(input, usuarioId, municipioId, accessToken, expiresAt, salvar = true))
    }

    /** The registry's citizens that match the search. */
    fun buscaCidadaosCadsus(filtro: BuscaListaCidadaoCadsusInput, usuarioId: Long, municipioId: Long?, accessToken: String?, expiresAt: Instant?) {
        val resultado = BuscaCidadaosCadsusResultDto(filtro.uuid, usuarioId)
        // A refusal from impedimento becomes the result without the registry being asked;
        // otherwise consultar's result, including ERRO or LENTO, is stored.
        resultado.result = impedimento(municipioId, expiresAt) ?: consultar {
            val cidadaos = buscaCidadaoCadsusCommand.execute(PdqParametersBuilder.buildPdqParameters(filtro), municipioId, accessToken)
            // Assigned before the result is chosen, so on success cidadaos holds every converted
            // match; if the search throws, cidadaos keeps its empty default.
            resultado.cidadaos = cidadaos.map(converter::convert)
            if (cidadaos.isEmpty()) SincronizacaoCadsusResultEnum.ERRO_BUSCA_SEM_RETORNO else SincronizacaoCadsusResultEnum.SUCESSO
        }
        publisher.publisherBuscaLista(resultado)
    }

    /**
     * Loads the local citizen, searches the registry for it and merges the first match; salvar
     * picks between only comparing and saving.
     */
    private fun sincronizar(
        input: BuscaCidadaoCadsusInput, usuarioId: Long, municipioId: Long?, accessToken: String?, expiresAt: Instant?, salvar: Boolean,
    ): SincronizacaoCadsusResultDto {
        val resultado = SincronizacaoCadsusResultDto()
        resultado.uuid = input.uuid
        resultado.usuario = usuarioId
        // Loaded outside consultar, so a failure here is not turned into a result and nothing is
        // published.
        val cidadao = dao.safeFind(Cidadao::class.java, input.cidadao)
        resultado.cidadaoLocal = cidadao
        resultado.result = impedimento(municipioId, expiresAt) ?: consultar {
            // The citizen's own documents are tried CNS first and then CPF, the reverse of
            // buildPdqParameters; with neither, the search uses the uuid under which this system
            // sent the citizen.
            val parametros = when {
                !cidadao.cns.isNullOrBlank() -> PdqParameters(cns = cidadao.cns)
                !cidadao.cpf.isNullOrBlank() -> PdqParameters(cpf = cidadao.cpf)
                else -> PdqParametersBuilder.buildPdqParametersIdUnico(cidadao.uuid)
            }
            // Only the first match is used; any others that the registry returns are ignored.
            val encontrado = buscaCidadaoCadsusCommand.execute(parametros, municipioId, accessToken).firstOrNull()
            if (encontrado == null) {
                SincronizacaoCadsusResultEnum.ERRO_BUSCA_SEM_RETORNO
            } else {
                resultado.resultadoCadsus = encontrado
                // Saving runs execute, which sets SUCESSO or rolls back; compare only fills the
                // DTO.
                if (salvar) sincronizaTransactionalCommand.execute(resultado, null) else sincronizaTransactionalCommand.compare(resultado)
                // A result that a merge already set, such as a duplicity, is kept as the outcome;
                // only an untouched result becomes SUCESSO.
                resultado.result ?: SincronizacaoCadsusResultEnum.SUCESSO
            }
        }
        return resultado
    }

    /** Why the registry can't be asked now, if it can't: no internet, CADSUS off, or no way to sign in. */
    private fun impedimento(municipioId: Long?, expiresAt: Instant?): SincronizacaoCadsusResultEnum? = when {
        // The checks run in this order and the first failure wins; "!= true" makes an unset
        // setting count as off, so a null internetHabilitada yields ERRO_SEM_CONEXAO even when
        // CADSUS is enabled.
        configuracao.get(Configuracao.internetHabilitada) != true -> SincronizacaoCadsusResultEnum.ERRO_SEM_CONEXAO
        configuracao.get(Configuracao.cadsusHabilitado) != true -> SincronizacaoCadsusResultEnum.ERRO_CADSUS_DESABILITADO
        !verificaAutenticacaoCommand.execute(municipioId, expiresAt) -> SincronizacaoCadsusResultEnum.ERRO_CERTIFICADO_DESABILITADO
        else -> null
    }

    private fun consultar(consulta: () -> SincronizacaoCadsusResultEnum): SincronizacaoCadsusResultEnum = try {
        consulta()
    } catch (e: MPIException) {
        log.error("Erro ao consultar o CADSUS: {}", e.message)
        // A connection failure underneath the MPIException is reported as LENTO, apart from other
        // registry errors, which become ERRO; only the message is logged.
        if (e.cause is br.ufsc.bridge.soap.http.exception.SoapHttpConnectionException) SincronizacaoCadsusResultEnum.LENTO
        else SincronizacaoCadsusResultEnum.ERRO
    }
}
