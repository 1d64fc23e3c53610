/*
 * Resolves the fields of the GraphQL Cidadao type from a loaded Cidadao entity. Related records
 * are fetched through loaders obtained from the request context via get(env), keyed either by the
 * citizen id or by the id of a referenced entity. Returning the loader's future lets the GraphQL
 * engine collect the lookups for many citizens in one query. Date fields are converted to
 * java.time values synchronously. The injected Flags gate the indigenous-health and document
 * fields; when a flag is off, those methods return fixed defaults without touching any loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.resolver;

import static br.ufsc.bridge.pec.backend.app.config.graphql.context.PecGraphQLContext.get;
import static java.util.concurrent.CompletableFuture.completedFuture;

import br.gov.bradebex.esus.model.cds.cidadao.CidadaoVinculacaoEquipe;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags;
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.module.cidadao.model.BeneficiarioBolsaFamiliaDto;
import br.ufsc.bridge.pec.backend.module.cidadao.model.PeriodoAusenciaDto;
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.CidadaoConsolidadoDto;
import br.ufsc.bridge.pec.backend.module.graphql.ad.loader.EquipeAtendimentoAdByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.agenda.loader.PossuiAgendamentoByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cbo.loader.CboByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.BeneficiarioBolsaFamiliaByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.CidadaoNucleoFamiliarMaisRecenteByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.CidadaoPresenteListaAtendimentoLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.CidadaoUnificacaoBaseLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.CondicoesSaudeAutorreferidasByCidadaoIdsLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.DocumentosByMasterIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.EscolaridadeByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.EstadoCivilByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.EtniaByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.InformacoesSocioEconomicasByCidadaoIdsLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.InformacoesSocioEconomicasDWByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.InformacoesSociodemograficasByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.NacionalidadeByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.ProntuarioByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.RacaCorByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.SituacaoDeRuaByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.TipoCuidadorLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.loader.UltimaDumByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.Dum;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.InformacoesSocioEconomicasDWDto;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena.CidadaoAldeadoByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena.CidadaoAusenteByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena.NomeTradicionalByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena.PeriodoAusenciaListByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena.TipoLocalNascimentoByCidadaoId;
import br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.loader.CidadaoConsolidadoByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.endereco.loader.LocalidadeByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.pais.PaisByIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.territorio.loader.FamiliasByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.FamiliaDto;
import br.ufsc.bridge.pec.backend.module.graphql.vinculocidadaoequipe.CidadaoVinculacaoEquipeByCidadaoIdLoader;
import br.ufsc.bridge.pec.backend.module.territorio.model.FamiliasImovelInput;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.cidadao.Cidadao;
import br.ufsc.bridge.pec.model.cidadao.CondicoesSaudeAutorreferidas;
import br.ufsc.bridge.pec.model.cidadao.Escolaridade;
import br.ufsc.bridge.pec.model.cidadao.EstadoCivil;
import br.ufsc.bridge.pec.model.cidadao.InformacoesSocioEconomicas;
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas;
import br.ufsc.bridge.pec.model.cidadao.SituacaoDeRua;
import br.ufsc.bridge.pec.model.common.Etnia;
import br.ufsc.bridge.pec.model.common.Nacionalidade;
import br.ufsc.bridge.pec.model.common.RacaCor;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.Pais;
import br.ufsc.bridge.pec.model.enums.CuidadorDbEnum;
import br.ufsc.bridge.pec.model.enums.JustificativaNaoPossuiCpfEnum;
import br.ufsc.bridge.pec.model.enums.TipoEnderecoEnum;
import br.ufsc.bridge.pec.model.enums.TipoLocalNascimentoEnum;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.saudeindigena.CidadaoAldeado;
import br.ufsc.bridge.pec.model.territorio.CidadaoNucleoFamiliar;

import graphql.kickstart.tools.GraphQLResolver;
import graphql.schema.DataFetchingEnvironment;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class CidadaoResolver implements GraphQLResolver<Cidadao> {

    /**
     * Feature flags are checked on every resolver call rather than once at construction. Only the
     * SAUDE_INDIGENA and GESTAO_DOCUMENTO_CIDADAO paths are consulted.
     */
    private final Flags flags;

    /**
     * The referenced Etnia supplies only its id, which is wrapped with Long.valueOf to match the
     * loader's Long key. With no etnia the field resolves to null without queuing a load. The
     * method dereferences conta directly, so it expects a non-null parent.
     */
    public CompletableFuture<Etnia> etnia(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getEtnia() != null) {
            return get(env).mappedLoader(EtniaByIdLoader.class).load(Long.valueOf(conta.getEtnia().getId()));
        }
        return completedFuture(null);
    }

    /**
     * Same reference-then-load pattern as etnia, except that the RacaCor id is passed to the
     * loader unconverted.
     */
    public CompletableFuture<RacaCor> racaCor(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getRacaCor() != null) {
            return get(env).mappedLoader(RacaCorByIdLoader.class).load(conta.getRacaCor().getId());
        }
        return completedFuture(null);
    }

    public CompletableFuture<Escolaridade> escolaridade(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getEscolaridade() != null) {
            return get(env).mappedLoader(EscolaridadeByIdLoader.class).load(conta.getEscolaridade().getId());
        }
        return completedFuture(null);
    }

    /**
     * The cbo field is fed from the citizen's ocupacao reference, whose id is the key for
     * CboByIdLoader.
     */
    public CompletableFuture<Cbo> cbo(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getOcupacao() != null) {
            return get(env).mappedLoader(CboByIdLoader.class).load(conta.getOcupacao().getId());
        }
        return completedFuture(null);
    }

    /**
     * Resolves the birthplace by its Localidade id. A citizen with no birthplace reference gets
     * null instead of a load.
     */
    public CompletableFuture<Localidade> localidadeNascimento(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getLocalidadeNascimento() != null) {
            return get(env).mappedLoader(LocalidadeByIdLoader.class).load(conta.getLocalidadeNascimento().getId());
        }
        return completedFuture(null);
    }

    /**
     * Unlike the reference-based fields, this one keys the loader by the citizen's own id, so it
     * only guards against a null parent.
     */
    public CompletableFuture<Prontuario> prontuario(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta != null) {
            return get(env).mappedLoader(ProntuarioByCidadaoIdLoader.class).load(conta.getId());
        }
        return completedFuture(null);
    }

    /**
     * Whether the citizen has an appointment comes from a per-citizen loader keyed by id. A null
     * parent yields a null Boolean, not false.
     */
    public CompletableFuture<Boolean> possuiAgendamento(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (cidadao != null) {
            return get(env).mappedLoader(PossuiAgendamentoByCidadaoIdLoader.class).load(cidadao.getId());
        }
        return completedFuture(null);
    }

    /**
     * DateUtils converts the stored date to LocalDate. A null stored value stays null, so the
     * field is simply absent.
     */
    public LocalDate dataNascimento(final Cidadao conta) {
        if (conta.getDataNascimento() != null) {
            return DateUtils.asLocalDate(conta.getDataNascimento());
        }
        return null;
    }

    /**
     * The update timestamp keeps its time-of-day because it becomes an Instant, not a LocalDate.
     */
    public Instant dataAtualizado(final Cidadao conta) {
        if (conta.getDataAtualizado() != null) {
            return DateUtils.asInstant(conta.getDataAtualizado());
        }
        return null;
    }

    public LocalDate dataUltimaRecusa(final Cidadao conta) {
        if (conta.getDataUltimaRecusa() != null) {
            return DateUtils.asLocalDate(conta.getDataUltimaRecusa());
        }
        return null;
    }

    public LocalDate dataObito(final Cidadao conta) {
        if (conta.getDataObito() != null) {
            return DateUtils.asLocalDate(conta.getDataObito());
        }
        return null;
    }

    /**
     * The latest DUM is looked up per citizen id. The guard covers only a null parent, not a null
     * id.
     */
    public CompletableFuture<Dum> ultimaDum(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta != null) {
            return get(env).mappedLoader(UltimaDumByCidadaoIdLoader.class).load(conta.getId());
        }
        return completedFuture(null);
    }

    /**
     * The civil-status id is converted to Long for the loader key, mirroring etnia.
     */
    public CompletableFuture<EstadoCivil> estadoCivil(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getEstadoCivil() != null) {
            return get(env).mappedLoader(EstadoCivilByIdLoader.class).load(Long.valueOf(conta.getEstadoCivil().getId()));
        }
        return completedFuture(null);
    }

    /**
     * paisExterior and paisNascimento both use PaisByIdLoader, so both country lookups go through
     * the same loader keyed by country id.
     */
    public CompletableFuture<Pais> paisExterior(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getPaisExterior() != null) {
            return get(env).mappedLoader(PaisByIdLoader.class).load(Long.valueOf(conta.getPaisExterior().getId()));
        }
        return completedFuture(null);
    }

    public CompletableFuture<Nacionalidade> nacionalidade(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getNacionalidade() != null) {
            return get(env).mappedLoader(NacionalidadeByIdLoader.class).load(Long.valueOf(conta.getNacionalidade().getId()));
        }
        return completedFuture(null);
    }

    public LocalDate dataNaturalizacao(final Cidadao conta) {
        if (conta.getDataNaturalizacao() != null) {
            return DateUtils.asLocalDate(conta.getDataNaturalizacao());
        }
        return null;
    }

    public CompletableFuture<Pais> paisNascimento(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getPaisNascimento() != null) {
            return get(env).mappedLoader(PaisByIdLoader.class).load(Long.valueOf(conta.getPaisNascimento().getId()));
        }
        return completedFuture(null);
    }

    /**
     * Date of entry into Brazil is converted like the other date-only fields; null passes through.
     */
    public LocalDate dataEntradaBrasil(final Cidadao conta) {
        if (conta.getDataEntradaBrasil() != null) {
            return DateUtils.asLocalDate(conta.getDataEntradaBrasil());
        }
        return null;
    }

    /**
     * This guard is on the id itself, so a citizen object without an id, such as an unsaved one,
     * resolves to null instead of loading with a null key.
     */
    public CompletableFuture<CidadaoVinculacaoEquipe> cidadaoVinculacaoEquipe(final Cidadao conta, final DataFetchingEnvironment env) {
        if (conta.getId() != null) {
            return get(env).mappedLoader(CidadaoVinculacaoEquipeByCidadaoIdLoader.class).load(conta.getId());
        }
        return completedFuture(null);
    }

    /**
     * Uses the context-aware loader variant keyed by citizen id, so the loader also has access to
     * the request context. A null parent yields null.
     */
    public CompletableFuture<Boolean> presenteListaAtendimento(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (cidadao != null) {
            return get(env).mappedLoaderWithContext(CidadaoPresenteListaAtendimentoLoader.class).load(cidadao.getId());
        }
        return completedFuture(null);
    }

    /**
     * No null check here: the loader is asked for the citizen id unconditionally, so the parent
     * must be non-null.
     */
    public CompletableFuture<Equipe> equipeAtendimentoAd(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(EquipeAtendimentoAdByCidadaoIdLoader.class).load(cidadao.getId());
    }

    /**
     * The caregiver type's id is converted to Long and loaded as a CuidadorDbEnum. A missing type
     * gives null.
     */
    public CompletableFuture<CuidadorDbEnum> tipoCuidador(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (cidadao.getTipoCuidador() != null) {
            return get(env).mappedLoader(TipoCuidadorLoader.class).load(Long.valueOf(cidadao.getTipoCuidador().getId()));
        }
        return completedFuture(null);
    }

    /**
     * Prefers the responsible person's CPF and falls back to the CNS only when the CPF is null. An
     * empty-string CPF is still returned as is, and if both are null the result is null.
     */
    public String cpfCnsResponsavel(final Cidadao conta) {
        return conta.getNuCpfResponsavel() != null ? conta.getNuCpfResponsavel() : conta.getNuCNSResponsavel();
    }

    /**
     * Same CPF-first, CNS-fallback rule as cpfCnsResponsavel, applied to the caregiver's numbers.
     */
    public String cpfCnsCuidador(final Cidadao conta) {
        return conta.getNuCpfCuidador() != null ? conta.getNuCpfCuidador() : conta.getNuCNSCuidador();
    }

    /**
     * Converts through epoch milliseconds and the JVM default zone, so the calendar day depends on
     * the server's zone. For example, an instant at 00:00 UTC becomes the previous day on a server
     * three hours behind UTC. Using getTime() works for any java.util.Date subclass, including
     * java.sql.Date, whose toInstant() throws.
     */
    public LocalDate dtNascimentoResponsavel(final Cidadao conta) {
        return conta.getDtNascimentoResponsavel() != null
                ? Instant.ofEpochMilli(conta.getDtNascimentoResponsavel().getTime())
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                : null;
    }

    /**
     * Same default-zone conversion as dtNascimentoResponsavel, applied to the caregiver's birth
     * date. Null input gives null.
     */
    public LocalDate dtNascimentoCuidador(final Cidadao conta) {
        return conta.getDtNascimentoCuidador() != null
                ? Instant.ofEpochMilli(conta.getDtNascimentoCuidador().getTime())
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
                : null;
    }

    /**
     * Loads unconditionally by citizen id and returns whatever String the unification loader
     * yields.
     */
    public CompletableFuture<String> unificacaoBase(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(CidadaoUnificacaoBaseLoader.class).load(cidadao.getId());
    }

    /**
     * When SAUDE_INDIGENA is off, the list of absence periods resolves to null, not an empty list.
     * Clients must therefore treat null as "feature unavailable".
     */
    public CompletableFuture<List<? extends PeriodoAusenciaDto>> periodoAusenciaList(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (this.flags.isEnabled(FlagPath.SAUDE_INDIGENA)) {
            return get(env).mappedLoader(PeriodoAusenciaListByCidadaoIdLoader.class).load(cidadao.getId());
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Computed locally with no loader, so no environment parameter is needed. A null parent yields
     * null. A null tipoEnderecoId defaults to LOGRADOURO, and if getEnumById returns null,
     * Optional.map turns it into an empty Optional and the same default applies.
     */
    public CompletableFuture<TipoEnderecoEnum> tipoEndereco(final Cidadao cidadao) {
        if (cidadao == null) {
            return CompletableFuture.completedFuture(null);
        }

        TipoEnderecoEnum result = Optional.ofNullable(cidadao.getTipoEnderecoId())
                .map(TipoEnderecoEnum::getEnumById)
                .orElse(TipoEnderecoEnum.LOGRADOURO);

        return CompletableFuture.completedFuture(result);
    }

    /**
     * With SAUDE_INDIGENA off this returns MUNICIPIO rather than null, so every citizen appears
     * born in a municipality while the feature is disabled.
     */
    public CompletableFuture<TipoLocalNascimentoEnum> tipoLocalNascimento(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (this.flags.isEnabled(FlagPath.SAUDE_INDIGENA)) {
            return get(env).mappedLoader(TipoLocalNascimentoByCidadaoId.class).load(cidadao.getId());
        } else {
            return CompletableFuture.completedFuture(TipoLocalNascimentoEnum.MUNICIPIO);
        }
    }

    /**
     * Gated by SAUDE_INDIGENA. When off, the village-resident record is null without any load.
     */
    public CompletableFuture<CidadaoAldeado> cidadaoAldeado(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (this.flags.isEnabled(FlagPath.SAUDE_INDIGENA)) {
            return get(env).mappedLoader(CidadaoAldeadoByCidadaoIdLoader.class).load(cidadao.getId());
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Also gated by SAUDE_INDIGENA. When off, the absence status is a null Boolean, not false.
     */
    public CompletableFuture<Boolean> isCidadaoAusente(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (this.flags.isEnabled(FlagPath.SAUDE_INDIGENA)) {
            return get(env).mappedLoader(CidadaoAusenteByCidadaoIdLoader.class).load(cidadao.getId());
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * Traditional name is loaded per citizen id only while SAUDE_INDIGENA is enabled; otherwise it
     * is null.
     */
    public CompletableFuture<String> nomeTradicional(final Cidadao cidadao, final DataFetchingEnvironment env) {
        if (this.flags.isEnabled(FlagPath.SAUDE_INDIGENA)) {
            return get(env).mappedLoader(NomeTradicionalByCidadaoIdLoader.class).load(cidadao.getId());
        } else {
            return CompletableFuture.completedFuture(null);
        }
    }

    /**
     * The unflagged lookups from here on all load by citizen id with no null guard, so each
     * expects a non-null parent.
     */
    public CompletableFuture<InformacoesSocioEconomicas> informacoesSocioEconomicas(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(InformacoesSocioEconomicasByCidadaoIdsLoader.class).load(cidadao.getId());
    }

    /**
     * The DW variant uses its own loader and DTO, separate from the informacoesSocioEconomicas
     * field above, though both are keyed by the same citizen id.
     */
    public CompletableFuture<InformacoesSocioEconomicasDWDto> informacoesSocioEconomicasDW(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(InformacoesSocioEconomicasDWByCidadaoIdLoader.class).load(cidadao.getId());
    }

    public CompletableFuture<InformacoesSociodemograficas> informacoesSociodemograficas(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(InformacoesSociodemograficasByCidadaoIdLoader.class).load(cidadao.getId());
    }

    /**
     * The schema argument is passed as the key context of load(key, keyContext). The loader
     * therefore receives the FamiliasImovelInput alongside each citizen id when it builds the
     * family lists.
     */
    public CompletableFuture<List<? extends FamiliaDto>> familias(final Cidadao cidadao, final FamiliasImovelInput input, final DataFetchingEnvironment env) {
        return get(env).mappedLoaderWithContext(FamiliasByCidadaoIdLoader.class).load(cidadao.getId(), input);
    }

    public CompletableFuture<CondicoesSaudeAutorreferidas> condicoesSaudeAutorreferidas(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(CondicoesSaudeAutorreferidasByCidadaoIdsLoader.class).load(cidadao.getId());
    }

    public CompletableFuture<CidadaoConsolidadoDto> cidadaoConsolidado(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(CidadaoConsolidadoByCidadaoIdLoader.class).load(cidadao.getId());
    }

    /**
     * The loader name indicates it returns the most recent family-nucleus record per citizen id;
     * selecting that record is the loader's job, not this method's.
     */
    public CompletableFuture<CidadaoNucleoFamiliar> cidadaoNucleoFamiliar(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(CidadaoNucleoFamiliarMaisRecenteByCidadaoIdLoader.class).load(cidadao.getId());
    }

    public CompletableFuture<SituacaoDeRua> situacaoDeRua(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(SituacaoDeRuaByCidadaoIdLoader.class).load(cidadao.getId());
    }

    public CompletableFuture<BeneficiarioBolsaFamiliaDto> beneficiarioBolsaFamilia(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return get(env).mappedLoader(BeneficiarioBolsaFamiliaByCidadaoIdLoader.class).load(cidadao.getId());
    }

    /**
     * When GESTAO_DOCUMENTO_CIDADAO is off, this resolves to an empty list instead of null, unlike
     * the SAUDE_INDIGENA fields. Clients therefore always receive a list here.
     */
    public CompletableFuture<List<? extends String>> documentosAssociados(final Cidadao cidadao, final DataFetchingEnvironment env) {
        return this.flags.isEnabled(FlagPath.GESTAO_DOCUMENTO_CIDADAO)
            ? get(env).mappedLoader(DocumentosByMasterIdLoader.class).load(cidadao.getId())
            : completedFuture(Collections.emptyList());
    }

    /**
     * Null-safe chain: a null citizen, a null justification id, or a null result from getEnumById
     * each end in an empty Optional and resolve to null.
     */
    public CompletableFuture<JustificativaNaoPossuiCpfEnum> justificativaNaoPossuiCpf(final Cidadao cidadao) {
        JustificativaNaoPossuiCpfEnum result = Optional.ofNullable(cidadao)
            .map(Cidadao::getJustificativaNaoPossuiCpfId)
            .map(JustificativaNaoPossuiCpfEnum::getEnumById)
            .orElse(null);

        return CompletableFuture.completedFuture(result);
    }

}
