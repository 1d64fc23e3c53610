/*
 * Builds the form for one lotação by resolving its codes through the lotação cache. The lotação is
 * found by unique code, the unit by CNES, the team by the unit-and-INE unique code and the CBO by
 * its 2002 code. Any code missing from the cache yields a null id.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.converter;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheLotacoes;
import br.ufsc.bridge.pec.backend.module.cnes.model.LotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.LotacaoCnesFormDto;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;

import org.springframework.stereotype.Component;

/**
 * A validated lotação of the file as it is saved: its id (when known by its unique code), its unit, team and CBO by
 * id.
 */
@Component
public class LotacaoCnesDto2Form {

	public LotacaoCnesFormDto execute(Long profissionalId, CnesCacheLotacoes cache, LotacaoCnesDto dto) {
		LotacaoCnesFormDto form = new LotacaoCnesFormDto();
		form.setId(dto.getCodigoUnico() != null ? cache.getLotacaoByCodigoUnico().get(dto.getCodigoUnico()) : null);
		form.setProfissionalId(profissionalId);
		form.setUnidadeSaudeId(cache.getUnidadeSaudeByCnes().get(dto.getUnidadeSaudeCnes()));
		// A team is looked up only when the lotação names an INE. Its key joins the unit's CNES
		// with the INE, the same way EquipeCnesPersister keys the teams it saves.
		form.setEquipeId(dto.getEquipeIne() != null ? cache.getEquipeByCodigoUnico().get(EquipeUtil.createCodigoUnico(dto.getUnidadeSaudeCnes(), dto.getEquipeIne())) : null);
		form.setCboId(cache.getCboByCodigo2002().get(dto.getCbo2002()));
		return form;
	}
}
