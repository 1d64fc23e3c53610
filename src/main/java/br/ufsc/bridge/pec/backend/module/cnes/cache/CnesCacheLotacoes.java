/*
 * Groups lookup tables keyed by CPF, código único, CNES and CBO 2002 code, profile-id lists per
 * CBO and per lotação, plus a few plain lists and one profile id. Every getter returns the field's
 * own collection, so callers fill and read these maps directly and changes are seen by everyone
 * holding the instance.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CnesCacheLotacoes
{
	private final Map<String, Long> profissionalByCpf = new HashMap<>();
	private final Map<String, Long> equipeByCodigoUnico = new HashMap<>();
	private final Map<String, Long> equipeAdByCodigoUnico = new HashMap<>();
	private final Map<String, Long> unidadeSaudeByCnes = new HashMap<>();
	private final Map<String, Long> cboByCodigo2002 = new HashMap<>();
	private final Map<String, Long> lotacaoByCodigoUnico = new HashMap<>();
	/**
	 * Four parallel maps from a CBO 2002 code to profile ids, a general one and one each for Ad,
	 * Ceo and Ubsi; a code absent from a map yields null rather than an empty list.
	 */
	private final Map<String, List<Long>> perfisByCbo2002 = new HashMap<>();
	private final Map<String, List<Long>> perfisAdByCbo2002 = new HashMap<>();
	private final Map<String, List<Long>> perfisCeoByCbo2002 = new HashMap<>();
	private final Map<String, List<Long>> perfisUbsiByCbo2002 = new HashMap<>();
	private final Map<Long, List<Long>> perfisByLotacao = new HashMap<>();
	/**
	 * Plain lists, so membership checks scan every element and duplicates are kept unless callers
	 * avoid them.
	 */
	private final List<String> cpfProfissionaisComAgenda = new ArrayList<>();
	/**
	 * get returns null for a código único never stored, which callers must tell apart from false.
	 */
	private final Map<String, Boolean> atualizaPerfilByCodigoUnico = new HashMap<>();
	private final List<Long> perfisComAgenda = new ArrayList<>();
	private final List<String> cbosEditamCidadao = new ArrayList<>();

	/**
	 * The only scalar value here, null until setIdPerfilEditaAldeado is called.
	 */
	private Long idPerfilEditaAldeado;

	public Map<String, Long> getProfissionalByCpf()
	{
		return profissionalByCpf;
	}

	public Map<String, Long> getEquipeByCodigoUnico()
	{
		return equipeByCodigoUnico;
	}

	public Map<String, Long> getEquipeAdByCodigoUnico()
	{
		return equipeAdByCodigoUnico;
	}

	public Map<String, Long> getUnidadeSaudeByCnes()
	{
		return unidadeSaudeByCnes;
	}

	public Map<String, Long> getCboByCodigo2002()
	{
		return cboByCodigo2002;
	}

	public Map<String, Long> getLotacaoByCodigoUnico()
	{
		return lotacaoByCodigoUnico;
	}

	public Map<String, List<Long>> getPerfisByCbo2002()
	{
		return perfisByCbo2002;
	}

	public Map<String, List<Long>> getPerfisAdByCbo2002()
	{
		return perfisAdByCbo2002;
	}

	public Map<String, List<Long>> getPerfisCeoByCbo2002()
	{
		return perfisCeoByCbo2002;
	}

	public Map<String, List<Long>> getPerfisUbsiByCbo2002()
	{
		return perfisUbsiByCbo2002;
	}

	public Map<Long, List<Long>> getPerfisByLotacao()
	{
		return perfisByLotacao;
	}

	public List<String> getCpfProfissionaisComAgenda()
	{
		return cpfProfissionaisComAgenda;
	}

	public Map<String, Boolean> getAtualizaPerfilByCodigoUnico()
	{
		return atualizaPerfilByCodigoUnico;
	}

	public List<Long> getPerfisComAgenda()
	{
		return perfisComAgenda;
	}

	public List<String> getCbosEditamCidadao()
	{
		return cbosEditamCidadao;
	}

	public Long getIdPerfilEditaAldeado()
	{
		return idPerfilEditaAldeado;
	}

	public void setIdPerfilEditaAldeado(final Long idPerfilEditaAldeado)
	{
		this.idPerfilEditaAldeado = idPerfilEditaAldeado;
	}
}
