package br.ufsc.bridge.pec.backend.module.cnes.cache;

import br.ufsc.bridge.pec.backend.module.equipe.model.EquipeCacheDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup maps for a CNES import. The getters return the internal maps themselves, so callers fill
 * and read them directly.
 */
public class CnesCacheEquipes
{
	/**
	 * Cache que relaciona:
	 * <b>Código do Tipo de Equipe (TP_EQUIPE)</b>
	 * <b>Id do Tipo de Equipe</b>
	 */
	private final Map<String, Long> tipoEquipeByCodigo = new HashMap<>();

	/**
	 * Cache que relaciona:
	 * <b>Código Único</b>
	 * <b>Equipe</b>
	 */
	private final Map<String, EquipeCacheDto> equipeByCodigoUnico = new HashMap<>();

	/**
	 * Cache que relaciona:
	 * <b>Código INE</b>
	 * <b>Id da Equipe (PK)</b>
	 */
	private final Map<String, Long> idEquipesByIne = new HashMap<>();

	/**
	 * Cache de unidades. Possui apenas ID e CNES.
	 */
	private final Map<String, Long> unidadeSaudeByCnes = new HashMap<>();

	/**
	 * Cache que relaciona:
	 * <b>Código Único</b>
	 * <b>EQUIPE EM ATIVO?</b>.
	 */
	private final Map<String, Boolean> isEquipeAtivaByCodigoUnico = new HashMap<>();

	//@formatter:off
	/**
	 * Obtém o ID da equipe (PK) através do código único
	 * @param codigoUnico código único da equipe
	 * @return Long Id da Equipe, ou null se não estiver no cache
	 */
	public Long getEquipeId(final String codigoUnico)
	{
		// Null means the code is not cached; a cached entry whose id is null also gives null.
		final EquipeCacheDto equipe = equipeByCodigoUnico.get(codigoUnico);
		return equipe != null ? equipe.getId() : null;
	}
	//@formatter:on

	public Map<String, Long> getTipoEquipeByCodigo()
	{
		return tipoEquipeByCodigo;
	}

	public Map<String, EquipeCacheDto> getEquipeByCodigoUnico()
	{
		return equipeByCodigoUnico;
	}

	public Map<String, Long> getIdEquipesByIne()
	{
		return idEquipesByIne;
	}

	public Map<String, Long> getUnidadeSaudeByCnes()
	{
		return unidadeSaudeByCnes;
	}

	public Map<String, Boolean> getIsEquipeAtivaByCodigoUnico()
	{
		return isEquipeAtivaByCodigoUnico;
	}
}
