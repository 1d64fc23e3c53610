/*
 * Holds three mutable lookup maps, professional ids by CPF and by CNS and localidade ids by IBGE
 * code, whose getters hand out the live maps for callers to fill and read.
 */
package br.ufsc.bridge.pec.backend.module.cnes.cache;

import java.util.HashMap;
import java.util.Map;

public class CnesCacheProfissionais
{
	private Map<String, Long> profissionalByCpf = new HashMap<>();

	public Map<String, Long> getProfissionalByCpf()
	{
		return profissionalByCpf;
	}

	private Map<String, Long> profissionalByCns = new HashMap<>();

	public Map<String, Long> getProfissionalByCns()
	{
		return profissionalByCns;
	}

	private Map<String, Long> localidadeByIbge = new HashMap<>();

	public Map<String, Long> getLocalidadeByIbge()
	{
		return localidadeByIbge;
	}
}
