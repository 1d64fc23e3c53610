/*
 * Links one main team of a unit to each team the file lists under it. The import-wide list of old
 * links, keyed by main team id, is shared state. Every link found again is taken off that list, so
 * what remains are links the file no longer has. A link not on the list is persisted as new and
 * counted. Teams are found by the unit's CNES plus INE, so they must already be in the team cache.
 */
package br.ufsc.bridge.pec.backend.module.cnes.persister;

import br.ufsc.bridge.pec.backend.module.cnes.cache.CnesCacheEquipes;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.CnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.ValidatorWrapper;
import br.ufsc.bridge.pec.backend.module.cnes.detalhes.v1.VinculacaoEquipeDetalheImportacao;
import br.ufsc.bridge.pec.backend.module.cnes.model.VinculacaoEquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.validator.CnesValidators;
import br.ufsc.bridge.pec.backend.module.cnes.validator.VinculacaoEquipesCnesValidator;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;
import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.VinculacaoEquipesCacheDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.vinculacao.VinculacaoEquipes;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Saves the links of one main team of a unit to the teams the file lists under it. A link that already exists is
 * taken off the import's list of old links (whatever stays on it is removed at the end of the import); a new one is
 * created; an invalid one (an inactive team) is left out and, while details are collected, recorded under the unit.
 */
@Component
@RequiredArgsConstructor
public class VinculacaoEquipesCnesPersister {

	private final DAO dao;
	private final VinculacaoEquipesCnesValidator validator;

	public void persist(String ineEquipePrincipal, Set<String> inesEquipesVinculadas, CnesCacheEquipes cache,
			UnidadeSaudeCnesContext unidadeSaudeCnesContext, CnesContext context) {
		String cnes = unidadeSaudeCnesContext.getUnidadeSaude().getCnes();
		// This id is resolved once for all linked teams; when it is null, every valid link is
		// skipped below.
		Long equipePrincipalId = cache.getEquipeId(EquipeUtil.createCodigoUnico(cnes, ineEquipePrincipal));
		Map<Long, List<VinculacaoEquipesCacheDto>> vinculacoesAntigas = context.getCache().getVinculacaoEquipesByEquipePrincipal();

		// Because this is a Set, each linked INE is handled only once per main team.
		for (String ineEquipeVinculada : inesEquipesVinculadas) {
			VinculacaoEquipeCnesDto vinculacao = new VinculacaoEquipeCnesDto(ineEquipePrincipal, ineEquipeVinculada);
			ValidatorWrapper<VinculacaoEquipeCnesDto> errors = CnesValidators.forObject(vinculacao);
			validator.validate(vinculacao, errors, cache, cnes);
			if (!errors.getDetalhes().isEmpty()) {
				if (context.getDetalhes().getContent().collectDetalhes()) {
					unidadeSaudeCnesContext.getDetalheImportacao().getVinculacaoEquipes()
							.add(new VinculacaoEquipeDetalheImportacao(vinculacao, errors.getDetalhes()));
				}
				continue;
			}

			Long equipeVinculadaId = cache.getEquipeId(EquipeUtil.createCodigoUnico(cnes, ineEquipeVinculada));
			if (equipePrincipalId == null || equipeVinculadaId == null) {
				// a team that was not imported
				continue;
			}
			// A main team with no old links gets an empty list, so every link of it is new.
			List<VinculacaoEquipesCacheDto> antigas = vinculacoesAntigas.getOrDefault(equipePrincipalId, List.of());
			// longValue turns the comparison into a numeric one rather than a comparison of Long
			// references.
			if (antigas.stream().anyMatch(antiga -> antiga.getIdEquipeVinculada() == equipeVinculadaId.longValue())) {
				// The entry is replaced by a filtered copy, not edited in place. For example, old
				// links to 7, 9 and 12 with 9 found again leave 7 and 12 unmatched.
				vinculacoesAntigas.put(equipePrincipalId, antigas.stream()
						.filter(antiga -> antiga.getIdEquipeVinculada() != equipeVinculadaId.longValue())
						.collect(Collectors.toList()));
			} else {
				// Both teams are set by reference from their ids.
				VinculacaoEquipes nova = new VinculacaoEquipes();
				nova.setEquipePrincipal(dao.getReference(Equipe.class, equipePrincipalId));
				nova.setEquipeVinculada(dao.getReference(Equipe.class, equipeVinculadaId));
				dao.persist(nova);
				context.getStats().addVinculacaoEquipeNova();
			}
		}
	}
}
