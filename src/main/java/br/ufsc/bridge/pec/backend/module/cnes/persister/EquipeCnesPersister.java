/*
 * Saves the teams of one unit being imported. persist finds the unit id in the team cache by CNES
 * and validates each team. It then builds a form whose id is looked up by unique code and whose
 * type comes from getTipoEquipeId. Each team is counted as new or updated and saved through
 * CnesService. The saved id and active flag are then written back into the cache for later steps
 * of the same import.
 */
package br.ufsc.bridge.pec.backend.module.cnes.persister;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheEquipes;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidatorWrapper;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.EquipeDetalheImportacao;
import br.ufsc.bridge.pec.backend.module.cnes.model.EquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.EquipeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.TipoEquipeFormDto;
import br.ufsc.bridge.pec.backend.module.cnes.service.CnesService;
import br.ufsc.bridge.pec.backend.module.cnes.util.CnesUtil;
import br.ufsc.bridge.pec.backend.module.cnes.validator.CnesValidators;
import br.ufsc.bridge.pec.backend.module.cnes.validator.EquipeCnesValidator;
import br.ufsc.bridge.pec.backend.module.equipe.model.EquipeCacheDto;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;
import br.ufsc.bridge.pec.model.equipe.Equipe;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Saves the teams of one unit of the file: each valid team is created or updated (by its unique code, CNES and INE),
 * under its type (created when the file brings a new one), and the team cache learns its id and whether it is active;
 * an invalid team is left out and, while details are collected, recorded under its unit.
 */
@Component
public class EquipeCnesPersister {

	@Autowired
	@Lazy
	private CnesService service;
	@Autowired
	private EquipeCnesValidator validator;

	public void persist(CnesContext context, CnesCacheEquipes cache, UnidadeSaudeCnesContext unidadeSaudeCnesContext) {
		String cnes = unidadeSaudeCnesContext.getUnidadeSaude().getCnes();
		// With the unit missing from the cache, none of its teams are saved, valid or not, and no
		// details are recorded for them.
		Long unidadeSaudeId = cache.getUnidadeSaudeByCnes().get(cnes);
		if (unidadeSaudeId == null) {
			// the unit was not imported
			return;
		}
		for (EquipeCnesDto equipe : unidadeSaudeCnesContext.getEquipes()) {
			ValidatorWrapper<EquipeCnesDto> errors = CnesValidators.forObject(equipe);
			validator.validate(equipe, errors);
			// Any validation detail rejects the team. The team is recorded only when the import
			// collects details, and it is skipped either way.
			if (!errors.getDetalhes().isEmpty()) {
				if (context.getDetalhes().getContent().collectDetalhes()) {
					EquipeDetalheImportacao detalhe = new EquipeDetalheImportacao(equipe);
					detalhe.setValidacoes(errors.getDetalhes());
					unidadeSaudeCnesContext.getDetalheImportacao().getEquipes().add(detalhe);
				}
				continue;
			}

			// The same CNES-and-INE code keys both the id lookup here and the write-back after
			// saving, so the same INE under another unit is a different team.
			String codigoUnico = EquipeUtil.createCodigoUnico(cnes, equipe.getIne());
			EquipeCnesFormDto form = new EquipeCnesFormDto();
			form.setId(cache.getEquipeId(codigoUnico));
			form.setArea(equipe.getArea());
			form.setIne(equipe.getIne());
			form.setNome(equipe.getNome());
			form.setTipoEquipeId(getTipoEquipeId(context, cache, equipe));
			form.setUnidadeSaudeId(unidadeSaudeId);
			form.setDataDesativacao(equipe.getDataDesativacao() != null ? CnesUtil.parse(equipe.getDataDesativacao()) : null);
			// A cached id counts the team as updated, and no id as new.
			if (form.getId() != null) {
				context.getStats().addEquipeAtualizada();
			} else {
				context.getStats().addEquipeNova();
			}

			Equipe salva = service.saveEquipe(form);
			// The cache is refreshed after every save with the saved team's id and active flag.
			cache.getEquipeByCodigoUnico().put(codigoUnico, new EquipeCacheDto(salva.getId(), salva.getAtivo()));
			cache.getIsEquipeAtivaByCodigoUnico().put(codigoUnico, salva.getAtivo());
			// This map is keyed by INE alone, unlike the other two, so two units sharing an INE
			// leave the id saved last.
			cache.getIdEquipesByIne().put(salva.getIne(), salva.getId());
		}
	}

	/**
	 * Resolves the type in order: the import-wide cache by MS code, then the types this import
	 * already created, and otherwise a new type from the file's sigla and description.
	 */
	private Long getTipoEquipeId(CnesContext context, CnesCacheEquipes cache, EquipeCnesDto equipe) {
		Long id = context.getCache().getTipoEquipeByCoMs().get(equipe.getTipoEquipeCoMs());
		if (id == null) {
			id = cache.getTipoEquipeByCodigo().get(equipe.getTipoEquipeCoMs());
		}
		if (id == null) {
			TipoEquipeFormDto tipo = new TipoEquipeFormDto();
			tipo.setCodigoMs(equipe.getTipoEquipeCoMs());
			tipo.setSigla(equipe.getSigla());
			tipo.setNome(equipe.getDescricao());
			tipo.setDescricao(equipe.getDescricao());
			id = service.saveTipoEquipe(tipo).getId();
			// Remembering the new id makes a later team with the same unknown code reuse this type
			// instead of creating another.
			cache.getTipoEquipeByCodigo().put(equipe.getTipoEquipeCoMs(), id);
		}
		return id;
	}
}
