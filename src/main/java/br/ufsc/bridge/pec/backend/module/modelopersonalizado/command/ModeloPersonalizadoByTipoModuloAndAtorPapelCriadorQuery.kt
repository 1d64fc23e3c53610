package br.ufsc.bridge.pec.backend.module.modelopersonalizado.command

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.model.ModeloPersonalizadoSelectDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.modelopersonalizado.q4.QModeloPersonalizado
import org.springframework.stereotype.Repository

@Repository
class ModeloPersonalizadoByTipoModuloAndAtorPapelCriadorQuery(
	private val dao: DAO
) {

	fun execute(tipoModulo: TipoModuloEnum, atorPapelAcessoId: Long, atorPapelCriadoresIdsModelosPublicos: List<Long>?): List<ModeloPersonalizadoSelectDto> {
		return SelectBuilder(ModeloPersonalizadoSelectDto::class).also {
			it.bind(QModeloPersonalizado.modeloPersonalizado.id, ModeloPersonalizadoSelectDto::id)
			it.bind(QModeloPersonalizado.modeloPersonalizado.nome, ModeloPersonalizadoSelectDto::nome)
			it.bind(QModeloPersonalizado.modeloPersonalizado.isPublico, ModeloPersonalizadoSelectDto::isPublico)
		}.build().run {
			var query = dao.queryFactory()
				.select(this)
				.from(QModeloPersonalizado.modeloPersonalizado)
				.where(
					QModeloPersonalizado.modeloPersonalizado.tipoModulo.eq(tipoModulo)
				)

			// A null or empty list restricts the result to the caller's own models and keeps an
			// empty `in` clause out of the query.
			query = if (atorPapelCriadoresIdsModelosPublicos.isNullOrEmpty()) {
				query.where(
					QModeloPersonalizado.modeloPersonalizado.atorPapelCriador().id.eq(atorPapelAcessoId)
				)
			} else {
				// Own models are always included, public or not. Other creators' models appear
				// only when public and their creator is in the given list.
				query.where(
					QModeloPersonalizado.modeloPersonalizado.atorPapelCriador().id.eq(atorPapelAcessoId)
						.or(
							QModeloPersonalizado.modeloPersonalizado.isPublico.isTrue
								.and(QModeloPersonalizado.modeloPersonalizado.atorPapelCriador().id.`in`(atorPapelCriadoresIdsModelosPublicos))
						)
				)
			}

			// Sorted by name ascending.
			query.orderBy(QModeloPersonalizado.modeloPersonalizado.nome.asc())
				.fetch()
		}
	}
}
