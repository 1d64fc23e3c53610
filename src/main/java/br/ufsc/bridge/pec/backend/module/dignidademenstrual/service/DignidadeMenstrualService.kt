/*
 * Connects the absorbent pickup authorization features to an external pharmacy web service on
 * behalf of the logged-in user. Issuing a document loads the citizen's CPF, writes an audit entry,
 * gets a document hash either from the input or by posting a new emission, and then downloads the
 * PDF for that hash. Failures surface as IllegalStateException, with messages built by
 * DignidadeMenstrualErrorMapper. Lookup by citizen fetches the current authorization and maps it
 * to a payload whose status is NAO_PERMITIDO, ERRO or OK. Every external call uses the user's
 * municipality and gov.br access token.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.ConfiguracaoCertificadoService
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.FarmaciaWebClientService
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.mapper.DignidadeMenstrualErrorMapper
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeEmissaoExternalInput
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeExternalDto
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualExternalCodeError
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.DignidadeMenstrualResponseExternalDto
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.GerarAutorizacaoAbsorventesInput
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.model.RmsEstadoExternalInput
import br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeDto
import br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model.AutorizacaoRetiradaAbsorventeQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model.CidadaoDignidadeMenstrualDto
import br.ufsc.bridge.pec.backend.module.graphql.dignidademenstrual.model.StatusAutorizacaoAbsorventeEnum
import org.springframework.stereotype.Service

@Service
class DignidadeMenstrualService(
    private val dignidadeMenstrualAuditor: DignidadeMenstrualAuditor,
    private val cidadaoService: CidadaoService,
    private val farmaciaWebService: FarmaciaWebClientService,
    private val configuracaoCertificadoService: ConfiguracaoCertificadoService,
    private val errorMapper: DignidadeMenstrualErrorMapper,
) {

    /**
     * Returns the PDF bytes of the authorization. The audit entry is written before any external
     * call, so an attempt is logged even if emission or download then fails. A citizen without a
     * CPF throws before the audit entry is written.
     */
    fun gerarAutorizacaoAbsorventes(
        input: GerarAutorizacaoAbsorventesInput,
        userPrincipal: UserPrincipal
    ): ByteArray? {
        val cpf = safeGetCidadaoCpf(input.cidadaoId)
        dignidadeMenstrualAuditor.execute(input, userPrincipal)
        val hash = resolveHashToGetDocumento(input, cpf, userPrincipal)
        val municipioId = userPrincipal.acesso.municipioId
        val tokenGovBr = userPrincipal.toClient().govBrAccessToken
        val externalDocumentoResult = farmaciaWebService.getAutorizacaoAbsorventesPdf(municipioId, tokenGovBr, cpf, hash)
        // A null result means no response was obtained. A non-null error field carries a code that
        // the mapper turns into a user message.
        if (externalDocumentoResult == null) {
            throw IllegalStateException("Não foi possível gerar o documento. Tente novamente mais tarde.")
        }
        if (externalDocumentoResult.error != null) {
            val errorMessage = errorMapper.mapExportarErrors(externalDocumentoResult.error)
            throw IllegalStateException(errorMessage.toString())
        }
        return externalDocumentoResult.content
    }

    /**
     * When the input already carries a hash, that hash is returned and no emission is posted.
     * Otherwise a new authorization is posted. A response without content throws with the mapped
     * emission error, and that error is null when the whole response is null.
     */
    private fun resolveHashToGetDocumento(
        input: GerarAutorizacaoAbsorventesInput,
        cpf: String,
        userPrincipal: UserPrincipal
    ): String {
        if (input.hashDocumento != null) {
            return input.hashDocumento
        }
        val municipioId = userPrincipal.acesso.municipioId
        val tokenGovBr = userPrincipal.toClient().govBrAccessToken
        val unidadeSaudeCnes = userPrincipal.acesso.unidadeSaudeCnes
        val externalInput = convertToExternalInput(input, cpf, unidadeSaudeCnes)
        val externalEmissaoResponse = farmaciaWebService.postEmissaoAutorizacaoRetiradaAbsorvente(municipioId, tokenGovBr, externalInput)
        val emissao = externalEmissaoResponse?.content
        if (emissao == null) {
            val errorMessage = errorMapper.mapEmissaoErrors(externalEmissaoResponse?.error)
            throw IllegalStateException(errorMessage.toString())
        }
        return emissao.hash
    }

    /**
     * Builds the emission request from the citizen data in the input plus the CPF loaded from the
     * database. The CNES comes from the user's current access, not from the input, and a null
     * birth date is sent as null.
     */
    private fun convertToExternalInput(
        input: GerarAutorizacaoAbsorventesInput,
        cpf: String,
        cnesUserPrincipal: String
    ): AutorizacaoRetiradaAbsorventeEmissaoExternalInput {
        val cns = input.cidadaoDignidadeMenstrualInput.cns
        val dataNascimento = input.cidadaoDignidadeMenstrualInput.dataNascimento
        return AutorizacaoRetiradaAbsorventeEmissaoExternalInput(
            cnes = cnesUserPrincipal,
            cns = cns,
            cpf = cpf,
            dtNascimento = dataNascimento?.toString(),
            nome = input.cidadaoDignidadeMenstrualInput.nome,
            nomeMae = input.cidadaoDignidadeMenstrualInput.nomeMae,
            rms = RmsEstadoExternalInput(
                input.rmsDignidadeMenstrualInput.codigo,
                input.rmsDignidadeMenstrualInput.uf
            ),
        )
    }

    /**
     * Loads the citizen and returns its CPF, throwing IllegalStateException when the CPF is null,
     * because every external call here is keyed by CPF.
     */
    private fun safeGetCidadaoCpf(cidadaoId: Long): String {
        val cidadao = cidadaoService.load(cidadaoId)
        return cidadao.cpf ?: throw IllegalStateException("Cidadão sem CPF ao obter autorização para retirada de absorvente.")
    }

    fun getAutorizacaoRetiradaAbsorventeByCidadaoId(
        cidadaoId: Long,
        principal: UserPrincipal
    ): AutorizacaoRetiradaAbsorventeQueryPayload {
        // The CPF lookup is evaluated as the last argument, so a citizen without a CPF throws
        // before the external service is called.
        val externalDto = farmaciaWebService.getAutorizacaoAbsorventes(
            principal.acesso.municipioId,
            principal.toClient().govBrAccessToken,
            safeGetCidadaoCpf(cidadaoId)
        )
        return convertFromExternalDto(externalDto, cidadaoId)
    }

    private fun convertFromExternalDto(
        wrapperDto: DignidadeMenstrualResponseExternalDto<AutorizacaoRetiradaAbsorventeExternalDto>?,
        cidadaoId: Long
    ): AutorizacaoRetiradaAbsorventeQueryPayload {
        // NOT_FOUND and NOT_AUTHORIZED codes both map to NAO_PERMITIDO. This check runs before the
        // content check, so either code decides the status even when content is present.
        val isCpfNaoAutorizado = DignidadeMenstrualExternalCodeError.NOT_FOUND.codeError == wrapperDto?.error?.error ||
                DignidadeMenstrualExternalCodeError.NOT_AUTHORIZED.codeError == wrapperDto?.error?.error
        if (isCpfNaoAutorizado) {
            return AutorizacaoRetiradaAbsorventeQueryPayload(
                autorizacao = null,
                status = StatusAutorizacaoAbsorventeEnum.NAO_PERMITIDO
            )
        }
        // Any other response without content, such as one with a different error code, becomes
        // ERRO with no authorization.
        val externalDto = wrapperDto?.content
            ?: return AutorizacaoRetiradaAbsorventeQueryPayload(
                autorizacao = null,
                status = StatusAutorizacaoAbsorventeEnum.ERRO
            )
        val dto = CidadaoDignidadeMenstrualDto(
            id = cidadaoId,
            cns = externalDto.cns,
            dataNascimento = DateUtils.asLocalDate(externalDto.dtNascimento),
            nome = externalDto.nome,
            nomeMae = externalDto.nomeMae,
            nomeSocial = externalDto.nomeSocial,
        )
        // The citizen ID is also used as the authorization ID. The RMS code and state are null
        // when the external record has no RMS.
        return AutorizacaoRetiradaAbsorventeQueryPayload(
            autorizacao = AutorizacaoRetiradaAbsorventeDto(
                id = cidadaoId,
                cidadao = dto,
                hash = externalDto.hash,
                quantidadeCertificadoGerado = externalDto.qtCertificadoGerado,
                codigoRms = externalDto.rms?.rms,
                ufRms = externalDto.rms?.uf,
            ),
            status = StatusAutorizacaoAbsorventeEnum.OK
        )
    }

    /**
     * True only when an enabled certificate configuration exists for the municipality and its
     * pharmacy flag is true. A missing configuration or a null flag yields false.
     */
    fun isConfiguracaoAtiva(municipioId: Long): Boolean {
        val configuracao = configuracaoCertificadoService.loadConfiguracaoCertificadoHabilitado(municipioId)
        return configuracao?.farmaciaHabilitado == true
    }
}
