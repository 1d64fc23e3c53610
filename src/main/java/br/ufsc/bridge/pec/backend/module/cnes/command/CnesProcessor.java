/*
 * CnesProducer is an inner class, so each producer reaches this processor's beans while keeping
 * its own per-import state: the context and two lists that grow in file order. Calls must come in
 * this order: start, then the identification send, which stores the import id that concluir later
 * loads by, then any number of unit and professional sends, then finish once. Unit and
 * professional sends only add to memory, and all saving waits for finish.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesDataCache;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.ProfissionalCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.IdentificacaoCnesInputDto;
import br.ufsc.bridge.pec.backend.module.cnes.processor.EquipesComVinculacaoEquipesCnesProcessor;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;
import br.ufsc.bridge.pec.backend.module.graphql.cnes.subscription.ImportacaoCnesPublisher;
import br.ufsc.bridge.pec.model.cnes.Cnes;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Runs one CNES import as the file is read (CnesSaxHandler): the identification opens the import record, the units
 * and professionals are gathered, and at the end of the document they are saved in order (unit types and subtypes,
 * units, teams and their links, professionals, lotações), what the file no longer holds is deactivated, and the
 * import is concluded (with the error that stopped it, if any) and published.
 */
@Component
public class CnesProcessor {

	/**
	 * Resolved through a lazy proxy, so the service bean is looked up on first use rather than
	 * when this component is created.
	 */
	@Autowired
	@Lazy
	private CnesService service;
	@Autowired
	private TipoUnidadeCnesPersister tipoUnidadePersister;
	@Autowired
	private SubtipoUnidadeCnesPersister subtipoUnidadePersister;
	@Autowired
	private UnidadeSaudeCnesPersister unidadeSaudePersister;
	@Autowired
	private EquipesComVinculacaoEquipesCnesProcessor equipesProcessor;
	@Autowired
	private ProfissionalCnesPersister profissionalPersister;
	@Autowired
	private LotacaoCnesPersister lotacaoPersister;
	@Autowired
	private ImportacaoCnesPublisher publisher;

	/**
	 * The CNES version last imported for the municipality, or null.
	 */
	public String loadVersao(Long municipioId) {
		Cnes cnes = service.loadCnes(municipioId);
		return cnes != null ? cnes.getVersao() : null;
	}

	public void salvarVersao(Long municipioId, String versao) {
		service.saveVersaoCnes(municipioId, versao);
	}

	public CnesProducer start(CnesContext context) {
		return new CnesProducer(context);
	}

	private void process(CnesContext context, List<UnidadeSaudeCnesContext> unidades, List<ProfissionalCnesContext> profissionais) {
		Long municipioId = context.getMunicipioImportacaoId();
		try {
			CnesDataCache cache = context.getCache();
			// Both maps are generated and set before the persist calls that receive the cache,
			// replacing whatever the builder put there.
			cache.setTipoUnidade(tipoUnidadePersister.generateCache(unidades));
			cache.setSubtipoUnidade(subtipoUnidadePersister.generateCache());
			tipoUnidadePersister.persistTipoUnidade(unidades, cache);
			subtipoUnidadePersister.persistSubtipoUnidade(unidades, cache);

			// what the file still holds is activated again as it is saved
			service.desativarUnidades(municipioId);
			service.desativarEquipes(municipioId);
			service.desativarLotacoes(municipioId);

			unidadeSaudePersister.generateCache(unidades, cache.getCacheUnidades());
			unidadeSaudePersister.persistUnidades(context, unidades);
			equipesProcessor.process(context, unidades);
			profissionalPersister.persistProfissionais(context, profissionais);
			lotacaoPersister.persistLotacoes(context, profissionais);

			// These run only after every persist step, so they work on the active flags as this
			// import left them.
			service.desativarAtoresPapeisDeEquipesInativas(municipioId);
			service.desativarEstagiosDeLotacoesInativas(municipioId);
			service.desativarLotacoesDeProfissionaisComLotacoesImportadasInativas(municipioId);
			service.removerAgendasFixadasLotacoesInativas(municipioId);
			service.removerVinculacoesInativasDasEquipes(context);
			service.removerVinculacoesServicosDasUnidadesInativas();

			// Details are collected after all saving, and only from units and professionals that
			// report some. With three units of which one has details, one entry is added. An
			// earlier failure skips this step, so a failed import records none of them.
			unidades.stream().filter(UnidadeSaudeCnesContext::hasDetalhes)
					.forEach(unidade -> context.getDetalhes().getContent().getUnidadesSaude().add(unidade.getDetalheImportacao()));
			profissionais.stream().filter(ProfissionalCnesContext::hasDetalhes)
					.forEach(profissional -> context.getDetalhes().getContent().getProfissionais().add(profissional.getDetalheImportacao()));
			concluir(context, null);
		} catch (RuntimeException e) {
			// Only RuntimeException is caught. The import is concluded with it and published, then
			// the exception is rethrown so the caller still sees the failure.
			concluir(context, e);
			throw e;
		}
	}

	private void concluir(CnesContext context, Throwable throwable) {
		service.concluirImportacao(context, throwable);
		// The import is loaded again after concluding, so what is published carries the concluded
		// state.
		publisher.publish(service.load(context.getImportacaoId()));
	}

	/**
	 * Receives what the handler reads from one file.
	 */
	public class CnesProducer {

		private final CnesContext context;
		private final List<UnidadeSaudeCnesContext> unidades = new ArrayList<>();
		private final List<ProfissionalCnesContext> profissionais = new ArrayList<>();

		CnesProducer(CnesContext context) {
			this.context = context;
		}

		/**
		 * The identification DTO's fields are not read here. Only the returned import's id is
		 * kept, and concluir needs it later.
		 */
		public void send(IdentificacaoCnesInputDto identificacao) {
			context.setImportacaoId(service.iniciarImportacao(context).getId());
		}

		public void send(UnidadeSaudeCnesContext unidade) {
			unidades.add(unidade);
		}

		public void send(ProfissionalCnesContext profissional) {
			profissionais.add(profissional);
		}

		/**
		 * The lists are not cleared, so a second call would process the same units and
		 * professionals again.
		 */
		public void finish() {
			process(context, unidades, profissionais);
		}
	}
}
