/*
 * Builds in-memory lookup caches for a CNES import in one municipality, so that later steps can
 * resolve ids from maps instead of querying row by row. preloadDataCache resolves the municipality
 * by its IBGE code and loads reference tables and municipal settings into a CnesDataCache; the
 * type, subtype and unit caches start empty. The other preload methods collect keys from unit or
 * professional contexts and fetch the matching ids in bulk through the injected services.
 * preloadEquipeCache and preloadLotacaoCache read unit ids from the CnesCacheUnidades they are
 * given, so preloadUnidadeCache must fill that cache first or no unit will resolve.
 * preloadLotacaoCache also writes a computed codigoUnico back onto each lotacao it can resolve.
 */
package br.ufsc.bridge.pec.backend.module.cnes.service;

import br.ufsc.bridge.pec.backend.module.agenda.command.CpfProfissionaisComAgendaQuery;
import br.ufsc.bridge.pec.backend.module.agenda.command.municipio.ConfiguracaoHorariosMunicipioLoad;
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheEquipes;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheLotacoes;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheProfissionais;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheUnidades;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesDataCache;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.ProfissionalCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.exception.LocalidadeNaoEncontradaException;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.backend.module.endereco.service.EnderecoService;
import br.ufsc.bridge.pec.backend.module.equipe.model.EquipeCacheDto;
import br.ufsc.bridge.pec.backend.module.equipe.service.EquipeService;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;
import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService;
import br.ufsc.bridge.pec.backend.module.lotacao.util.LotacaoUtil;
import br.ufsc.bridge.pec.backend.module.perfil.service.PerfilService;
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService;
import br.ufsc.bridge.pec.backend.module.unidadesaude.command.CnesUnidadeCacheQuery;
import br.ufsc.bridge.pec.backend.module.unidadesaude.service.UnidadeSaudeService;
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.VinculacaoEquipesCacheDto;
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.service.VinculacaoEquipesService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.TipoLocalidadeDbEnum;
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade;
import br.ufsc.bridge.pec.model.endereco.q4.QUF;
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe;
import br.ufsc.bridge.pec.model.perfil.GrupoPerfilPadrao;
import br.ufsc.bridge.pec.model.profissional.q4.QConselhoClasse;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QComplexidade;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QRlTipoServicoPadrao;

import com.google.common.collect.Lists;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * Lombok generates one constructor taking every final field below, and Spring uses it to inject
 * them.
 */
@AllArgsConstructor
@Component
public class CnesCacheService {

    /**
     * Used directly for the QueryDSL reads of reference tables and of the municipality; the other
     * lookups go through the injected services.
     */
    private final DAO dao;

    private final UnidadeSaudeService unidadeSaudeService;

    private final EquipeService equipeService;

    private final VinculacaoEquipesService vinculacaoEquipesService;

    private final ProfissionalService profissionalService;

    private final CboService cboService;

    private final CpfProfissionaisComAgendaQuery cpfProfissionaisComAgendaQuery;

    private final PerfilService perfilService;

    private final LotacaoService lotacaoService;

    private final ConfiguracaoHorariosMunicipioLoad configuracaoHorariosMunicipioLoad;

    private final EnderecoService enderecoService;

    private final CnesUnidadeCacheQuery cnesUnidadeCacheQuery;

    /**
     * Fails fast with LocalidadeNaoEncontradaException when the code matches no municipality, so
     * no reference data is loaded for an unknown municipality. The IBGE code and id stored in the
     * cache come from the loaded entity, not from the argument.
     */
    public CnesDataCache preloadDataCache(String ibge) {
        CnesDataCache.CnesDataCacheBuilder builder = CnesDataCache.builder();

        // Returns null when no municipality row matches, which leads to the exception in the else
        // branch.
        Localidade localidade = loadLocalidadeMunicipio(ibge);

        if (localidade != null) {
            builder.localidadeImportacaoIbge(localidade.getIbge());
            builder.localidadeImportacaoId(localidade.getId());

            // Carrega as configuracoes de horarios da agenda do municipio
            builder.configuracaoHorarios(configuracaoHorariosMunicipioLoad
                            .loadConfiguracaoHorariosMunicipio(localidade.getId())
                            .getConfiguracaoHorarioAgenda());

            // Carrega Complexidades
            dao.queryFactory().selectFrom(QComplexidade.complexidade).fetch().forEach(complexidade -> {
                // Each complexity is registered as its sigla paired with its id, so later lookups
                // can resolve a sigla without a query.
                builder.complexidadeBySigla(complexidade.getSigla(), complexidade.getId());
            });

            // Carrega tipo equipe
            dao.queryFactory().selectFrom(QTipoEquipe.tipoEquipe).fetch().forEach(tipoEquipe -> {
                // Team types are keyed by their Ministry code (codigoMs), which is how incoming
                // team data refers to them.
                builder.tipoEquipeByCoMs(tipoEquipe.getCodigoMs(), tipoEquipe.getId());
            });

            // Carrega Conselhos
            dao.queryFactory().select(QConselhoClasse.conselhoClasse.id).from(QConselhoClasse.conselhoClasse).fetch()
                            .forEach(builder::conselhoExistente);

            // Carrega UF
            dao.queryFactory().select(QUF.uF).from(QUF.uF).fetch().forEach(uf -> {
                // The UF id goes through Long.valueOf, so the sigla map holds Long values like the
                // other id maps.
                builder.ufBySigla(uf.getSigla(), Long.valueOf(uf.getId()));
            });

            // Carrega Tipo servico padrao UBS
            List<SimpleEntry<Long, Long>> queryTipoServicoResult = new ArrayList<>();

            // Reads every (subtipoUnidadeSaude id, tipoServico id) pair of the default-service
            // relation as a plain key/value entry; mapTipoServicoPadrao then groups them per
            // subtype.
            dao.queryFactory().select(QRlTipoServicoPadrao.rlTipoServicoPadrao.subtipoUnidadeSaude().id,
                            QRlTipoServicoPadrao.rlTipoServicoPadrao.tipoServico().id).from(QRlTipoServicoPadrao.rlTipoServicoPadrao).fetch()
                            .forEach(tuple -> {
                                queryTipoServicoResult.add(new SimpleEntry<>(
                                                tuple.get(QRlTipoServicoPadrao.rlTipoServicoPadrao.subtipoUnidadeSaude().id),
                                                tuple.get(QRlTipoServicoPadrao.rlTipoServicoPadrao.tipoServico().id)));
                            });

            builder.tiposServicoPadraoBySubtipoUnidade(mapTipoServicoPadrao(queryTipoServicoResult));

            // Team links for this municipality, keyed by the id of the main team, each with its
            // list of linked-team entries.
            builder.vinculacaoEquipesByEquipePrincipal(loadVinculacaoEquipes(localidade.getId()));

            // Tipos de unidade iniciam vazios
            builder.tipoUnidade(new HashMap<>());

            // Subtipos de unidade iniciam vazios
            builder.subtipoUnidade(new HashMap<>());

            // Cache de unidades inicia vazio
            builder.cacheUnidades(new CnesCacheUnidades());
        } else {
            throw new LocalidadeNaoEncontradaException();
        }

        return builder.build();
    }

    /**
     * Filters on both the IBGE code and the MUNICIPIO locality type, so a locality of another type
     * with the same code is not matched. QueryDSL fetchOne returns null when no row matches and
     * throws when more than one does.
     */
    protected Localidade loadLocalidadeMunicipio(String codigoIbge) {
        return dao.queryFactory().select(QLocalidade.localidade).from(QLocalidade.localidade)
                        .where(QLocalidade.localidade.ibge.eq(codigoIbge).and(QLocalidade.localidade.tipoLocalidade().id
                                        .eq(TipoLocalidadeDbEnum.MUNICIPIO.getId())))
                        .fetchOne();
    }

    protected Map<Long, List<VinculacaoEquipesCacheDto>> loadVinculacaoEquipes(Long municipioId) {
        return vinculacaoEquipesService.getIdEquipePrincipalToVinculacaoEquipes(municipioId);
    }

    /**
     * Collects the MS type code of every unit, duplicates included, and resolves them in one
     * service call; an empty unit list returns an empty map without a query.
     */
    public Map<Long, Long> preloadTipoUnidadeCache(List<UnidadeSaudeCnesContext> unidades) {
        List<Long> tipoUnidadeCoMs =
                        unidades.stream().map(unidadeContext -> unidadeContext.getUnidadeSaude().getTipoUnidadeCoMs())
                                        .collect(Collectors.toList());

        return preloadTipoUnidadesByCoMs(tipoUnidadeCoMs);
    }

    public Map<SimpleEntry<Long, String>, Long> preloadSubtipoUnidadeCache() {
        return unidadeSaudeService.getAllSubtiposUnidade();
    }

    /**
     * Resolves all units in a single query and stores the result into the cache passed in,
     * mutating that argument instead of returning a new cache.
     */
    public void preloadUnidadeCache(List<UnidadeSaudeCnesContext> unidades,
                    CnesCacheUnidades cnesCacheUnidades) {
        List<UnidadeSaudeCnesDto> unidadesDto =
                        unidades.stream().map(UnidadeSaudeCnesContext::getUnidadeSaude).collect(Collectors.toList());

        cnesCacheUnidades.put(cnesUnidadeCacheQuery.execute(unidadesDto));
    }

    /**
     * Team keys combine the unit CNES with the team INE through EquipeUtil.createCodigoUnico.
     * Teams without an INE are skipped, and the Set removes repeats across units.
     */
    public CnesCacheEquipes preloadEquipeCache(List<UnidadeSaudeCnesContext> unidades,
                    CnesCacheUnidades cnesCacheUnidades) {
        Set<String> equipes = new HashSet<>();

        unidades.forEach(unidadeSaudeCnesContext -> unidadeSaudeCnesContext.getEquipes().forEach(equipeCnesDto -> {
            if (equipeCnesDto.getIne() != null) {
                equipes.add(EquipeUtil.createCodigoUnico(unidadeSaudeCnesContext.getUnidadeSaude().getCnes(), equipeCnesDto.getIne()));
            }
        }));

        CnesCacheEquipes cache =  new CnesCacheEquipes();

        // Unit ids are copied from the units cache rather than queried again, so this cache only
        // knows units that preloadUnidadeCache already resolved.
        cache.getUnidadeSaudeByCnes().putAll(cnesCacheUnidades.getUnidadeIdMap());

        // Only codes found in the database get an entry, each wrapped as an EquipeCacheDto with
        // the given id and null as its second argument.
        preloadEquipesByCodigoUnico(equipes).forEach((codigoUnico, id) -> cache.getEquipeByCodigoUnico().put(codigoUnico, new EquipeCacheDto(id, null)));

        return cache;
    }


    /**
     * CPF and CNS go into lists without deduplication or null checks. Address IBGE codes are added
     * only when present, and the Set deduplicates them before the locality lookup.
     */
    public CnesCacheProfissionais preloadProfissionalCache(List<ProfissionalCnesContext> profissionais) {
        List<String> cpf = new ArrayList<>();
        List<String> cns = new ArrayList<>();
        Set<String> ibge = new HashSet<>();

        profissionais.forEach(profissionalContext -> {
            cpf.add(profissionalContext.getProfissional().getCpf());
            cns.add(profissionalContext.getProfissional().getCns());

            if (profissionalContext.getProfissional().getEnderecoMunicipioIbge() != null) {
                ibge.add(profissionalContext.getProfissional().getEnderecoMunicipioIbge());
            }
        });

        CnesCacheProfissionais cache = new CnesCacheProfissionais();

        cache.getProfissionalByCpf().putAll(preloadProfissionalByCpf(cpf));

        cache.getProfissionalByCns().putAll(preloadProfissionalByCns(cns));

        cache.getLocalidadeByIbge().putAll(preloadLocalidadeByIbge(ibge));

        return cache;
    }

    /**
     * Order matters here: the bulk lookups for professionals, units, teams and CBOs must finish
     * before the loop that builds lotacao codes, because that loop reads those maps. The lotacao
     * and profile lookups must come after it, because they use the codes it produces.
     */
    public CnesCacheLotacoes preloadLotacaoCache(Long municipioId,
                    List<ProfissionalCnesContext> profissionais, CnesCacheUnidades cnesCacheUnidades) {
        List<String> cpf = new ArrayList<>();
        List<String> cns = new ArrayList<>();
        Set<String> equipes = new HashSet<>();
        Set<String> codigoCbo = new HashSet<>();
        Set<String> lotacoes = new HashSet<>();

        profissionais.forEach(profissionalContext -> {
            cpf.add(profissionalContext.getProfissional().getCpf());
            cns.add(profissionalContext.getProfissional().getCns());

            // A lotacao adds a team key only when it has an INE and a CBO code only when it has
            // one, so null values never reach the bulk queries.
            profissionalContext.getLotacoes().forEach(lotacao -> {
                if (lotacao.getEquipeIne() != null) {
                    equipes.add(EquipeUtil.createCodigoUnico(lotacao.getUnidadeSaudeCnes(), lotacao.getEquipeIne()));
                }

                if (lotacao.getCbo2002() != null) {
                    codigoCbo.add(lotacao.getCbo2002());
                }
            });
        });

        CnesCacheLotacoes cache = new CnesCacheLotacoes();

        cache.getProfissionalByCpf().putAll(preloadProfissionalByCpf(cpf));

        cache.getUnidadeSaudeByCnes().putAll(cnesCacheUnidades.getUnidadeIdMap());

        cache.getEquipeByCodigoUnico().putAll(preloadEquipesByCodigoUnico(equipes));

        cache.getEquipeAdByCodigoUnico().putAll(preloadEquipesAdByCodigoUnico(equipes));

        cache.getCboByCodigo2002().putAll(preloadCbosByCodigo(codigoCbo, municipioId));

        cache.getCbosEditamCidadao().addAll(preloadCbosEditamCidadao(codigoCbo, municipioId));

        // A single profile id for editing aldeado data in this municipality is stored as is.
        cache.setIdPerfilEditaAldeado(perfilService.getPerfilEditarAldeado(municipioId));

        // The same CBO set is resolved four times, once per default profile group (UBS, AD, CEO,
        // UBSI), each into its own map keyed by CBO 2002 code.
        cache.getPerfisByCbo2002()
                        .putAll(preloadPerfisByCbo2002(codigoCbo, municipioId, GrupoPerfilPadrao.UBS));

        cache.getPerfisAdByCbo2002()
                        .putAll(preloadPerfisByCbo2002(codigoCbo, municipioId, GrupoPerfilPadrao.AD));

        cache.getPerfisCeoByCbo2002()
                        .putAll(preloadPerfisByCbo2002(codigoCbo, municipioId, GrupoPerfilPadrao.CEO));

        cache.getPerfisUbsiByCbo2002()
                        .putAll(preloadPerfisByCbo2002(codigoCbo, municipioId, GrupoPerfilPadrao.UBSI));

        cache.getPerfisComAgenda().addAll(perfilService.getPerfisComAgenda(municipioId));
        
        // CPFs are sent in slices of at most 1000. For example, 2500 CPFs make three queries of
        // 1000, 1000 and 500, and an empty list makes none.
        for (List<String> subCpf : Lists.partition(cpf, 1000)) {
            cache.getCpfProfissionaisComAgenda()
                    .addAll(cpfProfissionaisComAgendaQuery.execute(municipioId, subCpf));
        }

        profissionais.forEach(profissionalContext -> {
            profissionalContext.getLotacoes().forEach(lotacao -> {

                // equipeId is null whenever the team key is not in the cache, and it is still
                // passed to LotacaoUtil. Only the professional, unit and CBO ids are required.
                Long equipeId = cache.getEquipeByCodigoUnico().get(
                                EquipeUtil.createCodigoUnico(lotacao.getUnidadeSaudeCnes(), lotacao.getEquipeIne()));
                Long ubsId = cache.getUnidadeSaudeByCnes().get(lotacao.getUnidadeSaudeCnes());
                Long profId = cache.getProfissionalByCpf().get(profissionalContext.getProfissional().getCpf());
                Long cboId = cache.getCboByCodigo2002().get(lotacao.getCbo2002());

                // A lotacao whose professional, unit or CBO did not resolve keeps its codigoUnico
                // unset and is left out of the lookups below.
                if (profId != null && ubsId != null && cboId != null) {
                    String codigoUnico =
                                    LotacaoUtil.createCodigoUnico(profId, ubsId, equipeId, cboId);

                    lotacao.setCodigoUnico(codigoUnico);

                    lotacoes.add(codigoUnico);
                }
            });
        });

        // Only codes that match a stored lotacao get an id, and the atualiza-perfil flags are
        // loaded for the same set of codes.
        cache.getLotacaoByCodigoUnico().putAll(preloadLotacoesByCodigoUnico(lotacoes));
        cache.getAtualizaPerfilByCodigoUnico().putAll(preloadAtualizaPerfilByCodigoUnico(lotacoes));

        // The found lotacao ids are deduplicated into a Set before their profiles are loaded.
        // Lotacoes without a stored id get no profiles.
        cache.getPerfisByLotacao()
                        .putAll(preloadPerfisByLotacao(new HashSet<>(cache.getLotacaoByCodigoUnico().values())));

        return cache;
    }

    /**
     * This helper and the ones below share one rule: CollectionUtils.isEmpty is true for both null
     * and empty input, and then an immutable empty result is returned without calling the service.
     * The callers only copy these results with putAll or addAll, so they are never modified.
     */
    private Map<String, Long> preloadLotacoesByCodigoUnico(Set<String> lotacoes) {
        if (!CollectionUtils.isEmpty(lotacoes)) {
            return lotacaoService.getIdByCodigoUnico(lotacoes);
        }

        return Collections.emptyMap();
    }

    private Map<String, Boolean> preloadAtualizaPerfilByCodigoUnico(Set<String> lotacoes) {
        if (!CollectionUtils.isEmpty(lotacoes)) {
            return lotacaoService.getAtualizaPerfilByCodigoUnico(lotacoes);
        }

        return Collections.emptyMap();
    }

    private Map<String, Long> preloadCbosByCodigo(Set<String> codigoCbo, Long municipioId) {
        if (!CollectionUtils.isEmpty(codigoCbo)) {
            return cboService.getCbosDisponiveisByCodigo(codigoCbo, municipioId);
        }

        return Collections.emptyMap();
    }

    /**
     * Returns the subset of the given CBO codes that the CBO service reports as allowed to edit
     * citizen data in this municipality.
     */
    private List<String> preloadCbosEditamCidadao(Set<String> codigoCbo, Long municipioId) {
        if (!CollectionUtils.isEmpty(codigoCbo)) {
            return cboService.getCbosEditamCidadao(codigoCbo, municipioId);
        }

        return Collections.emptyList();
    }

    private Map<String, List<Long>> preloadPerfisByCbo2002(Set<String> codigoCbo, Long municipioId,
                    GrupoPerfilPadrao grupoPerfil) {
        if (!CollectionUtils.isEmpty(codigoCbo)) {
            return perfilService.getPerfisPadraoByCodigoCbo(codigoCbo, municipioId, grupoPerfil);
        }

        return Collections.emptyMap();
    }

    /**
     * preloadEquipeCache and preloadLotacaoCache both pass sets built by
     * EquipeUtil.createCodigoUnico, so the service receives unique keys.
     */
    private Map<String, Long> preloadEquipesByCodigoUnico(Set<String> equipes) {
        if (!CollectionUtils.isEmpty(equipes)) {
            return equipeService.getEquipeIdByCodigoUnico(equipes);
        }

        return Collections.emptyMap();
    }

    /**
     * Takes the same team keys as preloadEquipesByCodigoUnico but asks for the AD team lookup,
     * which preloadLotacaoCache stores in a separate map.
     */
    private Map<String, Long> preloadEquipesAdByCodigoUnico(Set<String> equipes) {
        if (!CollectionUtils.isEmpty(equipes)) {
            return equipeService.getEquipesAdByCodigoUnico(equipes);
        }

        return Collections.emptyMap();
    }

    /**
     * The list may hold duplicate codes, because preloadTipoUnidadeCache does not deduplicate
     * them.
     */
    private Map<Long, Long> preloadTipoUnidadesByCoMs(List<Long> coMs) {
        if (!CollectionUtils.isEmpty(coMs)) {
            return unidadeSaudeService.getTiposUnidadeByCoMs(coMs);
        }

        return Collections.emptyMap();
    }

    /**
     * The CNS list may contain repeats or nulls, because the callers add every professional's
     * value unchecked.
     */
    private Map<String, Long> preloadProfissionalByCns(List<String> cns) {
        if (!CollectionUtils.isEmpty(cns)) {
            return profissionalService.getProfissionalByCns(cns);
        }

        return Collections.emptyMap();
    }

    private Map<String, Long> preloadProfissionalByCpf(List<String> cpf) {
        if (!CollectionUtils.isEmpty(cpf)) {
            return profissionalService.getProfissionalByCpf(cpf);
        }

        return Collections.emptyMap();
    }

    /**
     * Takes stored lotacao ids, not codes, and maps each id to its list of profile ids.
     */
    private Map<Long, List<Long>> preloadPerfisByLotacao(Set<Long> lotacoes) {
        if (!CollectionUtils.isEmpty(lotacoes)) {
            return lotacaoService.getPerfisByLotacao(lotacoes);
        }

        return Collections.emptyMap();
    }

    /**
     * Receives only non-null, deduplicated IBGE codes taken from professional addresses.
     */
    private Map<String, Long> preloadLocalidadeByIbge(Set<String> ibge) {
        if (!CollectionUtils.isEmpty(ibge)) {
            return enderecoService.getLocalidadeByIbge(ibge);
        }

        return Collections.emptyMap();
    }

    /**
     * Groups subtype/service pairs by subtype, keeping row order inside each list. For example,
     * (5,1), (5,2), (7,1) become {5: [1, 2], 7: [1]}; a repeated pair appears twice in its list.
     */
    private Map<Long, List<Long>> mapTipoServicoPadrao(List<SimpleEntry<Long, Long>> entries) {
        Map<Long, List<Long>> tipoServicoPadrao = new HashMap<>();

        for (SimpleEntry<Long, Long> entry : entries) {
            if (tipoServicoPadrao.containsKey(entry.getKey())) {
                tipoServicoPadrao.get(entry.getKey()).add(entry.getValue());
            } else {
                ArrayList<Long> list = new ArrayList<>();
                list.add(entry.getValue());

                tipoServicoPadrao.put(entry.getKey(), list);
            }
        }

        return tipoServicoPadrao;
    }
}
