/*
 * Batch-loads the evolution records for each requested allergy id, including evolutions of
 * equivalent allergies. Allergies are split by whether they reference a specific-substance entity
 * or use legacy fields, and each group gets its own query. Each query maps every equivalent
 * allergy's coUnicoAlergia to the requested id. Those codes then select the evolutions, which are
 * grouped back under the requested ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAlergia
import br.gov.bradebex.esus.model.res.q4.QAlergia.alergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao.alergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia

import org.springframework.stereotype.Component

@Component
class EvolucoesAlergiaByAlergiaIdLoader(
	private val dao: DAO
) : Loader<Long, List<AlergiaEvolucao>> {
	override fun execute(keys: Set<Long>): Map<Long, List<AlergiaEvolucao>> {
		// Substancia especifica
		val listOrigem = dao
			.queryFactory()
			.selectFrom(alergia)
			.where(alergia.`id`.`in`(keys))
			.fetch();

		// Splits ids into true (has substanciaEspecifica) and false (legacy); a side with no
		// members has no key, so get returns null there and the helper receives null.
		val mapKeysSubstanciaEspecifica = listOrigem.groupBy(
			{ it.substanciaEspecifica != null },
			{ it.id })


		// With Kotlin map plus, an entry from the legacy map replaces one from the first map that
		// has the same coUnicoAlergia key.
		val mapCoUnicosToId = (
		    queryAlergias(mapKeysSubstanciaEspecifica.get(true)) +
			queryAlergiasLegadas(mapKeysSubstanciaEspecifica.get(false)))


		val listEvolucoes = dao.queryFactory()
			.selectFrom(alergiaEvolucao)
			.where(
				alergiaEvolucao.`coUnicoAlergia`.`in`(mapCoUnicosToId.keys)
			)
			.fetch()

		// Requested ids whose codes matched no evolution get no entry in the returned map.
		return listEvolucoes.groupBy {
			mapCoUnicosToId[it.`coUnicoAlergia`]!!
		}
	}

	private fun queryAlergias(listAlergias: List<Long>?): Map<Long, Long?> {
		// Join on substancia esp.
		return listAlergias.isNotEmpty { _ ->
			// Mapeia o coUnicoAlergia das alergias equivalentes do grupo de prontuario para o id da alergia
			val alergiaSub = QAlergia("alergiaSub")
			// Second alias of the substance table, so the requested allergy's substance can be
			// compared against every other substance row.
			val substanciaSub = QSubstanciaEspecificaAlergia("substanciaSub")
			// Substances count as equivalent when the category matches and each of
			// substanciaCbara, medicamentoCatmat and imunobiologico is equal or null on both
			// sides. For example, two rows with the same category and Cbara id, both with null
			// CATMAT and immunobiological ids, match. The other allergy's prontuarioGrupo id must
			// equal the requested allergy's prontuario id.
			dao.queryFactory()
				.select(
					alergia.id,
					alergiaSub.coUnicoAlergia,
				)
				.from(alergia)
				.join(
					alergia.substanciaEspecifica(),
					substanciaEspecificaAlergia)
				.join(substanciaSub)
				.on(
					substanciaSub.categoria().id
						.eq(substanciaEspecificaAlergia.categoria().id),
					substanciaSub.substanciaCbara().id
						.eq(substanciaEspecificaAlergia.substanciaCbara().id)
						.or(
							substanciaSub.substanciaCbara().id.isNull()
								.and(substanciaEspecificaAlergia.substanciaCbara().id.isNull())
						),
					substanciaSub.medicamentoCatmat().id
						.eq(substanciaEspecificaAlergia.medicamentoCatmat().id)
						.or(
							substanciaSub.medicamentoCatmat().id.isNull()
								.and(substanciaEspecificaAlergia.medicamentoCatmat().id.isNull())
						),
					substanciaSub.imunobiologico().id
						.eq(substanciaEspecificaAlergia.imunobiologico().id)
						.or(
							substanciaSub.imunobiologico().id.isNull()
								.and(substanciaEspecificaAlergia.imunobiologico().id.isNull())
						)
				)
				.join(alergiaSub)
				.on(alergiaSub.substanciaEspecifica().id.eq(substanciaSub.id))
				.join(alergiaSub.prontuario(), prontuario)
				.where(
					alergia.id.`in`(listAlergias),
					prontuario.prontuarioGrupo().id.eq(alergia.prontuario().id)
				)
				.fetch().associateBy({
					// associateBy keeps the last row for a repeated coUnicoAlergia, so each code
					// maps to a single requested id.
					it[alergiaSub.coUnicoAlergia]
				}, {
					it[alergia.id]
				})
		} ?: emptyMap()
	}

	private fun queryAlergiasLegadas(listAlergiasLegadas: List<Long>?): Map<Long, Long?> {
		// Join on substancia esp.
		return listAlergiasLegadas.isNotEmpty { _ ->
			// Mapeia o coUnicoAlergia das alergias equivalentes do grupo de prontuario para o id da alergia
			val alergiaSub = QAlergia("alergiaSub")
			// Legacy equivalence needs the same legacy category id and an equal
			// substanciaEspecificaLegado value, with the same prontuario-group restriction as the
			// substance query.
			dao.queryFactory()
				.select(
					alergia.id,
					alergiaSub.coUnicoAlergia,
				)
				.from(alergia)
				.join(alergiaSub)
				.on(
					alergia.categoriaSubstanciaEspecificaLegado().id
						.eq(alergiaSub.categoriaSubstanciaEspecificaLegado().id),
					alergia.substanciaEspecificaLegado.eq(alergiaSub.substanciaEspecificaLegado)
				)
				.join(alergiaSub.prontuario(), prontuario)
				.where(
					alergia.id.`in`(listAlergiasLegadas),
					prontuario.prontuarioGrupo().id.eq(alergia.prontuario().id)
				)
				.fetch().associateBy({
					it[alergiaSub.coUnicoAlergia]
				}, {
					it[alergia.id]
				})
		} ?: emptyMap()

	}
}
