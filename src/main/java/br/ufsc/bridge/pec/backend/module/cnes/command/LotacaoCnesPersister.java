/*
 * Imports CNES lotações for professionals already handled in an import run, and does so only when
 * the installation type is PRONTUARIO. For each professional, each lotação is checked against a
 * preloaded cache and failures are recorded as import details. Lotações that pass, and whose
 * cached update flag is not FALSE, are converted to forms, counted as new or updated, and saved.
 * The cache is shared state: persist stores each saved id under its unique code, and persistPerfis
 * and persistAgendaPadrao then read those ids. Profiles added to a lotação are also written back
 * to the cache, so later checks in the same run see them.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.backend.module.agenda.helper.ConfiguracaoAgendaHelper;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheLotacoes;
import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheUnidades;
import br.ufsc.bridge.pec.backend.module.cnes.cache.ImportacaoCnesStats;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.ProfissionalCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidatorWrapper;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.LotacaoDetalheImportacao;
import br.ufsc.bridge.pec.backend.module.cnes.model.LotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.ProfissionalCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.ValidationResult;
import br.ufsc.bridge.pec.backend.module.cnes.model.converter.LotacaoCnesDto2Form;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.LotacaoCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.LotacaoPerfilCnesInputDto;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesCacheService;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;
import br.ufsc.bridge.pec.backend.module.cnes.validator.CnesValidators;
import br.ufsc.bridge.pec.backend.module.cnes.validator.LotacaoCnesValidator;
import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;
import br.ufsc.bridge.pec.model.configuracao.TipoInstalacao;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.perfil.GrupoPerfilPadrao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class LotacaoCnesPersister {

	@Autowired
	@Lazy
	private CnesService service;

	@Autowired
	private CnesCacheService cacheService;

	@Autowired
	private LotacaoCnesValidator validator;

	@Autowired
	private LotacaoCnesDto2Form converter;

	@Autowired
	private AgendaPadraoCreate agendaPadraoCreate;

	@Autowired
	private AddPerfisLotacao addPerfisLotacao;

	@Autowired
	private Configuracao configuracao;

	/**
	 * Spring runs the whole loop in one transaction when the call goes through the proxy. The same
	 * list is returned; only the detail objects inside it may have been changed.
	 */
	@Transactional
	public List<ProfissionalCnesContext> persistLotacoes(CnesContext context, List<ProfissionalCnesContext> profissionais) {
		if (TipoInstalacao.PRONTUARIO.equals(configuracao.get(Configuracao.tipoInstalacao))) {
			// Loaded once for all professionals of the municipality. It is then read and updated
			// for each of them in turn.
			CnesCacheLotacoes cache = cacheService.preloadLotacaoCache(context.getMunicipioImportacaoId(), profissionais, context.getCache().getCacheUnidades());
			profissionais.forEach(profissionalCnesContext -> {

				// Lotações with any validation detail are dropped after collectDetalhes has had
				// the chance to record them.
				List<LotacaoCnesDto> lotacoesPersistidas = profissionalCnesContext.getLotacoes()
						.stream()
						.map(lotacaoCnesDto -> validate(cache, profissionalCnesContext.getProfissional(), lotacaoCnesDto))
						.map(validatioResult -> collectDetalhes(context, validatioResult, profissionalCnesContext))
						.filter(validationResult -> validationResult.getValidationDetails().isEmpty())
						.map(ValidationResult::getDados)
						.filter(lotacaoCnesDto -> !Boolean.FALSE.equals(cache.getAtualizaPerfilByCodigoUnico().get(lotacaoCnesDto.getCodigoUnico())))
						.collect(Collectors.toList());

				// Saving must come before the two calls below, because they look up each lotação
				// id by unique code in the cache that persist fills.
				lotacoesPersistidas.stream()
						.map(lotacaoCnesDto -> convert(profissionalCnesContext.getProfissional(), cache, lotacaoCnesDto))
						.map(lotacaoCnesFormDto -> collectStats(context, lotacaoCnesFormDto))
						.forEach(lotacaoCnesFormDto -> persist(cache, lotacaoCnesFormDto));

				persistPerfis(cache, lotacoesPersistidas, context.getCache().getCacheUnidades());

				persistAgendaPadrao(context, cache, profissionalCnesContext, lotacoesPersistidas);

			});
		}

		return profissionais;
	}

	/**
	 * A professional whose CPF is not in the cache gets one error, and the detailed validator is
	 * skipped for that case. An empty details list in the result means the lotação is valid.
	 */
	public ValidationResult<LotacaoCnesDto> validate(CnesCacheLotacoes cache, ProfissionalCnesDto profissionalCnesDto, LotacaoCnesDto lotacaoCnesDto) {
		ValidatorWrapper<LotacaoCnesDto> erros = CnesValidators.forObject(lotacaoCnesDto);

		if (!cache.getProfissionalByCpf().containsKey(profissionalCnesDto.getCpf())) {
			erros.error("Profissional não importado");
		} else {
			validator.validate(cache, lotacaoCnesDto, erros);
		}
		return new ValidationResult<>(lotacaoCnesDto, erros.getDetalhes());
	}

	/**
	 * Details are stored only for failed lotações, and only when the run collects details. The
	 * result is returned unchanged either way, so the filter that follows still drops the failure.
	 */
	public ValidationResult<LotacaoCnesDto> collectDetalhes(CnesContext context, ValidationResult<LotacaoCnesDto> validationResult, ProfissionalCnesContext profissionalCnesContext) {
		if (!validationResult.getValidationDetails().isEmpty() && context.getDetalhes().getContent().collectDetalhes()) {
			LotacaoDetalheImportacao detalheImportacao = new LotacaoDetalheImportacao(validationResult.getDados());
			detalheImportacao.setValidacoes(validationResult.getValidationDetails());
			profissionalCnesContext.getDetalheImportacao().getLotacoes().add(detalheImportacao);
		}
		return validationResult;
	}

	/**
	 * The CPF lookup finds an id, because validate rejected every lotação whose professional's CPF
	 * was missing from this cache.
	 */
	public LotacaoCnesFormDto convert(ProfissionalCnesDto currentProfissional, CnesCacheLotacoes cache, LotacaoCnesDto lotacaoCnesDto) {
		Long profissionalId = cache.getProfissionalByCpf().get(currentProfissional.getCpf());
		return converter.execute(profissionalId, cache, lotacaoCnesDto);
	}

	/**
	 * A form with an id counts as an updated lotação, and one without an id counts as a new
	 * lotação.
	 */
	public LotacaoCnesFormDto collectStats(CnesContext context, LotacaoCnesFormDto form) {
		ImportacaoCnesStats stats = context.getStats();
		if (form.getId() != null) {
			stats.addLotacaoAtualizada();
		} else {
			stats.addLotacaoNova();
		}
		return form;
	}

	public void persist(CnesCacheLotacoes cache, LotacaoCnesFormDto form) {
		Lotacao lotacao = service.saveLotacao(form);
		// The key is the unique code of the saved entity, so persistPerfis and persistAgendaPadrao
		// find the id that was just written.
		cache.getLotacaoByCodigoUnico().put(lotacao.getCodigoUnico(), lotacao.getId());
	}

	/**
	 * Picks the default profiles for each lotação by CBO, adds only those it does not already
	 * have, and records the result in the cache. For example, CBO profiles {1,2,3} with existing
	 * [2] gives {1,3}, which are added, and the cache becomes [2,1,3]. If nothing is new, no call
	 * is made.
	 */
	public void persistPerfis(CnesCacheLotacoes cache, List<LotacaoCnesDto> lotacoes, CnesCacheUnidades cnesCacheUnidades) {
		lotacoes.forEach(lotacao -> {
			Long lotacaoId = cache.getLotacaoByCodigoUnico().get(lotacao.getCodigoUnico());
			// The key combines the unit's CNES code and the team INE. A non-null id selects the AD
			// branch, but only when the unit is neither CEO nor UBSI.
			Long equipeAdId = cache.getEquipeAdByCodigoUnico().get(EquipeUtil.createCodigoUnico(lotacao.getUnidadeSaudeCnes(), lotacao.getEquipeIne()));
			CnesCacheUnidades.CnesCacheUnidade cacheUnidade = cnesCacheUnidades.getUnidades().get(lotacao.getUnidadeSaudeCnes());

			List<Long> perfisByCbo;
			// Each special map falls back to the general map by CBO, and then to an empty list,
			// when the CBO has no entry.
			if (GrupoPerfilPadrao.isCeoByCoMs(cacheUnidade.getTipoCoMs(), cacheUnidade.getSubtipoCoMs())) {
				perfisByCbo = cache.getPerfisCeoByCbo2002().getOrDefault(lotacao.getCbo2002(), cache.getPerfisByCbo2002().getOrDefault(lotacao.getCbo2002(), Collections.emptyList()));
			} else if (GrupoPerfilPadrao.isUbsiByCoMs(cacheUnidade.getTipoCoMs(), cacheUnidade.getSubtipoCoMs())) {
				// The list is copied so that adding the aldeado profile below does not change the
				// list held in the cache.
				perfisByCbo = new ArrayList<>(cache.getPerfisUbsiByCbo2002().getOrDefault(lotacao.getCbo2002(), cache.getPerfisByCbo2002().getOrDefault(lotacao.getCbo2002(), new ArrayList<>())));
				if (cache.getCbosEditamCidadao().contains(lotacao.getCbo2002()) && cache.getIdPerfilEditaAldeado() != null) {
					perfisByCbo.add(cache.getIdPerfilEditaAldeado());
				}
			} else if (equipeAdId != null) {
				perfisByCbo = cache.getPerfisAdByCbo2002().getOrDefault(lotacao.getCbo2002(), cache.getPerfisByCbo2002().getOrDefault(lotacao.getCbo2002(), Collections.emptyList()));
			} else {
				perfisByCbo = cache.getPerfisByCbo2002().getOrDefault(lotacao.getCbo2002(), Collections.emptyList());
			}

			List<Long> perfisExistentes = cache.getPerfisByLotacao().getOrDefault(lotacaoId, Collections.emptyList());
			// Using a set removes duplicates, and removing the existing profiles leaves only the
			// ones that still need to be added.
			Set<Long> novosPerfis = new HashSet<>(perfisByCbo);
			perfisExistentes.forEach(novosPerfis::remove);
			if (!novosPerfis.isEmpty()) {
				LotacaoPerfilCnesInputDto lotacaoPerfil = new LotacaoPerfilCnesInputDto();
				lotacaoPerfil.setLotacaoId(lotacaoId);
				lotacaoPerfil.setPerfis(novosPerfis);
				addPerfisLotacao.execute(lotacaoPerfil);
				List<Long> perfisLotacao = new ArrayList<>();
				perfisLotacao.addAll(perfisExistentes);
				perfisLotacao.addAll(novosPerfis);
				// The cache is updated so that persistAgendaPadrao and later lotações see the
				// profiles just added.
				cache.getPerfisByLotacao().put(lotacaoId, perfisLotacao);
			}
		});
	}

	/**
	 * Creates a default agenda only when schedule hours are configured, exactly one lotação was
	 * saved this run, the CPF has no agenda yet, and some profile of those lotações uses an
	 * agenda.
	 */
	private void persistAgendaPadrao(CnesContext context, CnesCacheLotacoes cache, ProfissionalCnesContext profissionalCnesContext, List<LotacaoCnesDto> lotacaoPersistidas) {
		ConfiguracaoHorarioAgenda configuracaoHorarios = context.getCache().getConfiguracaoHorarios();
		String cpf = profissionalCnesContext.getProfissional().getCpf();
		// True if any profile of any lotação saved this run is in the set of profiles with an
		// agenda. With no lotações it is false.
		boolean possuiPerfilComAgenda = lotacaoPersistidas.stream()
				.map(LotacaoCnesDto::getCodigoUnico)
				.map(uuidLotacao -> cache.getLotacaoByCodigoUnico().get(uuidLotacao))
				.flatMap(idLotacao -> cache.getPerfisByLotacao().getOrDefault(idLotacao, Collections.emptyList()).stream())
				.anyMatch(idPerfil -> cache.getPerfisComAgenda().contains(idPerfil));

		if (ConfiguracaoAgendaHelper.hasConfiguracaoAgenda(configuracaoHorarios) && lotacaoPersistidas.size() == 1 &&
				!cache.getCpfProfissionaisComAgenda().contains(cpf) && possuiPerfilComAgenda) {
			Long lotacaoId = cache.getLotacaoByCodigoUnico().get(lotacaoPersistidas.get(0).getCodigoUnico());
			agendaPadraoCreate.execute(configuracaoHorarios, lotacaoId);
		} else if (!cache.getCpfProfissionaisComAgenda().contains(cpf) && lotacaoPersistidas.size() > 1 &&
				possuiPerfilComAgenda && context.getDetalhes().getContent().collectProfissionalSemAgendaConfigurada()) {
			profissionalCnesContext.getDetalheImportacao().setAgendaNaoConfigurada(true);
		}
	}

	public LotacaoCnesPersister(final CnesService service, final CnesCacheService cacheService, final LotacaoCnesValidator validator, final LotacaoCnesDto2Form converter,
			final AgendaPadraoCreate agendaPadraoCreate, final AddPerfisLotacao addPerfisLotacao, final Configuracao configuracao) {
		super();
		this.service = service;
		this.cacheService = cacheService;
		this.validator = validator;
		this.converter = converter;
		this.agendaPadraoCreate = agendaPadraoCreate;
		this.addPerfisLotacao = addPerfisLotacao;
		this.configuracao = configuracao;
	}

	public LotacaoCnesPersister() {
		super();
	}

}
