/*
 * Links a health unit to a reference unit for Horus by saving a new UnidadeSaudeHorus record. On
 * first use it also creates the unit's IntegracaoHorus record, active and with the reference unit
 * as its default. Each call persists a new link and returns the reference unit that was loaded.
 */
package br.ufsc.bridge.pec.backend.module.horus.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.horus.IntegracaoHorus;
import br.ufsc.bridge.pec.model.horus.UnidadeSaudeHorus;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HorusUnidadeCreate {

	@Autowired
	private DAO dao;

	// Método responsável por inserir vínculo unidade de saúde com horus
	public UnidadeSaude execute(Long unidadeSaudeId, Long unidadeConsultaId) {
		UnidadeSaude unidadeSaude = dao.getReference(UnidadeSaude.class, unidadeSaudeId);
		UnidadeSaude unidadeConsulta = dao.find(UnidadeSaude.class, unidadeConsultaId);
		UnidadeSaudeHorus unidadeSaudeHorus = new UnidadeSaudeHorus();
		unidadeSaudeHorus.setUnidadeSaude(unidadeSaude);
		unidadeSaudeHorus.setUnidadeSaudeReferencia(unidadeConsulta);
		// The integration record is looked up by the health unit's own id, so an existing one
		// keeps its earlier default unit and active flag untouched.
		IntegracaoHorus integracaoHorus = dao.find(IntegracaoHorus.class, unidadeSaudeId);
		if (integracaoHorus == null) {
			integracaoHorus = new IntegracaoHorus();
			integracaoHorus.setUnidadeSaude(unidadeSaude);
			integracaoHorus.setUnidadeSaudePadrao(unidadeConsulta);
			integracaoHorus.setAtivo(true);
			dao.persist(integracaoHorus);
		}
		dao.persist(unidadeSaudeHorus);
		return unidadeConsulta;
	}
}
