/*
 * Adapts the V1 regulation service contract to per-municipality HTTP clients. Every method
 * resolves the active web client for the given municipality through client() and forwards its
 * remaining arguments unchanged, returning the client's result as is. Nothing is cached here, so
 * each call does a fresh lookup through webClientService, and any exception from that lookup or
 * from the remote call reaches the caller uncaught. Four methods carry no override and can be
 * reached only through this concrete class, not through EsusRegulacaoV1Service.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.client

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.EsusRegulacaoWebClient
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.EsusRegulacaoWebClientService
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.CentralComParametrosResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ClassificacaoRiscoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ComplementarSolicitacaoDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.CreateSolicitacaoDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.DuplicidadeResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.EstabelecimentoCentralResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HealthResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HelloResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.PaginatedResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoGrupoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProfissionalValidacaoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoDetalhadaResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.StatusResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.service.EsusRegulacaoV1Service

class EsusRegulacaoV1HttpService(
    private val webClientService: EsusRegulacaoWebClientService,
) : EsusRegulacaoV1Service {
    override fun hello(municipioId: Long): HelloResponseDto = client(municipioId).hello()

    override fun health(municipioId: Long): HealthResponseDto = client(municipioId).health()

    override fun criarSolicitacao(
        municipioId: Long,
        dto: CreateSolicitacaoDto,
    ): SolicitacaoResponseDto = client(municipioId).criarSolicitacao(dto)

    fun complementarSolicitacao(
        municipioId: Long,
        id: Long,
        dto: ComplementarSolicitacaoDto,
    ) {
        // The client call's result, if any, is discarded, so callers learn of failure only through
        // an exception.
        client(municipioId).complementarSolicitacao(id, dto)
    }

    fun buscarSolicitacaoPorId(
        municipioId: Long,
        id: Long,
        tipoSolicitacao: TipoSolicitacaoEnum,
    ): SolicitacaoDetalhadaResponseDto = client(municipioId).buscarSolicitacaoPorId(id, tipoSolicitacao)

    /**
     * Both identifiers are nullable and are handed to the client untouched; this layer does not
     * require at least one of them to be present.
     */
    override fun buscarDuplicidade(
        municipioId: Long,
        nuCpf: String?,
        nuCns: String?,
        coProcedimento: Long,
    ): List<DuplicidadeResponseDto> = client(municipioId).buscarDuplicidade(nuCpf, nuCns, coProcedimento)

    override fun validarProfissional(
        municipioId: Long,
        nuCpfCns: String,
        coEstabelecimento: String,
    ): ProfissionalValidacaoResponseDto = client(municipioId).validarProfissional(nuCpfCns, coEstabelecimento)

    /**
     * page, size and q may be null and are passed through as null, so any paging or filter
     * defaults come from the client rather than from here.
     */
    override fun listarProcedimentos(
        municipioId: Long,
        tipo: TipoSolicitacaoEnum,
        coEstabelecimento: String,
        coCentral: Long,
        page: Int?,
        size: Int?,
        q: String?,
    ): PaginatedResponseDto<ProcedimentoResponseDto> =
        client(municipioId).listarProcedimentos(tipo, coEstabelecimento, coCentral, page, size, q)

    override fun obterItensGrupo(
        municipioId: Long,
        coProcedimentoInterno: Long,
        coCentralExecutante: Long,
    ): ProcedimentoGrupoResponseDto = client(municipioId).obterItensGrupo(coProcedimentoInterno, coCentralExecutante)

    fun buscarCentralPorEstabelecimento(
        municipioId: Long,
        id: String,
    ): CentralComParametrosResponseDto = client(municipioId).buscarCentralPorEstabelecimento(id)

    override fun buscarEstabelecimentoComCentral(
        municipioId: Long,
        id: String,
    ): EstabelecimentoCentralResponseDto = client(municipioId).buscarEstabelecimentoComCentral(id)

    override fun listarClassificacoesRisco(municipioId: Long): List<ClassificacaoRiscoResponseDto> =
        client(municipioId).listarClassificacoesRisco()

    fun listarStatus(municipioId: Long): List<StatusResponseDto> = client(municipioId).listarStatus()

    /**
     * A lookup happens on every call, so two consecutive calls for the same municipality may use
     * different clients if the active one changes in between.
     */
    private fun client(municipioId: Long): EsusRegulacaoWebClient = webClientService.getActiveClient(municipioId)
}
