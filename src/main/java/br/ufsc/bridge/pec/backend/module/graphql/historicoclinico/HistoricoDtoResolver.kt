/*
 * Resolves the derived fields of a clinical-history entry (HistoricoDto) for GraphQL;
 * graphql-kickstart matches each public method to a schema field by name and passes the parent DTO
 * in. Most methods choose between a value already stored on the DTO and a deferred lookup through
 * a loader obtained from the DataFetchingEnvironment. The choice depends on the record's origin
 * (origemAtendimentoId), its presentation type (tipoApresentacaoId), its professional-visit type
 * (tipoAtendProfId) and whether it is recent (isAtendRecente, idAtendRecente). Lookups return
 * CompletableFuture, and branches with nothing to fetch return an already completed future. The
 * only state is the two fixed ID sets read by dadosClinicos and the injected service read by
 * examesRealizadosZika.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.gov.bradebex.esus.cds.common.api.enums.common.CdsTurnoDbEnum
import br.gov.bradebex.esus.enums.ClassificacaoRiscoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.enums.TipoConsultaOdontoDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.integration.StatusProcessamentoHistoricoPecService
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.IvcfByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.puericultura.loader.MChatsByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cbo.loader.CboByCod2002Loader
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.CuidadoCompartilhadoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.CuidadoCompartilhadoEvolByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.HasCuidadoCompartilhadoByIdAtendProfRecenteLoader
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.HasGuiasEncaminhamentosByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.equipe.EquipeByCodigoUnicoLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico.HasPrescricaoByFatoAtendOdontoLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.CondicoesAvaliadasByHistoricoDtoConverter
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.CondicoesVacinacaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.ExamesRealizadosZikaByUuidLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.IdadeGestacionalByCpfCnsLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.FichasConcatenadasHistoricoDtoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasEncEspecializadoFatoAtendIndividualEncaminhamentosByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasEncEspecializadoFatoAtendOdontoEncaminhamentosByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasFatoIvcfByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasGuiaEncFatoAtendIndividualEncaminhamentosByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasGuiaEncFatoAtendOdontoEncaminhamentosByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasPrescricaoByFatoAtendIndLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasResultadoExameFatoAtendIndividualByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasResultadoExameFatoAtendOdontoByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasSolicitacaoExameFatoAtendIndividualByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual.HasSolicitacaoExameFatoAtendOdontoByUuidFichaLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.DadosClinicosStringByHistoricoDtoLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.DataFimObservacaoByAtendProfObsIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.DataInicioObservacaoByAtendProfObsIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.DataUltimaRetificacaoByCoUnicoAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasAlergiaByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasAnexoArquivoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasAtendimentoObservacaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasAtestadoByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasEncaminhamentoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasEncaminhamentoEspecializadoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasExameResultadoByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasExameSolicitacaoByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasOrientacaoByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasPrescricaoByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasProcedimentoClinicoConsultaByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.HasProcedimentoClinicoEscutaByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.IsAtendimentoObservacaoFinalizadoByAtendProfObsIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.IsCanceladoByUuidAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.IsPreAtendimentoOuEscutaInicialByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.IsVersaoAtendimentoProfissionalRetificavelByAtendimentoProfissionalIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.NomeFinalizadorObservacaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.profissional.loader.ProfissionalByCnsLoader
import br.ufsc.bridge.pec.backend.module.graphql.profissional.loader.ProfissionalByCpfLoader
import br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.UnidadeSaudeByCnesLoader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.FichasConcatenadasHistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.IdadeGestacionalDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Spring bean registered as the GraphQL resolver for HistoricoDto. Apart from the injected status
 * service and the two ID sets, it holds nothing between calls, so each method depends only on the
 * DTO and environment it is given.
 */
@Component
class HistoricoDtoResolver(
    private val statusProcessamentoHistoricoPecService: StatusProcessamentoHistoricoPecService,
) : GraphQLResolver<HistoricoDto> {

    /**
     * Visit-type IDs whose records carry clinical data; dadosClinicos checks tipoAtendProfId
     * against this set. Mapping to ids once lets each check be a plain set lookup. Unlike the
     * registro set below, this one includes ESCUTA_INICIAL, so a record qualifies through its
     * visit type even when its presentation type is not listed there.
     */
    val IDS_TIPO_ATEND_PROF_COM_DADOS_CLINICOS = setOf(
        TipoAtendimentoProfissionalEnum.CONSULTA,
        TipoAtendimentoProfissionalEnum.PRE_NATAL,
        TipoAtendimentoProfissionalEnum.PUERPERIO,
        TipoAtendimentoProfissionalEnum.PUERICULTURA,
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO,
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_DOMICILIAR,
        TipoAtendimentoProfissionalEnum.VACINACAO,
        TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS,
        TipoAtendimentoProfissionalEnum.AVALIACAO_ELEGIBILIDADE,
        TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL,
        TipoAtendimentoProfissionalEnum.OBSERVACAO,
    ).map { it.id }.toSet()

    /**
     * Presentation-type IDs checked against tipoApresentacaoId in dadosClinicos; a record needs to
     * match only one of the two sets to have its clinical data loaded.
     */
    val IDS_TIPO_REG_HISTORICO_COM_DADOS_CLINICOS = setOf(
        TipoRegistroHistoricoClinicoEnum.CONSULTA,
        TipoRegistroHistoricoClinicoEnum.PRE_NATAL,
        TipoRegistroHistoricoClinicoEnum.PUERPERIO,
        TipoRegistroHistoricoClinicoEnum.PUERICULTURA,
        TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO,
        TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_DOMICILIAR,
        TipoRegistroHistoricoClinicoEnum.VACINACAO,
        TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_PROCEDIMENTOS,
        TipoRegistroHistoricoClinicoEnum.AVALIACAO_ELEGIBILIDADE,
        TipoRegistroHistoricoClinicoEnum.OBSERVACAO,
    ).map { it.id }.toSet()

    /**
     * Looks up the responsible professional by CNS; cnsProfissional can be null, which is why the
     * nullable-key variant of the loader call is used.
     */
    fun profissional(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Profissional?> {
        return env.loadIfKeyNotNull(ProfissionalByCnsLoader::class, historicoDto.cnsProfissional)
    }

    /**
     * The intern is looked up by CPF rather than CNS, through a different loader from
     * profissional.
     */
    fun estagiario(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Profissional?> {
        return env.loadIfKeyNotNull(ProfissionalByCpfLoader::class, historicoDto.cpfEstagiario)
    }

    /**
     * Shared-care record and, below, its evolution entry, each fetched by its own id from the DTO;
     * either id may be absent.
     */
    fun cuidadoCompartilhado(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<CuidadoCompartilhado?> {
        return env.loadIfKeyNotNull(CuidadoCompartilhadoByIdLoader::class, historicoDto.idCuidadoCompartilhado)
    }

    fun cuidadoCompartilhadoEvolucao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<CuidadoCompartilhadoEvol?> {
        return env.loadIfKeyNotNull(CuidadoCompartilhadoEvolByIdLoader::class, historicoDto.idCuidadoCompartilhadoEvolucao)
    }

    /**
     * The professional and the internship CBO codes go through the same loader; only the code read
     * from the DTO differs.
     */
    fun cbo(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Cbo?> {
        return env.loadIfKeyNotNull(CboByCod2002Loader::class, historicoDto.cboProfissional)
    }

    fun cboEstagio(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Cbo?> {
        return env.loadIfKeyNotNull(CboByCod2002Loader::class, historicoDto.cboEstagio)
    }

    /**
     * Health unit by CNES; the key may be null. The extra false argument is passed through to the
     * loader call unchanged.
     */
    fun unidadeSaude(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<UnidadeSaude?> {
        return env.loadIfKeyNotNull(UnidadeSaudeByCnesLoader::class, historicoDto.cnesUnidadeSaude, false)
    }

    /**
     * A team is only identifiable with both the CNES and the INE, combined by
     * EquipeUtil.createCodigoUnico into one key. If either is null, the field completes with null
     * and no loader is called.
     */
    fun equipe(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Equipe?> {
        return when {
            historicoDto.cnesUnidadeSaude != null && historicoDto.ineEquipe != null -> {
                val codigoUnicoEquipe = EquipeUtil.createCodigoUnico(historicoDto.cnesUnidadeSaude, historicoDto.ineEquipe)
                env.load(EquipeByCodigoUnicoLoader::class, codigoUnicoEquipe, false)
            }
            else -> CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Synchronous mapping of the stored shift id to its enum; no loader and no environment are
     * needed.
     */
    fun turno(historicoDto: HistoricoDto): CdsTurnoDbEnum? {
        return CdsTurnoDbEnum.getEnumById(historicoDto.turno)
    }

    /**
     * Order of cases: an OBSERVACAO visit is always shown as OBSERVACAO, whatever
     * tipoApresentacaoId holds. An ESCUTA_INICIAL visit is resolved by a loader keyed by the pair
     * (idAtendRecente, tipoApresentacaoId). Every other record maps tipoApresentacaoId directly.
     * Note that tipoAtendProfId is compared against TipoRegistroHistoricoClinicoEnum ids here, not
     * TipoAtendimentoProfissionalEnum ids.
     */
    fun tipoApresentacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<TipoRegistroHistoricoClinicoEnum?> {
        return when (historicoDto.tipoAtendProfId) {
            TipoRegistroHistoricoClinicoEnum.OBSERVACAO.id -> CompletableFuture.completedFuture(TipoRegistroHistoricoClinicoEnum.OBSERVACAO)
            TipoRegistroHistoricoClinicoEnum.ESCUTA_INICIAL.id -> {
                env.load(
                    IsPreAtendimentoOuEscutaInicialByAtendProfIdLoader::class,
                    Pair(historicoDto.idAtendRecente, historicoDto.tipoApresentacaoId),
                )
            }
            else -> CompletableFuture.completedFuture(TipoRegistroHistoricoClinicoEnum.getEnumById(historicoDto.tipoApresentacaoId))
        }
    }

    /**
     * Maps the visit-type id through TipoAtendimentoProfissionalEnum, unlike tipoApresentacao,
     * which maps through TipoRegistroHistoricoClinicoEnum.
     */
    fun tipoAtendProf(historicoDto: HistoricoDto): TipoAtendimentoProfissionalEnum? {
        return TipoAtendimentoProfissionalEnum.getById(historicoDto.tipoAtendProfId)
    }

    /**
     * Synchronous mapping of the stored origin id to OrigemDadosEnum.
     */
    fun origemAtendimento(historicoDto: HistoricoDto): OrigemDadosEnum? {
        return OrigemDadosEnum.getEnumById(historicoDto.origemAtendimentoId)
    }

    /**
     * Gestational age applies to prenatal entries, detected through either the presentation type
     * or the visit type. The loader receives the whole DTO as its key rather than a single id; any
     * other entry completes with null.
     */
    fun idadeGestacional(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<IdadeGestacionalDto?> {
        return when {
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id || historicoDto.tipoAtendProfId == TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id ->
                env.load(IdadeGestacionalByCpfCnsLoader::class, historicoDto)

            else -> CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Synchronous mapping of the stored risk-classification id.
     */
    fun classificacaoRisco(historicoDto: HistoricoDto): ClassificacaoRiscoDbEnum? {
        return ClassificacaoRiscoDbEnum.getById(historicoDto.classificacaoRiscoId)
    }

    /**
     * Returns a plain list, not a future, because the conditions are derived from the DTO itself
     * by CondicoesAvaliadasByHistoricoDtoConverter. Recent records are checked first and always
     * give an empty list. Among the others, only domiciliary and eligibility-assessment entries
     * are converted.
     */
    fun condicoesAvaliadas(historicoDto: HistoricoDto, env: DataFetchingEnvironment): List<String> {
        return when {
            historicoDto.isAtendRecente -> emptyList()
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_DOMICILIAR.id ||
                historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.AVALIACAO_ELEGIBILIDADE.id ->
                CondicoesAvaliadasByHistoricoDtoConverter.execute(historicoDto)

            else -> emptyList()
        }
    }

    /**
     * Case order matters. Shared-care entries, collective activities and inactive records give
     * null even when recent, because that check comes first. A recent record loads conditions only
     * for a VACINACAO visit, keyed by idAtendRecente. Any other record builds the DTO from its
     * stored fields.
     */
    fun condicoesVacinacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<CondicoesVacinacaoDto?> {
        return when {
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.CUIDADO_COMPARTILHADO.id
                || historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id
                || historicoDto.isInativo -> CompletableFuture.completedFuture(null)

            historicoDto.isAtendRecente -> when (historicoDto.tipoAtendProfId) {
                TipoRegistroHistoricoClinicoEnum.VACINACAO.id -> env.load(
                    CondicoesVacinacaoByAtendProfIdLoader::class,
                    historicoDto.idAtendRecente,
                )

                else -> CompletableFuture.completedFuture(null)
            }

            else -> {
                // Built synchronously from stored fields. The !! means a processed record reaching
                // this branch without idAtendProcessado fails this field with a
                // NullPointerException instead of returning null.
                CompletableFuture.completedFuture(
                    CondicoesVacinacaoDto(
                        idAtend = historicoDto.idAtendProcessado!!,
                        condicaoMaternal = historicoDto.condicaoMaternal,
                        isViajante = historicoDto.isViajante,
                        isComunicanteHanseniase = historicoDto.isComunicanteHanseniase,
                    ),
                )
            }
        }
    }

    /**
     * Recent records ask the loader by idAtendRecente; processed records already carry the flag.
     * hasOrientacao, hasAlergia and hasEncaminhamento follow the same split.
     */
    fun hasAtestado(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.isAtendRecente -> env.load(HasAtestadoByIdAtendProfLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(historicoDto.hasAtestado)
        }
    }

    /**
     * Origin is tested before recency. A RAS_PEC or SISTEMA_TERCEIRO record always goes down this
     * branch, even if it is also marked recent. Only consulta and dental presentations are looked
     * up, each by a loader keyed by the whole DTO. Other presentation types give null rather than
     * false.
     */
    fun hasPrescricaoMedicamento(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean?> {
        return when {
            historicoDto.origemAtendimentoId == OrigemDadosEnum.RAS_PEC.id ||
                historicoDto.origemAtendimentoId == OrigemDadosEnum.SISTEMA_TERCEIRO.id -> {
                when (historicoDto.tipoApresentacaoId) {
                    TipoRegistroHistoricoClinicoEnum.CONSULTA.id -> env.load(HasPrescricaoByFatoAtendIndLoader::class, historicoDto)
                    TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id -> env.load(HasPrescricaoByFatoAtendOdontoLoader::class, historicoDto)
                    else -> CompletableFuture.completedFuture(null)
                }
            }
            // Remaining PEC-side records: recent ones load by idAtendRecente; otherwise the stored
            // flag, which may itself be null, is returned.
            historicoDto.isAtendRecente ->
                env.load(HasPrescricaoByIdAtendProfLoader::class, historicoDto.idAtendRecente)

            else -> CompletableFuture.completedFuture(historicoDto.hasPrescricaoMedicamento)
        }
    }

    /**
     * Same recent-versus-stored split as hasAtestado.
     */
    fun hasOrientacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.isAtendRecente -> env.load(HasOrientacaoByIdAtendProfLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(historicoDto.hasOrientacao)
        }
    }

    /**
     * Same recent-versus-stored split as hasAtestado.
     */
    fun hasAlergia(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.isAtendRecente -> env.load(HasAlergiaByIdAtendProfLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(historicoDto.hasAlergia)
        }
    }

    /**
     * Shared-care entries are always false. Recent records load the IVCF itself by idAtendRecente
     * and report only whether one exists. Otherwise the stored flag wins when set, and only a null
     * flag triggers the lookup by codigoUnicoRegistro. For example, a processed record with
     * hasIvcf = false returns false without a lookup, while hasIvcf = null goes to the loader.
     */
    fun hasIvcf(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean?> {
        return when {
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.CUIDADO_COMPARTILHADO.id ->
                CompletableFuture.completedFuture(false)

            // thenApply turns the loaded object into a presence flag, so a null IVCF becomes
            // false.
            historicoDto.isAtendRecente -> env.load(IvcfByAtendProfIdLoader::class, historicoDto.idAtendRecente).thenApply { it != null }
            historicoDto.hasIvcf != null -> CompletableFuture.completedFuture(historicoDto.hasIvcf)
            else -> env.load(HasFatoIvcfByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
        }
    }

    /**
     * Only origin PEC uses the recent-versus-stored split. Any other origin, including CDS, is
     * routed by presentation type: consulta goes to the individual-visit loader and dental to the
     * dental loader, both keyed by codigoUnicoRegistro. All other types give null.
     */
    fun hasSolicitacaoExame(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean?> {
        return when {
            historicoDto.origemAtendimentoId == OrigemDadosEnum.PEC.id -> {
                when {
                    historicoDto.isAtendRecente -> env.load(HasExameSolicitacaoByIdAtendProfLoader::class, historicoDto.idAtendRecente)
                    else -> CompletableFuture.completedFuture(historicoDto.hasSolicitacaoExame)
                }
            }
            // Individual-visit lookup by codigoUnicoRegistro for non-PEC consultas.
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.CONSULTA.id -> {
                env.load(HasSolicitacaoExameFatoAtendIndividualByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
            }
            // Dental lookup by codigoUnicoRegistro for non-PEC dental visits.
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id -> {
                env.load(HasSolicitacaoExameFatoAtendOdontoByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
            }
            else -> CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Same routing as hasSolicitacaoExame, but through the exam-result loaders; here the recency
     * split is written as a when on the boolean.
     */
    fun hasResultadoExame(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean?> {
        return when {
            historicoDto.origemAtendimentoId == OrigemDadosEnum.PEC.id -> {
                when (historicoDto.isAtendRecente) {
                    true -> env.load(HasExameResultadoByIdAtendProfLoader::class, historicoDto.idAtendRecente)
                    else -> CompletableFuture.completedFuture(historicoDto.hasResultadoExame)
                }
            }
            // Individual-visit lookup by codigoUnicoRegistro for non-PEC consultas.
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.CONSULTA.id -> {
                env.load(HasResultadoExameFatoAtendIndividualByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
            }
            // Dental lookup by codigoUnicoRegistro for non-PEC dental visits.
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id -> {
                env.load(HasResultadoExameFatoAtendOdontoByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
            }
            else -> CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Mirrors hasPrescricaoMedicamento. RAS_PEC and SISTEMA_TERCEIRO records are routed by
     * presentation type before recency is considered, but these loaders are keyed by
     * codigoUnicoRegistro instead of the whole DTO. Unsupported presentation types give null.
     */
    fun hasEncaminhamentoEspecializado(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean?> {
        return when {
            historicoDto.origemAtendimentoId == OrigemDadosEnum.RAS_PEC.id ||
                historicoDto.origemAtendimentoId == OrigemDadosEnum.SISTEMA_TERCEIRO.id -> {
                when (historicoDto.tipoApresentacaoId) {
                    TipoRegistroHistoricoClinicoEnum.CONSULTA.id -> env.load(HasEncEspecializadoFatoAtendIndividualEncaminhamentosByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
                    TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id -> env.load(HasEncEspecializadoFatoAtendOdontoEncaminhamentosByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
                    else -> CompletableFuture.completedFuture(null)
                }
            }
            // Recent records load by idAtendRecente; otherwise the stored, possibly null, flag is
            // returned.
            historicoDto.isAtendRecente ->
                env.load(HasEncaminhamentoEspecializadoByAtendProfIdLoader::class, historicoDto.idAtendRecente)

            else -> CompletableFuture.completedFuture(historicoDto.hasEncaminhamentoEspecializado)
        }
    }

    /**
     * Same recent-versus-stored split as hasAtestado.
     */
    fun hasEncaminhamento(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.isAtendRecente -> env.load(HasEncaminhamentoByAtendProfIdLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(historicoDto.hasEncaminhamento)
        }
    }

    /**
     * Recent records choose the loader by visit type: initial-listening records use the escuta
     * loader and every other type uses the consultation loader, both keyed by idAtendRecente.
     */
    fun hasProcedimentoClinico(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.isAtendRecente -> when (historicoDto.tipoAtendProfId) {
                TipoRegistroHistoricoClinicoEnum.ESCUTA_INICIAL.id ->
                    env.load(HasProcedimentoClinicoEscutaByIdAtendProfLoader::class, historicoDto.idAtendRecente)

                else ->
                    env.load(HasProcedimentoClinicoConsultaByIdAtendProfLoader::class, historicoDto.idAtendRecente)
            }
            // A processed record presented as ATENDIMENTO_PROCEDIMENTOS is always reported as
            // false, overriding whatever hasProcedimentoClinico holds.
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_PROCEDIMENTOS.id ->
                CompletableFuture.completedFuture(false)
            else -> CompletableFuture.completedFuture(historicoDto.hasProcedimentoClinico)
        }
    }

    /**
     * Zika exams are loaded only when the presentation type is ZIKA and the service's
     * statusProcessamentoHistorico flag is true. In every other case the field is an empty list
     * rather than null.
     */
    fun examesRealizadosZika(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<List<String>?> {
        return when {
            historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.ZIKA.id &&
                statusProcessamentoHistoricoPecService.statusProcessamentoHistorico -> {
                // The return inside the when branch leaves the method directly, giving the same
                // result as the branch value.
                return env.load(ExamesRealizadosZikaByUuidLoader::class, historicoDto.codigoUnicoRegistro)
            }
            else -> CompletableFuture.completedFuture(emptyList())
        }
    }

    /**
     * A record needs to match only one of the two sets. For example, tipoAtendProfId =
     * ESCUTA_INICIAL with a presentation type outside IDS_TIPO_REG_HISTORICO_COM_DADOS_CLINICOS
     * still loads, because the first set contains it. The loader receives the whole DTO as its
     * key; records matching neither set complete with null.
     */
    fun dadosClinicos(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<String?> {
        return when (historicoDto.tipoAtendProfId in IDS_TIPO_ATEND_PROF_COM_DADOS_CLINICOS ||
            historicoDto.tipoApresentacaoId in IDS_TIPO_REG_HISTORICO_COM_DADOS_CLINICOS) {
            true -> env.load(DadosClinicosStringByHistoricoDtoLoader::class, historicoDto)
            else -> CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Recent records, shared-care entries and inactive records are reported as not cancelled
     * without a lookup. Only the remaining processed records are checked by codigoUnicoRegistro.
     */
    fun isCancelado(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.isAtendRecente ||
                historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.CUIDADO_COMPARTILHADO.id ||
                historicoDto.isInativo -> CompletableFuture.completedFuture(false)

            else -> env.load(IsCanceladoByUuidAtendProfLoader::class, historicoDto.codigoUnicoRegistro)
        }
    }

    /**
     * Unlike the other origin checks, this one accepts CDS and SISTEMA_TERCEIRO but not RAS_PEC.
     * Within those origins, consulta, puericultura, puerpério and pré-natal all use the same
     * loader keyed by idAtendProcessado. Any other combination gives null.
     */
    fun fichasConcatenadas(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<FichasConcatenadasHistoricoDto?> {
        return when {
            historicoDto.origemAtendimentoId == OrigemDadosEnum.CDS.id ||
                historicoDto.origemAtendimentoId == OrigemDadosEnum.SISTEMA_TERCEIRO.id -> {
                return when {
                    historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.CONSULTA.id ->
                        env.load(FichasConcatenadasHistoricoDtoByIdLoader::class, historicoDto.idAtendProcessado)
                    historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.PUERICULTURA.id ->
                        env.load(FichasConcatenadasHistoricoDtoByIdLoader::class, historicoDto.idAtendProcessado)
                    historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.PUERPERIO.id ->
                        env.load(FichasConcatenadasHistoricoDtoByIdLoader::class, historicoDto.idAtendProcessado)
                    historicoDto.tipoApresentacaoId == TipoRegistroHistoricoClinicoEnum.PRE_NATAL.id ->
                        env.load(FichasConcatenadasHistoricoDtoByIdLoader::class, historicoDto.idAtendProcessado)
                    else -> CompletableFuture.completedFuture(null)
                }
            }
            else -> CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Synchronous mapping of tipoConsultaId to the dental consultation type.
     */
    fun tipoConsultaOdonto(historicoDto: HistoricoDto): TipoConsultaOdontoDbEnum? {
        return TipoConsultaOdontoDbEnum.getEnumById(historicoDto.tipoConsultaId)
    }

    /**
     * Three-step fallback chained with ?:. The stored hasObservacao is used when present;
     * otherwise the loader is called with idAtendRecente when that id exists; otherwise the result
     * is false. A stored false still counts as present and stops the chain.
     */
    fun hasObservacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return historicoDto.hasObservacao.notNull { CompletableFuture.completedFuture(it) }
            ?: historicoDto.idAtendRecente?.let {
                env.load(HasAtendimentoObservacaoByAtendProfIdLoader::class, it)
            } ?: CompletableFuture.completedFuture(false)
    }

    /**
     * Keys on idAtendRecente being non-null rather than on isAtendRecente; any record without that
     * id is treated as not finalised.
     */
    fun isAtendObsFinalizado(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.idAtendRecente != null ->
                env.load(IsAtendimentoObservacaoFinalizadoByAtendProfObsIdLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(false)
        }
    }

    /**
     * With no idAtendRecente, both the start here and the end below fall back to dataAtendimento,
     * so a processed observation reports the same instant for both.
     */
    fun inicioAtendimentoObservacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Instant?> {
        return when {
            historicoDto.idAtendRecente != null ->
                env.load(DataInicioObservacaoByAtendProfObsIdLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(historicoDto.dataAtendimento)
        }
    }

    /**
     * End of observation, using the same idAtendRecente rule as the start.
     */
    fun fimAtendimentoObservacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Instant?> {
        return when {
            historicoDto.idAtendRecente != null ->
                env.load(DataFimObservacaoByAtendProfObsIdLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(historicoDto.dataAtendimento)
        }
    }

    /**
     * True when the stored flag is exactly true or a marker id exists; a null flag with no id
     * gives false.
     */
    fun hasMarcadorConsumoAlimentar(historicoDto: HistoricoDto): Boolean {
        return historicoDto.hasMarcadorConsumoAlimentar == true || historicoDto.idMarcadorConsumoAlimentar != null
    }

    /**
     * Same origin-first routing as hasEncaminhamentoEspecializado, but this field never completes
     * with null. Unsupported presentation types give false, and a stored null flag becomes false.
     */
    fun hasGuiasEncaminhamentos(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.origemAtendimentoId == OrigemDadosEnum.RAS_PEC.id ||
                historicoDto.origemAtendimentoId == OrigemDadosEnum.SISTEMA_TERCEIRO.id -> {
                when (historicoDto.tipoApresentacaoId) {
                    TipoRegistroHistoricoClinicoEnum.CONSULTA.id ->
                        env.load(HasGuiaEncFatoAtendIndividualEncaminhamentosByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
                    TipoRegistroHistoricoClinicoEnum.ATENDIMENTO_ODONTOLOGICO.id ->
                        env.load(HasGuiaEncFatoAtendOdontoEncaminhamentosByUuidFichaLoader::class, historicoDto.codigoUnicoRegistro)
                    else -> CompletableFuture.completedFuture(false)
                }
            }
            // Recent records load by idAtendRecente.
            historicoDto.isAtendRecente ->
                env.load(HasGuiasEncaminhamentosByAtendProfIdLoader::class, historicoDto.idAtendRecente)

            else -> CompletableFuture.completedFuture(historicoDto.hasGuiasEncaminhamentos ?: false)
        }
    }

    /**
     * Only records with idAtendRecente can have shared care checked; all others report false
     * without a lookup.
     */
    fun hasCuidadoCompartilhado(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.idAtendRecente == null -> CompletableFuture.completedFuture(false)
            else -> env.load(HasCuidadoCompartilhadoByIdAtendProfRecenteLoader::class, historicoDto.idAtendRecente)
        }
    }

    /**
     * Loads by idAtendRecente when present; otherwise uses the stored flag, with null read as
     * false.
     */
    fun hasAnexoArquivo(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.idAtendRecente != null -> env.load(HasAnexoArquivoByAtendProfIdLoader::class, historicoDto.idAtendRecente)
            else -> CompletableFuture.completedFuture(historicoDto.hasAnexoArquivo ?: false)
        }
    }

    /**
     * A stored name wins. Otherwise the loader is keyed by idAtendRecente, falling back to
     * idAtendProcessado, and both may be null, which is why the nullable-key call is used.
     */
    fun nomeFinalizadorObservacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<String?> {
        return historicoDto.nomeFinalizadorObservacao.notNull { CompletableFuture.completedFuture(it) }
            ?: env.loadIfKeyNotNull(
                NomeFinalizadorObservacaoByAtendProfIdLoader::class,
                (historicoDto.idAtendRecente ?: historicoDto.idAtendProcessado),
            )
    }

    /**
     * Plain pass-through of the stored CBO of the requester.
     */
    fun cboSolicitante(historicoDto: HistoricoDto): String? {
        return historicoDto.cboSolicitante
    }

    /**
     * Keyed only by idAtendRecente. thenApply turns a null result into false, so the field is
     * always a non-null Boolean once the future completes.
     */
    fun isVersaoFichaRetificavel(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return env.loadIfKeyNotNull(
            IsVersaoAtendimentoProfissionalRetificavelByAtendimentoProfissionalIdLoader::class,
            historicoDto.idAtendRecente,
        ).thenApply { it ?: false }
    }

    /**
     * The last-rectification date is looked up by codigoUnicoRegistro only when isRetificado is
     * true; any other value completes with null.
     */
    fun dataUltimaRetificacao(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Instant?> {
        return when (historicoDto.isRetificado) {
            true -> env.loadIfKeyNotNull(
                DataUltimaRetificacaoByCoUnicoAtendProfLoader::class,
                historicoDto.codigoUnicoRegistro,
            )
            else -> CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Recent records load their M-CHAT list by idAtendRecente and report true only for a non-null,
     * non-empty list. Processed records return the stored flag.
     */
    fun hasMchat(historicoDto: HistoricoDto, env: DataFetchingEnvironment): CompletableFuture<Boolean> {
        return when {
            historicoDto.isAtendRecente -> {
                env.load(MChatsByAtendProfIdLoader::class, historicoDto.idAtendRecente).thenApply { it != null && it.isNotEmpty() }
            }
            else -> CompletableFuture.completedFuture(historicoDto.hasMchat)
        }
    }
}
