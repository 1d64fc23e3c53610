/*
 * Loads one custom template by id as a ModeloPersonalizadoDto, but only if the given actor role
 * created it or it is public. A SelectBuilder maps six QModeloPersonalizado columns onto the DTO's
 * properties. The built projection then runs through the DAO's query factory.
 */
package br.ufsc.bridge.pec.backend.module.modelopersonalizado.command

import br.ufsc.bridge.pec.backend.module.modelopersonalizado.model.ModeloPersonalizadoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.modelopersonalizado.q4.QModeloPersonalizado
import org.springframework.stereotype.Repository

@Repository
class ModeloPersonalizadoByIdQuery(
	private val dao: DAO
) {

	fun execute(id: Long, atorPapelId: Long): ModeloPersonalizadoDto? {
		return SelectBuilder(ModeloPersonalizadoDto::class).also {
			it.bind(QModeloPersonalizado.modeloPersonalizado.id, ModeloPersonalizadoDto::id)
			it.bind(QModeloPersonalizado.modeloPersonalizado.nome, ModeloPersonalizadoDto::nome)
			it.bind(QModeloPersonalizado.modeloPersonalizado.modelo, ModeloPersonalizadoDto::modelo)
			it.bind(QModeloPersonalizado.modeloPersonalizado.tipoModulo, ModeloPersonalizadoDto::tipoModulo)
			it.bind(QModeloPersonalizado.modeloPersonalizado.atorPapelCriador().id, ModeloPersonalizadoDto::atorPapelCriadorId)
			it.bind(QModeloPersonalizado.modeloPersonalizado.isPublico, ModeloPersonalizadoDto::isPublico)
		}.build().run {
			// The creator check and the public flag sit together inside the id match, so a private
			// template owned by another role gives null rather than the row.
			dao.queryFactory()
				.select(this)
				.from(QModeloPersonalizado.modeloPersonalizado)
				.where(
					QModeloPersonalizado.modeloPersonalizado.id.eq(id)
					.and(
						QModeloPersonalizado.modeloPersonalizado.atorPapelCriador().id.eq(atorPapelId)
						.or(QModeloPersonalizado.modeloPersonalizado.isPublico.isTrue)
					)
				)
				.fetchOne()
		}
	}
}
