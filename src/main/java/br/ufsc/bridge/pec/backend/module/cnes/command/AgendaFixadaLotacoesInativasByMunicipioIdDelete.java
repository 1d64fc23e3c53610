/*
 * Runs one bulk delete whose subquery selects the inactive lotações of units addressed in the
 * municipality, and returns the number of rows removed.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;
import br.ufsc.bridge.pec.model.papel.q4.QAgendaFixadaAtorPapel;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Removes the fixed agendas of the inactive lotações of the municipality's units.
 */
@Component
@RequiredArgsConstructor
public class AgendaFixadaLotacoesInativasByMunicipioIdDelete {

	private final DAO dao;

	public long execute(Long municipioId) {
		QLotacao lotacao = QLotacao.lotacao;
		QAgendaFixadaAtorPapel agendaFixada = QAgendaFixadaAtorPapel.agendaFixadaAtorPapel;
		// A lotação id is matched against the agenda's atorPapel id, so only agendas fixed to such
		// a role are deleted. Because this is a JPQL bulk delete, it does not pass through loaded
		// entities.
		return dao.queryFactory().delete(agendaFixada)
				.where(agendaFixada.atorPapel().id.in(dao.queryFactory().select(lotacao.id).from(lotacao)
						.where(lotacao.ativo.isFalse(), lotacao.unidadeSaude().endereco().municipio().id.eq(municipioId))))
				.execute();
	}
}
