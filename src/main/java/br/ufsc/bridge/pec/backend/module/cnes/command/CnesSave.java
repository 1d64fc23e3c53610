/*
 * Looks up the municipality's CNES record through CnesByMunicipioIdQuery. When none exists, it
 * starts a new one bound to the municipality by reference. updateVersion then sets the version and
 * persists the record.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cnes.Cnes;
import br.ufsc.bridge.pec.model.endereco.Localidade;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Records the CNES version imported for a municipality: its record is made on the first import.
 */
@Component
@RequiredArgsConstructor
public class CnesSave {

	private final DAO dao;
	private final CnesByMunicipioIdQuery cnesByMunicipioIdQuery;

	public Cnes execute(Long municipioId, String versao) {
		Cnes cnes = cnesByMunicipioIdQuery.execute(municipioId);
		if (cnes == null) {
			cnes = new Cnes();
			// Only a new record gets its municipality set here; an existing one keeps its own.
			cnes.setMunicipio(dao.getReference(Localidade.class, municipioId));
		}
		return updateVersion(cnes, versao);
	}

	/**
	 * This can also be called on its own with a record already in hand, and persist runs for new
	 * and existing records alike.
	 */
	public Cnes updateVersion(Cnes cnes, String versao) {
		cnes.setVersao(versao);
		dao.persist(cnes);
		return cnes;
	}
}
