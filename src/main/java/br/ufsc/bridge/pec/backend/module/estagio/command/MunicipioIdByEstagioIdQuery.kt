/*
 * Finds the id of the município in the address of the unidade de saúde linked to an estágio.
 */
package br.ufsc.bridge.pec.backend.module.estagio.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio.estagio
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Component

@Component
class MunicipioIdByEstagioIdQuery(private val dao: DAO) {

	fun execute(estagioId: Long): Long? {
		// The result is null when no estágio has this id. Because of the inner join, it is also
		// null when the estágio has no linked unidade.
		return dao.queryFactory().select(unidadeSaude.endereco().municipio().id).from(estagio)
			.join(estagio.unidadeSaude(), unidadeSaude)
			.where(estagio.id.eq(estagioId))
			.fetchOne()
	}
}
