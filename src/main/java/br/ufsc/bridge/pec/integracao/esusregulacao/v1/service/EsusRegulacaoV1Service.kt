/*
 * Ids flow between these calls: the central, procedure, group item and risk classification ids
 * from their answers fill the Long fields of CreateSolicitacaoDto before criarSolicitacao sends
 * it.
 */
package br.ufsc.bridge.pec.integracao.esusregulacao.v1.service

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ClassificacaoRiscoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.CreateSolicitacaoDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.DuplicidadeResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.EstabelecimentoCentralResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HealthResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.HelloResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.PaginatedResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoGrupoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProcedimentoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.ProfissionalValidacaoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.SolicitacaoResponseDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum

/** The regulation server's API (version 1), asked on behalf of a municipality. */
interface EsusRegulacaoV1Service {
    fun hello(municipioId: Long): HelloResponseDto

    fun health(municipioId: Long): HealthResponseDto

    fun criarSolicitacao(municipioId: Long, dto: CreateSolicitacaoDto): SolicitacaoResponseDto

    /**
     * Either nuCpf or nuCns may be null, so the patient is looked up by whichever is known; an
     * empty list means no open request was found.
     */
    fun buscarDuplicidade(municipioId: Long, nuCpf: String?, nuCns: String?, coProcedimento: Long): List<DuplicidadeResponseDto>

    /**
     * nuCpfCns takes a CPF or a CNS in one string; the answer's flags default to false when the
     * server leaves them out.
     */
    fun validarProfissional(municipioId: Long, nuCpfCns: String, coEstabelecimento: String): ProfissionalValidacaoResponseDto

    /**
     * page, size and q are nullable and may be left out; coCentral is a Long, while
     * ProcedimentoResponseDto gives its central as a String.
     */
    fun listarProcedimentos(
        municipioId: Long,
        tipo: TipoSolicitacaoEnum,
        coEstabelecimento: String,
        coCentral: Long,
        page: Int?,
        size: Int?,
        q: String?,
    ): PaginatedResponseDto<ProcedimentoResponseDto>

    /**
     * Meant for a procedure whose stGrupo is true; the central here is a Long, so a listed
     * procedure's String coCentralExecutante must be converted first.
     */
    fun obterItensGrupo(municipioId: Long, coProcedimentoInterno: Long, coCentralExecutante: Long): ProcedimentoGrupoResponseDto

    fun buscarEstabelecimentoComCentral(municipioId: Long, id: String): EstabelecimentoCentralResponseDto

    fun listarClassificacoesRisco(municipioId: Long): List<ClassificacaoRiscoResponseDto>
}
