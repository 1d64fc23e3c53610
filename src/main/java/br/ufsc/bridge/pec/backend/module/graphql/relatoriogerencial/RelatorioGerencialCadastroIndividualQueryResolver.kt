/*
 * Serves the option lists behind the GraphQL queries of the cadastro individual management report.
 * Every public query goes through checkAndReturn, which runs the module access check against the
 * caller's authentication and only then evaluates a lambda that produces the list. Fixed lists are
 * built once from enum entries into private fields when the instance is created. Multiselect
 * options come from the labels of RelatorioGerencialCadastroIndividualMultiSelect, and ethnicities
 * and occupations are fetched through the injected services using the caller's optional search
 * text.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial

import br.gov.bradebex.esus.enums.EscolaridadeEnum
import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialAccessChecker
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.multiselect.RelatorioGerencialCadastroIndividualMultiSelect
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.service.RelatorioGerencialCadastroIndividualService
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.service.RelatorioGerencialService
import br.ufsc.bridge.pec.model.enums.GrauParentescoEnum
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum
import br.ufsc.bridge.pec.model.enums.PesoAutorreferidoEnum
import br.ufsc.bridge.pec.model.enums.QuantidadeAlimentacaoDiariaEnum
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum
import br.ufsc.bridge.pec.model.enums.SituacaoMercadoTrabalhoEnum
import br.ufsc.bridge.pec.model.enums.TempoAtendimentoSocioeducativoDimensaoEnum
import br.ufsc.bridge.pec.model.enums.TempoSituacaoDeRuaEnum
import br.ufsc.bridge.pec.model.enums.TipoAtendimentoSocioeducativoDimensaoEnum

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

/**
 * Extra option appended as the last entry of most lists, so a filter can also select records whose
 * field was left empty.
 */
private const val NAO_INFORMADO = "Não informado"

/**
 * Registered as a Spring bean, which is a singleton by default, so the precomputed lists below are
 * built once and shared by every request.
 */
@Component
class RelatorioGerencialCadastroIndividualQueryResolver
    (
    private val relatorioGerencialCadastroIndividualService: RelatorioGerencialCadastroIndividualService,
    private val relatorioGerencialService: RelatorioGerencialService,
) : GraphQLQueryResolver {

    // The search text, which may be null, goes unchanged to the service; any filtering or matching
    // is done there.
    fun etniasRelatorioGerencialCadastroIndividual(
        input: String?,
        env: DataFetchingEnvironment,
    ) = checkAndReturn(env) {
        relatorioGerencialCadastroIndividualService.getEtnias(input)
    }

    // Enum entry order sets the output order. SEM_INFORMACAO is dropped, and unlike most lists
    // here no NAO_INFORMADO entry is appended.
    private val DS_RACAS_CORES = RacaCorDbEnum.entries
        .filter { it != RacaCorDbEnum.SEM_INFORMACAO }
        .map { it.descricao }

    // Contains every nationality description and nothing else: nothing is filtered out and no
    // NAO_INFORMADO entry is appended.
    private val DS_NACIONALIDADES = NacionalidadeDbEnum.entries
        .map { it.descricao }

    // For an enum with N entries the result has N + 1 items, with "Não informado" last; the next
    // several lists follow the same pattern.
    private val DS_TIPOS_ESCOLARIDADE = EscolaridadeEnum.entries
        .map { it.descricao }
        .plus(NAO_INFORMADO)

    private val DS_SITUACOES_TRABALHO = SituacaoMercadoTrabalhoEnum.entries
        .map { it.nome }
        .plus(NAO_INFORMADO)

    private val DS_TIPOS_PARENTESCO = GrauParentescoEnum.entries
        .map { it.nome }
        .plus(NAO_INFORMADO)

    private val DS_TIPOS_CONDICAO_PESO = PesoAutorreferidoEnum.entries
        .map { it.descricao }
        .plus(NAO_INFORMADO)

    private val DS_FREQUENCIAS_ALIMENTACAO = QuantidadeAlimentacaoDiariaEnum.entries
        .map { it.nome }
        .plus(NAO_INFORMADO)

    private val DS_TEMPOS_SITUACAO_RUA = TempoSituacaoDeRuaEnum.entries
        .map { it.nome }
        .plus(NAO_INFORMADO)

    // TRANSGENERO is excluded before mapping, so an enum with N entries yields N - 1 descriptions
    // plus NAO_INFORMADO, for N items in total.
    private val DS_IDENTIDADES_GENERO = IdentidadeGeneroDbEnum.entries
        .filter { it != IdentidadeGeneroDbEnum.TRANSGENERO }
        .map { it.descricao }
        .plus(NAO_INFORMADO)

    // HOMOSSEXUAL is left out of the options in the same way as the excluded gender identity
    // above.
    private val DS_ORIENTACOES_SEXUAIS = OrientacaoSexualDbEnum.entries
        .filter { it != OrientacaoSexualDbEnum.HOMOSSEXUAL }
        .map { it.descricao }
        .plus(NAO_INFORMADO)

    private val DS_TIPOS_ATENDIMENTO_SOCIOEDUCATIVO = TipoAtendimentoSocioeducativoDimensaoEnum.entries
        .map { it.descricao }
        .plus(NAO_INFORMADO)

    private val DS_TEMPOS_ATENDIMENTO_SOCIOEDUCATIVO = TempoAtendimentoSocioeducativoDimensaoEnum.entries
        .map { it.descricao }
        .plus(NAO_INFORMADO)

    // Returns the shared precomputed list; the helper adds no entries, so the output is exactly
    // DS_RACAS_CORES.
    fun racasCoresRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_RACAS_CORES
    }

    fun nacionalidadesRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_NACIONALIDADES
    }

    fun tiposEscolaridadeRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_TIPOS_ESCOLARIDADE
    }

    fun situacoesTrabalhoRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_SITUACOES_TRABALHO
    }

    fun tiposParentescoRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_TIPOS_PARENTESCO
    }

    fun tiposCondicaoPesoRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_TIPOS_CONDICAO_PESO
    }

    fun frequenciasAlimentacaoRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_FREQUENCIAS_ALIMENTACAO
    }

    fun temposSituacaoRuaRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_TEMPOS_SITUACAO_RUA
    }

    fun identidadesGeneroRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_IDENTIDADES_GENERO
    }

    fun orientacoesSexuaisRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_ORIENTACOES_SEXUAIS
    }

    // Labels are read each time the query runs, not cached, and NAO_INFORMADO is appended after
    // them.
    fun deficienciasRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnMultiselect(env) {
        RelatorioGerencialCadastroIndividualMultiSelect.DEFICIENCIA
    }

    fun tiposDoencaCardiacaRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnMultiselect(env) {
        RelatorioGerencialCadastroIndividualMultiSelect.TIPO_DOENCA_CARDIACA
    }

    fun tiposDoencaRespiratoriaRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnMultiselect(env) {
        RelatorioGerencialCadastroIndividualMultiSelect.TIPO_DOENCA_RESPIRATORIA
    }

    fun tiposProblemaRenalRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnMultiselect(env) {
        RelatorioGerencialCadastroIndividualMultiSelect.TIPO_PROBLEMA_RENAL
    }

    fun origensAlimentacaoRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnMultiselect(env) {
        RelatorioGerencialCadastroIndividualMultiSelect.ORIGEM_ALIMENTACAO
    }

    fun tiposHigienePessoalRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnMultiselect(env) {
        RelatorioGerencialCadastroIndividualMultiSelect.HIGIENE_PESSOAL
    }

    fun responsaveisCriancaRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnMultiselect(env) {
        RelatorioGerencialCadastroIndividualMultiSelect.RESPONSAVEL_CRIANCA
    }

    // Occupation lookup is scoped by the caller's ufId, so two users typing the same search text
    // can get different results.
    fun ocupacoesRelatorioGerencialCadastroIndividual(
        input: String?,
        env: DataFetchingEnvironment,
    ) = checkAndReturn(env) {
        // auth() is called inside the block, so it is read only after the access check has already
        // used the same authentication.
        relatorioGerencialService.getCbos(
            env.auth().principal.acesso.ufId,
            input,
        )
    }

    fun tiposAtendimentoSocioeducativoRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_TIPOS_ATENDIMENTO_SOCIOEDUCATIVO
    }

    fun temposAtendimentoSocioeducativoRelatorioGerencialCadastroIndividual(
        env: DataFetchingEnvironment,
    ) = checkAndReturnWithNaoInformado(env) {
        DS_TEMPOS_ATENDIMENTO_SOCIOEDUCATIVO
    }

    // Verifies access to the cadastro individual report before evaluating the block
    private fun checkAndReturn(env: DataFetchingEnvironment, block: () -> List<String>): List<String> {
        // If this check throws, the block is never evaluated, so no service query runs for callers
        // without access to this module.
        RelatorioGerencialAccessChecker.checkRelatorioGerencialAccess(
            TipoModuloEnum.RELATORIO_GERENCIAL_CADASTRO_INDIVIDUAL,
            env.auth(),
        )
        // The block's list is returned as is; any filtering or extra entries must already be in
        // it.
        return block()
    }

    // Adds nothing of its own and simply delegates to checkAndReturn. Where a "Não informado"
    // entry appears, it is already part of the list the block returns.
    private fun checkAndReturnWithNaoInformado(
        env: DataFetchingEnvironment,
        block: () -> List<String>,
    ): List<String> = checkAndReturn(env) { block() }

    // The enum constant is wrapped in a lambda, so it is resolved only after the access check has
    // passed.
    private fun checkAndReturnMultiselect(
        env: DataFetchingEnvironment,
        multiselect: () -> RelatorioGerencialCadastroIndividualMultiSelect,
    ): List<String> = checkAndReturnWithNaoInformado(env) {
        // List plus String builds a new list, so the labels are not modified and "Não informado"
        // ends up as the final element.
        RelatorioGerencialCadastroIndividualMultiSelect.labels(multiselect()) +
                NAO_INFORMADO
    }
}
