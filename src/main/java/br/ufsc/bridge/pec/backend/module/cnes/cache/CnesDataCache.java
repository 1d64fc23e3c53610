/*
 * Lives for one import. The builder fills it field by field, then CnesProcessor swaps in the unit
 * type and subtype maps generated at the end of the document, and the unit persister is handed the
 * unit cache. The persisters are also given the cache itself. The getters hand out the live
 * collections, not copies, so whatever a caller puts into them is seen by every later reader.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache;

import br.ufsc.bridge.pec.backend.module.configuracao.horariopadrao.ConfiguracaoHorarioAgenda;
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.VinculacaoEquipesCacheDto;

import java.util.AbstractMap.SimpleEntry;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What one CNES import reads again and again, loaded once when the file names its municipality
 * (CnesCacheService.preloadDataCache): the municipality, its agenda settings, the complexities, team types,
 * councils and states by code, and the unit types, subtypes and units as the import finds and saves them.
 */
public class CnesDataCache {

	private String localidadeImportacaoIbge;
	private Long localidadeImportacaoId;
	private ConfiguracaoHorarioAgenda configuracaoHorarios;
	/**
	 * Filled one entry at a time by the builder. A repeated sigla keeps the id put last, so ("A",
	 * 1) followed by ("A", 2) leaves A mapped to 2.
	 */
	private final Map<String, Long> complexidadeBySigla = new HashMap<>();
	private final Map<String, Long> tipoEquipeByCoMs = new HashMap<>();
	/**
	 * A set, so a council id added twice is held once.
	 */
	private final Set<Long> conselhosExistentes = new HashSet<>();
	private final Map<String, Long> ufBySigla = new HashMap<>();
	/**
	 * Not final: the builder replaces this map with the one it is given, keeping that caller's map
	 * itself rather than a copy.
	 */
	private Map<Long, List<Long>> tiposServicoPadraoBySubtipoUnidade = new HashMap<>();
	private Map<Long, List<VinculacaoEquipesCacheDto>> vinculacaoEquipesByEquipePrincipal = new HashMap<>();
	/** Unit type id by its MS code. */
	private Map<Long, Long> tipoUnidade = new HashMap<>();
	/** Unit subtype id by (type id, subtype MS code). */
	private Map<SimpleEntry<Long, String>, Long> subtipoUnidade = new HashMap<>();
	/**
	 * Starts as an empty instance, so getCacheUnidades returns null only if the builder sets null.
	 * CnesProcessor.process hands this instance to the unit persister to fill.
	 */
	private CnesCacheUnidades cacheUnidades = new CnesCacheUnidades();

	public static CnesDataCacheBuilder builder() {
		return new CnesDataCacheBuilder();
	}

	public String getLocalidadeImportacaoIbge() {
		return localidadeImportacaoIbge;
	}

	public Long getLocalidadeImportacaoId() {
		return localidadeImportacaoId;
	}

	public ConfiguracaoHorarioAgenda getConfiguracaoHorarios() {
		return configuracaoHorarios;
	}

	public Map<String, Long> getComplexidadeBySigla() {
		return complexidadeBySigla;
	}

	public Map<String, Long> getTipoEquipeByCoMs() {
		return tipoEquipeByCoMs;
	}

	public Set<Long> getConselhosExistentes() {
		return conselhosExistentes;
	}

	public Map<String, Long> getUfBySigla() {
		return ufBySigla;
	}

	public Map<Long, List<Long>> getTiposServicoPadraoBySubtipoUnidade() {
		return tiposServicoPadraoBySubtipoUnidade;
	}

	public Map<Long, List<VinculacaoEquipesCacheDto>> getVinculacaoEquipesByEquipePrincipal() {
		return vinculacaoEquipesByEquipePrincipal;
	}

	public Map<Long, Long> getTipoUnidade() {
		return tipoUnidade;
	}

	/**
	 * CnesProcessor.process calls this with the map from tipoUnidadePersister.generateCache,
	 * replacing whatever the builder set, before any unit type is persisted.
	 */
	public void setTipoUnidade(final Map<Long, Long> tipoUnidade) {
		this.tipoUnidade = tipoUnidade;
	}

	public Map<SimpleEntry<Long, String>, Long> getSubtipoUnidade() {
		return subtipoUnidade;
	}

	public void setSubtipoUnidade(final Map<SimpleEntry<Long, String>, Long> subtipoUnidade) {
		this.subtipoUnidade = subtipoUnidade;
	}

	public CnesCacheUnidades getCacheUnidades() {
		return cacheUnidades;
	}

	public static class CnesDataCacheBuilder {

		/**
		 * The builder writes straight into one cache instance rather than collecting values. As a
		 * result, build returns that same object every time, and any builder call after build
		 * changes the cache already handed out.
		 */
		private final CnesDataCache cache = new CnesDataCache();

		public CnesDataCacheBuilder localidadeImportacaoIbge(final String ibge) {
			cache.localidadeImportacaoIbge = ibge;
			return this;
		}

		public CnesDataCacheBuilder localidadeImportacaoId(final Long id) {
			cache.localidadeImportacaoId = id;
			return this;
		}

		public CnesDataCacheBuilder configuracaoHorarios(final ConfiguracaoHorarioAgenda configuracaoHorarios) {
			cache.configuracaoHorarios = configuracaoHorarios;
			return this;
		}

		public CnesDataCacheBuilder complexidadeBySigla(final String sigla, final Long id) {
			cache.complexidadeBySigla.put(sigla, id);
			return this;
		}

		public CnesDataCacheBuilder tipoEquipeByCoMs(final String codigoMs, final Long id) {
			cache.tipoEquipeByCoMs.put(codigoMs, id);
			return this;
		}

		public CnesDataCacheBuilder conselhoExistente(final Long id) {
			cache.conselhosExistentes.add(id);
			return this;
		}

		public CnesDataCacheBuilder ufBySigla(final String sigla, final Long id) {
			cache.ufBySigla.put(sigla, id);
			return this;
		}

		public CnesDataCacheBuilder tiposServicoPadraoBySubtipoUnidade(final Map<Long, List<Long>> tiposServico) {
			cache.tiposServicoPadraoBySubtipoUnidade = tiposServico;
			return this;
		}

		/**
		 * The copy is shallow: the map is new, but its lists are still the caller's own.
		 */
		public CnesDataCacheBuilder vinculacaoEquipesByEquipePrincipal(final Map<Long, List<VinculacaoEquipesCacheDto>> vinculacoes) {
			// the import takes the links it finds in the file off this map
			cache.vinculacaoEquipesByEquipePrincipal = new HashMap<>(vinculacoes);
			return this;
		}

		public CnesDataCacheBuilder tipoUnidade(final Map<Long, Long> tipoUnidade) {
			cache.tipoUnidade = tipoUnidade;
			return this;
		}

		public CnesDataCacheBuilder subtipoUnidade(final Map<SimpleEntry<Long, String>, Long> subtipoUnidade) {
			cache.subtipoUnidade = subtipoUnidade;
			return this;
		}

		public CnesDataCacheBuilder cacheUnidades(final CnesCacheUnidades cacheUnidades) {
			cache.cacheUnidades = cacheUnidades;
			return this;
		}

		/**
		 * No field is checked here; the IBGE code, id and agenda settings stay null when never
		 * set.
		 */
		public CnesDataCache build() {
			return cache;
		}
	}
}
