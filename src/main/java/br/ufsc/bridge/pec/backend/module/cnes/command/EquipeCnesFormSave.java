/*
 * Creates or updates a team from a CNES form and persists it. The active flag comes from the
 * deactivation date, and the unique code comes from the unit's CNES and the team's INE.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.model.form.EquipeCnesFormDto;
import br.ufsc.bridge.pec.backend.module.equipe.util.EquipeUtil;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.equipe.TipoEquipe;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import java.time.LocalDate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EquipeCnesFormSave {

	@Autowired
	private DAO dao;

	public Equipe execute(EquipeCnesFormDto form) {
		Equipe equipe;
		// With an id the existing team is loaded and overwritten; without one a new team is
		// created.
		if (form.getId() != null) {
			equipe = dao.safeFind(Equipe.class, form.getId());
		} else {
			equipe = new Equipe();
		}

		equipe.setArea(form.getArea());
		equipe.setIne(form.getIne());
		equipe.setNome(form.getNome());
		equipe.setTipoEquipe(dao.find(TipoEquipe.class, form.getTipoEquipeId()));
		equipe.setUnidadeSaude(dao.find(UnidadeSaude.class, form.getUnidadeSaudeId()));
		// Active when there is no deactivation date or when it is strictly after today; a date
		// equal to today gives inactive.
		if (form.getDataDesativacao() == null) {
			equipe.setAtivo(true);
		} else {
			equipe.setAtivo(form.getDataDesativacao().isAfter(LocalDate.now()));
		}

		// Código único
		equipe.setCodigoUnico(EquipeUtil.createCodigoUnico(equipe.getUnidadeSaude().getCnes(), form.getIne()));

		dao.persist(equipe);

		return equipe;
	}

}
