/*
 * Bulk-deletes every service link that touches a health unit flagged inactive, at either end, and
 * returns the number of rows removed.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Removes the service links (vinculação de serviços) whose referring or linked unit is inactive.
 */
@Component
@RequiredArgsConstructor
public class DeleteVinculacoesUnidadadesInativasQuery {

	private final DAO dao;

	public long execute() {
		QUnidadeSaude unidade = QUnidadeSaude.unidadeSaude;
		QVinculacaoServico vinculacao = QVinculacaoServico.vinculacaoServico;
		// Two identical subqueries select the ids of inactive units. A link goes when its
		// referencia id or its vinculado id is among them, so one inactive side is enough.
		return dao.queryFactory().delete(vinculacao)
				.where(vinculacao.referencia().id.in(dao.queryFactory().select(unidade.id).from(unidade).where(unidade.ativo.isFalse()))
						.or(vinculacao.vinculado().id.in(dao.queryFactory().select(unidade.id).from(unidade).where(unidade.ativo.isFalse()))))
				.execute();
	}
}
