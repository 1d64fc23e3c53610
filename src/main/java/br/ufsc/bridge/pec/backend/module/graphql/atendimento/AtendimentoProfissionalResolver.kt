/*
 * Resolves the fields of the AtendimentoProfissional GraphQL type through graphql-java-kickstart,
 * which matches each public method to a schema field and passes in the parent entity, plus the
 * DataFetchingEnvironment when the method declares it. Some values are worked out directly from
 * the entity: timestamps, enum lookups, the version check, the sent flag and the uuid. Related
 * records are requested through the env.load or env.loadIfKeyNotNull helpers. Each request names a
 * loader class and a key, most often this record's own id, and the result is handed back as a
 * CompletableFuture for the engine to complete. Optional links go through loadIfKeyNotNull. The
 * two count fields return an already completed null future when the record's type does not apply.
 * One field is annotated with feature-flag paths.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.enums.ClassificacaoRiscoDbEnum
import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao
import br.gov.bradebex.esus.model.atencaodomiciliar.AtendimentoProfissionalAtencaoDomiciliar
import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.AntecedenteCirurgiasInternacoes
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProcedimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPuericultura
import br.gov.bradebex.esus.model.res.Encaminhamento
import br.gov.bradebex.esus.model.res.EvolucaoAvaliacao
import br.gov.bradebex.esus.model.res.EvolucaoObjetivo
import br.gov.bradebex.esus.model.res.EvolucaoPlano
import br.gov.bradebex.esus.model.res.EvolucaoSubjetivo
import br.gov.bradebex.esus.model.res.Medicao
import br.gov.bradebex.esus.model.res.Orientacao
import br.gov.bradebex.esus.model.res.ProblemaEvolucao
import br.gov.bradebex.esus.model.res.SinanNotificacaoEvolucao
import br.gov.bradebex.esus.model.res.assinaturaeletronicaatend.AssinaturaEletronicaAtend
import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.ivcf.Ivcf
import br.gov.bradebex.esus.model.res.mchat.Mchat
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.integration.enums.TipoParticipacaoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.CondutaEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.RacionalidadeEmSaudeEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.TipoEncaminhamentoExternoEnum
import br.ufsc.bridge.pec.backend.module.graphql.ad.loader.AtencaoDomiciliarCidadaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.assinaturaeletronica.loader.AssinaturaEletronicaAtendByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProcedimentoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalAtencaoDomiciliarByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalOdontoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalPreNatalByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalPuericulturaByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoAvaliacaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoObjetivoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoPlanoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoSubjetivoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.IvcfByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.RascunhoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.ResultadosExameByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.RlArquivoAtendProfByAtendimentoProfissionalIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.TipoAtendimentoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader.AtendimentoProfissionalObservacaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader.PlanosDeCuidadoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.puericultura.loader.MChatsByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.loader.AtestadosByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader.SolicitacaoExamesByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader.SolicitacaoOciByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.CuidadosCompartilhadosByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader.GuiasEncaminhamentosByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.estagio.loader.EstagioByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.AntecedenteItemDto
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.AlergiaEvolucaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.AntecedenteItensByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.CirurgiasInternacoesByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.CondutaEnumByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.EncaminhamentosEspecializadosByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.OrientacoesByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.QuantidadeAtestadoByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.QuantidadeOrientacaoByIdAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.SinanNotificacaoEvolucaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec.TipoEncaminhamentoExternoEnumByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.VacinacaoByAtendProfIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar.loader.MarcadoresConsumoAlimentarByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.medicoes.loader.MedicoesByAtendProfissionalId
import br.ufsc.bridge.pec.backend.module.graphql.problema.loader.EvolucaoProblemaByAtendProfIdLoader
import br.ufsc.bridge.pec.model.arquivo.RlArquivoAtendProf
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao

import com.vdurmont.semver4j.Semver

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.time.Instant
import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean, and the generic argument ties every method to
 * AtendimentoProfissional as the parent object. The only field is the constructor-injected Flags,
 * and no method here writes to it, so calls share no mutable state.
 */
@Component
class AtendimentoProfissionalResolver(
    private val flags: Flags,
) : GraphQLResolver<AtendimentoProfissional> {
    /**
     * Converts the start timestamp with no null check, unlike finalizadoEm, so the start time is
     * treated as always present.
     */
    fun iniciadoEm(atendimentoProfissional: AtendimentoProfissional): Instant {
        return atendimentoProfissional.dataHorarioInicio.toInstant()
    }

    /**
     * Returns an already completed future in both branches, so no loader is involved. A record
     * with no end time resolves to null, which the schema field must allow.
     */
    fun finalizadoEm(atendimentoProfissional: AtendimentoProfissional): CompletableFuture<Instant?> {
        return if (atendimentoProfissional.dataHorarioFim != null) {
            CompletableFuture.completedFuture(atendimentoProfissional.dataHorarioFim.toInstant())
        } else {
            CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Loads the parent Atendimento by the id of the associated entity. The association is
     * dereferenced without a safe call, so it must be present even though the future's value type
     * is nullable.
     */
    fun atendimento(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Atendimento?> = env.load<AtendimentoByIdLoader, _>(atendimentoProfissional.atendimento.id)

    /**
     * Maps the associated type's id straight to TipoAtendimentoProfissionalEnum without a loader.
     * The count methods below test the record's tipoAtendimentoProfissionalId instead.
     */
    fun tipo(atendimentoProfissional: AtendimentoProfissional) =
        TipoAtendimentoProfissionalEnum
            .getById(atendimentoProfissional.tipoAtendimentoProfissional.id)

    /**
     * Shares LotacaoByIdLoader with lotacaoAtendimentoCompartilhado. Here the lotacao is
     * dereferenced without a safe call, so it is treated as always present and goes through load.
     */
    fun lotacao(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Lotacao>? = env.load<LotacaoByIdLoader, _>(atendimentoProfissional.lotacao.id)

    /**
     * The estagio link is optional: its id is read through a safe call and may be null, hence
     * loadIfKeyNotNull rather than load.
     */
    fun estagio(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Estagio?> = env.loadIfKeyNotNull<EstagioByIdLoader, _>(atendimentoProfissional.estagio?.id)

    /**
     * Keyed by this record's own id, like most loaders below, so one record maps to one list of
     * measurements.
     */
    fun medicoes(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<Medicao>>? = env.load<MedicoesByAtendProfissionalId, _>(atendimentoProfissional.id)

    /**
     * The environment is accepted but not read. The null guard keeps getById from being called
     * when no risk classification is stored; in that case the field resolves to a plain null, not
     * a future.
     */
    fun classificacaoRisco(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ) = if (atendimentoProfissional.classificacaoRisco != null) {
        ClassificacaoRiscoDbEnum
            .getById(atendimentoProfissional.classificacaoRisco.id)
    } else {
        null
    }

    /**
     * The loader name ends in ById, but the key passed is this AtendimentoProfissional's id, not
     * an Atendimento id.
     */
    fun procedimentosAtendimento(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<AtendimentoProcedimento>> =
        env.load<AtendimentoProcedimentoByIdLoader, _>(atendimentoProfissional.id)

    /**
     * Results come back as ExameRequisitado from their own loader, separate from
     * requisicoesExames, which yields RequisicaoExame.
     */
    fun examesResultados(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<ExameRequisitado>> = env.load<ResultadosExameByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Each of the five detail fields from here through atendimentoProfissionalAD loads one object
     * keyed by this record's id. None is filtered by the record's type in this class, unlike the
     * two count fields further down.
     */
    fun atendimentoProfissionalPreNatal(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AtendimentoProfissionalPreNatal> =
        env.load<AtendimentoProfissionalPreNatalByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun atendimentoProfissionalPuericultura(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AtendimentoProfissionalPuericultura> =
        env.load<AtendimentoProfissionalPuericulturaByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun atendimentoProfissionalOdonto(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AtendimentoProfissionalOdonto> =
        env.load<AtendimentoProfissionalOdontoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun atendimentoProfissionalObservacao(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AtendProfissionalObservacao> =
        env.load<AtendimentoProfissionalObservacaoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun atendimentoProfissionalAD(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AtendimentoProfissionalAtencaoDomiciliar> =
        env.load<AtendimentoProfissionalAtencaoDomiciliarByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * The key is the coUnicoAdCidadao value itself rather than an associated entity's id. It may
     * be null, hence loadIfKeyNotNull.
     */
    fun cidadaoAD(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AtencaoDomiciliarCidadao?> =
        env.loadIfKeyNotNull<AtencaoDomiciliarCidadaoByIdLoader, _>(atendimentoProfissional.coUnicoAdCidadao)

    /**
     * Compares the stored version with the fixed 2.2.20 limit using semver4j, whose one-argument
     * constructor parses in strict mode, so the stored string needs major, minor and patch parts
     * or construction throws. Comparison is numeric per part: 2.2.3 and 2.2.20 give true, while
     * 2.2.21 and 2.3.0 give false. The declared Boolean? never receives null from this body.
     */
    fun versaoAnterior(atendimentoProfissional: AtendimentoProfissional): Boolean? {
        val versaoFicha: Semver = Semver(atendimentoProfissional.versao)
        val ultimaVersaoCompatibilidadePrescricao: Semver = Semver("2.2.20")
        return versaoFicha.isLowerThanOrEqualTo(ultimaVersaoCompatibilidadePrescricao)
    }

    /**
     * Rebuilds the six-id set on every call. A record whose type is outside the set gets a
     * completed null future, which tells the client the count does not apply rather than that it
     * is zero. For example, an OBSERVACAO record gets null here but a loaded count from
     * quantidadeOrientacoes.
     */
    fun quantidadeAtestados(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Int?> {
        val idsTipoAtend =
            setOf(
                TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS.id,
                TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO.id,
                TipoAtendimentoProfissionalEnum.CONSULTA.id,
                TipoAtendimentoProfissionalEnum.PRE_NATAL.id,
                TipoAtendimentoProfissionalEnum.PUERICULTURA.id,
                TipoAtendimentoProfissionalEnum.PUERPERIO.id,
            )

        // Membership is tested on tipoAtendimentoProfissionalId read directly from the entity, not
        // on the associated type entity used by tipo.
        return if (idsTipoAtend.contains(atendimentoProfissional.tipoAtendimentoProfissionalId)) {
            env.load<QuantidadeAtestadoByIdAtendProfLoader, _>(atendimentoProfissional.id)
        } else {
            CompletableFuture.completedFuture(null)
        }
    }

    fun quantidadeOrientacoes(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Int?> {
        // Holds the same six types as quantidadeAtestados plus OBSERVACAO, seven in all. The two
        // sets are separate literals, so adding a type to one does not add it to the other.
        val idsTipoAtend =
            setOf(
                TipoAtendimentoProfissionalEnum.ATENDIMENTO_PROCEDIMENTOS.id,
                TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO.id,
                TipoAtendimentoProfissionalEnum.CONSULTA.id,
                TipoAtendimentoProfissionalEnum.PRE_NATAL.id,
                TipoAtendimentoProfissionalEnum.PUERICULTURA.id,
                TipoAtendimentoProfissionalEnum.PUERPERIO.id,
                TipoAtendimentoProfissionalEnum.OBSERVACAO.id,
            )

        // When the type matches, the count comes from QuantidadeOrientacaoByIdAtendProfLoader
        // keyed by this record's id; otherwise the future is completed with null without touching
        // any loader.
        return if (idsTipoAtend.contains(atendimentoProfissional.tipoAtendimentoProfissionalId)) {
            env.load<QuantidadeOrientacaoByIdAtendProfLoader, _>(atendimentoProfissional.id)
        } else {
            CompletableFuture.completedFuture(null)
        }
    }

    /**
     * Allergy evolutions load as a list keyed by this record's id, with no filtering by the
     * record's type.
     */
    fun alergiaEvolucao(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<AlergiaEvolucao>> = env.load<AlergiaEvolucaoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun evolucaoProblema(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<ProblemaEvolucao>> = env.load<EvolucaoProblemaByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Resolves the second lotacao of a shared attendance. The safe call yields a null key when
     * there is none, so this uses loadIfKeyNotNull, while lotacao uses load with the same loader.
     */
    fun lotacaoAtendimentoCompartilhado(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Lotacao?> =
        env.loadIfKeyNotNull<LotacaoByIdLoader, _>(atendimentoProfissional.lotacaoAtendimentoCompartilhado?.id)

    /**
     * Specialised referrals come back as Encaminhamento entities. By contrast, encaminhamentos
     * returns only TipoEncaminhamentoExternoEnum values from a separate loader keyed the same way.
     */
    fun encaminhamentosEspecializados(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<Encaminhamento>> =
        env.load<EncaminhamentosEspecializadosByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun encaminhamentos(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<TipoEncaminhamentoExternoEnum>> =
        env.load<TipoEncaminhamentoExternoEnumByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun orientacoes(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<Orientacao>> = env.load<OrientacoesByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Loads the certificate entities themselves for any record type. quantidadeAtestados, in
     * contrast, loads only their count and only for six types.
     */
    fun atestados(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<Atestado>> = env.load<AtestadosByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Exam requests use SolicitacaoExamesByAtendProfIdLoader. solicitacoesOci yields the same
     * element type from a different loader.
     */
    fun requisicoesExames(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<RequisicaoExame>> =
        env.load<SolicitacaoExamesByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Returns the same RequisicaoExame type as requisicoesExames but through
     * SolicitacaoOciByAtendProfIdLoader, so the two lists come from separate loaders keyed by the
     * same id.
     */
    fun solicitacoesOci(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<RequisicaoExame>> = env.load<SolicitacaoOciByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Suspected-case notifications come back as SinanNotificacaoEvolucao entries keyed by this
     * record's id.
     */
    fun notificacoesCasoSuspeito(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<SinanNotificacaoEvolucao>> =
        env.load<SinanNotificacaoEvolucaoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Resolved synchronously with no loader, and env is not read. The safe call passes null to
     * getEnumById when no racionalidadeSaude is set, and the return type is nullable.
     */
    fun racionalidadeSaude(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): RacionalidadeEmSaudeEnum? {
        return RacionalidadeEmSaudeEnum.getEnumById(atendimentoProfissional.racionalidadeSaude?.id)
    }

    /**
     * Conducts come back as CondutaEnum values rather than entities, already mapped by the loader.
     */
    fun condutas(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<CondutaEnum>> = env.load<CondutaEnumByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Returns a single AntecedenteItemDto rather than a list, built by the loader from this
     * record's id.
     */
    fun antecedentes(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AntecedenteItemDto> = env.load<AntecedenteItensByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Surgeries and hospital stays load separately from antecedentes, as a list of
     * AntecedenteCirurgiasInternacoes entities.
     */
    fun cirurgiasInternacoes(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<AntecedenteCirurgiasInternacoes>> =
        env.load<CirurgiasInternacoesByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun vacinacao(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Vacinacao> = env.load<VacinacaoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * The draft is typed as a nullable String.
     */
    fun rascunho(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<String?> = env.load<RascunhoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Unlike tipo, which maps the entity's own association, this attendance type is fetched
     * through a loader and typed as nullable.
     */
    fun tipoAtendimento(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<TipoAtendimentoEnum?> = env.load<TipoAtendimentoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * The four SOAP evolution sections, from here through evolucaoPlano, each load by this
     * record's id and are typed as nullable, so each section's absence is independent of the
     * others.
     */
    fun evolucaoSubjetivo(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<EvolucaoSubjetivo?> = env.load<EvolucaoSubjetivoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun evolucaoObjetivo(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<EvolucaoObjetivo?> = env.load<EvolucaoObjetivoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun evolucaoAvaliacao(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<EvolucaoAvaliacao?> = env.load<EvolucaoAvaliacaoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun evolucaoPlano(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<EvolucaoPlano?> = env.load<EvolucaoPlanoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * The IVCF result is nullable and loaded by this record's id like the evolution sections.
     */
    fun ivcf(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Ivcf?> = env.load<IvcfByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Attached files come back as link entities of type RlArquivoAtendProf.
     */
    fun arquivosAnexados(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<RlArquivoAtendProf>> =
        env.load<RlArquivoAtendProfByAtendimentoProfissionalIdLoader, _>(atendimentoProfissional.id)

    /**
     * The marker link is optional: its id is read through a safe call and routed to
     * loadIfKeyNotNull. This loader is keyed by the marker's own id, not by this record's id.
     */
    fun marcadorConsumoAlimentar(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<MarcadorConsumoAlimentar?> =
        env.loadIfKeyNotNull<MarcadoresConsumoAlimentarByIdLoader, _>(atendimentoProfissional.marcadorConsumoAlimentar?.id)

    /**
     * Care plans load as a list keyed by this record's id.
     */
    fun planosDeCuidado(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<AtendObservacaoPlanoCuidado>> =
        env.load<PlanosDeCuidadoByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Referral guides and the shared-care entries below come from two loaders keyed by the same
     * record id.
     */
    fun guiasEncaminhamento(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<GuiaEncaminhamento>> =
        env.load<GuiasEncaminhamentosByAtendProfIdLoader, _>(atendimentoProfissional.id)

    fun cuidadosCompartilhados(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<CuidadoCompartilhado>> =
        env.load<CuidadosCompartilhadosByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Maps a nullable association id straight to TipoParticipacaoAtendimentoEnum without a loader.
     * When the association is missing, getEnumById receives null.
     */
    fun tipoParticipacaoCidadao(atendimentoProfissional: AtendimentoProfissional): TipoParticipacaoAtendimentoEnum? =
        TipoParticipacaoAtendimentoEnum.getEnumById(atendimentoProfissional.tipoParticipacaoCidadao?.id)

    /**
     * Same lookup as tipoParticipacaoCidadao, applied to the invited professional's participation
     * association.
     */
    fun tipoParticipacaoProfissionalConvidado(
        atendimentoProfissional: AtendimentoProfissional,
    ): TipoParticipacaoAtendimentoEnum? =
        TipoParticipacaoAtendimentoEnum.getEnumById(atendimentoProfissional.tipoParticipacaoProfissionalConvidado?.id)

    /**
     * The annotation names the EXPERIMENTAL and ASSINATURA_ELETRONICA flag paths for the flag
     * aspect to check around this call. The body itself reads no flag and always asks the loader.
     */
    @FlaggedBy(flagsPathsToVerify = [FlagPath.EXPERIMENTAL, FlagPath.ASSINATURA_ELETRONICA])
    fun assinaturaEletronicaAtend(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment,
    ): CompletableFuture<AssinaturaEletronicaAtend> =
        env.load<AssinaturaEletronicaAtendByAtendProfIdLoader, _>(atendimentoProfissional.id)

    /**
     * Negates atendimentoEnviado: a record not yet sent resolves true and a sent one false. No
     * time comparison is involved.
     */
    fun isAtendRecente(atendimentoProfissional: AtendimentoProfissional): Boolean = !atendimentoProfissional.atendimentoEnviado

    /**
     * Exposes the entity's uuid under a different schema field name. The return type is non-null,
     * so a null uuid would fail here.
     */
    fun codigoUnicoRegistro(atendimentoProfissional: AtendimentoProfissional): String = atendimentoProfissional.uuid

    /**
     * Loads the Mchat list keyed by this record's id, following the same loader pattern as the
     * other list fields.
     */
    fun mChats(
        atendimentoProfissional: AtendimentoProfissional,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<Mchat>> = env.load<MChatsByAtendProfIdLoader, _>(atendimentoProfissional.id)
}
