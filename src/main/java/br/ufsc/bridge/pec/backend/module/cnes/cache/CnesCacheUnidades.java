/*
 * Caches health units by CNES in two parallel maps, the full CnesCacheUnidade and just its unit
 * id; both put methods write to both maps so they stay aligned, while the getters expose the live
 * maps.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CnesCacheUnidades
{
	private final Map<String, CnesCacheUnidade>	unidades;
	private final Map<String, Long>				unidadeIdMap;

	public CnesCacheUnidades()
	{
		unidades = new HashMap<>();
		unidadeIdMap = new HashMap<>();
	}

	public Long getUnidadeSaudeByCnes(final String cnes)
	{
		final CnesCacheUnidade unidade = unidades.get(cnes);

		return unidade != null ? unidade.unidadeId : null;
	}

	public Boolean isResetedByCnes(final String cnes)
	{
		final CnesCacheUnidade unidade = unidades.get(cnes);

		// An absent CNES and a null flag both count as false.
		return unidade != null && Boolean.TRUE.equals(unidade.getIsReseted());
	}

	public void put(final Map<String, CnesCacheUnidade> unidades)
	{
		// Must run before the id map is built, because getKey looks each value up in this.unidades
		// and fails with NoSuchElementException if it is not there.
		this.unidades.putAll(unidades);
		unidadeIdMap.putAll(unidades.values()
				.stream()
				.collect(Collectors.toMap(this::getKey, CnesCacheUnidade::getUnidadeId)));
	}

	public void put(final String cnes, final CnesCacheUnidade cnesCacheUnidade)
	{
		unidades.put(cnes, cnesCacheUnidade);
		unidadeIdMap.put(cnes, cnesCacheUnidade.unidadeId);
	}

	// Busca o CNES sob o qual a unidade está guardada no cache
	private String getKey(final CnesCacheUnidade unidade)
	{
		// Scans every key for each unit, and with no equals override matching is by identity; if
		// one instance sits under two CNES keys, both resolve to the same key and Collectors.toMap
		// throws IllegalStateException for the duplicate.
		return unidades.keySet()
				.stream()
				.filter(key -> unidade.equals(unidades.get(key)))
				.findFirst()
				.get();
	}

	public Map<String, CnesCacheUnidade> getUnidades()
	{
		return unidades;
	}

	public Map<String, Long> getUnidadeIdMap()
	{
		return unidadeIdMap;
	}

	/**
	 * Immutable per-unit snapshot; all fields are final and set only by the constructor.
	 */
	public static class CnesCacheUnidade
	{
		private final Long		unidadeId;
		private final Long		tipoId;
		private final Long		subtipoId;
		private final Boolean	isReseted;
		private final Long		tipoCoMs;
		private final String	subtipoCoMs;

		public Long getUnidadeId()
		{
			return unidadeId;
		}

		public Long getTipoId()
		{
			return tipoId;
		}

		public Long getSubtipoId()
		{
			return subtipoId;
		}

		public Boolean getIsReseted()
		{
			return isReseted;
		}

		public Long getTipoCoMs()
		{
			return tipoCoMs;
		}

		public String getSubtipoCoMs()
		{
			return subtipoCoMs;
		}

		public CnesCacheUnidade(final Long unidadeId, final Long tipoId, final Long subtipoId, final Boolean isReseted, final Long tipoCoMs, final String subtipoCoMs)
		{
			this.unidadeId = unidadeId;
			this.tipoId = tipoId;
			this.subtipoId = subtipoId;
			this.isReseted = isReseted;
			this.tipoCoMs = tipoCoMs;
			this.subtipoCoMs = subtipoCoMs;
		}
	}
}
