/*
 * Loads specific allergy substances by id in one query, left-joining the category and the three
 * kinds of substance a specific substance may point to, then folds each row into one DTO. Only the
 * join that matches a row yields values and the other two come back null, so the DTO takes the
 * first non-null id and name in the order CBARA, immunobiological, CATMAT.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat.medicamentoCatmat
import br.ufsc.bridge.pec.backend.module.alergia.model.SubstanciaEspecificaAlergiaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.q4.QCategoriaSubstanciaAlergia.categoriaSubstanciaAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaCbaraAlergia.substanciaCbaraAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico.imunobiologico
import org.springframework.stereotype.Repository

@Repository
class SubstanciaEspecificaByIdQuery(private val dao: DAO) {

    /**
     * The specific substances of these ids with what they stand for: a CBARA substance (its name and synonyms), an
     * immunobiological (its name and acronym) or a CATMAT medicine (its code).
     */
    fun execute(keys: Set<Long>): List<SubstanciaEspecificaAlergiaDto> {
        // An empty set returns at once without reaching the database, so no query runs with an
        // empty `in` list.
        if (keys.isEmpty()) return emptyList()
        // Left joins keep a substance even when its category or target is absent; such a row still
        // comes back, with those fields null.
        return dao.queryFactory()
            .select(
                substanciaEspecificaAlergia.id, categoriaSubstanciaAlergia.categoriaSubstanciaAlergiaEnum,
                substanciaCbaraAlergia.id, substanciaCbaraAlergia.nome, substanciaCbaraAlergia.sinonimos,
                imunobiologico.id, imunobiologico.nome, imunobiologico.sigla,
                medicamentoCatmat.id, medicamentoCatmat.codigoCatMat,
            )
            .from(substanciaEspecificaAlergia)
            .leftJoin(substanciaEspecificaAlergia.categoria(), categoriaSubstanciaAlergia)
            .leftJoin(substanciaEspecificaAlergia.substanciaCbara(), substanciaCbaraAlergia)
            .leftJoin(substanciaEspecificaAlergia.imunobiologico(), imunobiologico)
            .leftJoin(substanciaEspecificaAlergia.medicamentoCatmat(), medicamentoCatmat)
            .where(substanciaEspecificaAlergia.id.`in`(keys))
            .fetch()
            .map {
                // For a CATMAT medicine the name falls back to its CATMAT code, since no medicine
                // name is selected. Sigla is filled only for immunobiologicals and sinonimos only
                // for CBARA substances. Ids with no row are simply absent from the list.
                SubstanciaEspecificaAlergiaDto(
                    id = it.get(substanciaEspecificaAlergia.id)!!,
                    coSubstanciaEspecifica = it.get(substanciaCbaraAlergia.id) ?: it.get(imunobiologico.id) ?: it.get(medicamentoCatmat.id),
                    categoria = it.get(categoriaSubstanciaAlergia.categoriaSubstanciaAlergiaEnum),
                    nome = it.get(substanciaCbaraAlergia.nome) ?: it.get(imunobiologico.nome) ?: it.get(medicamentoCatmat.codigoCatMat),
                    sigla = it.get(imunobiologico.sigla),
                    sinonimos = it.get(substanciaCbaraAlergia.sinonimos),
                )
            }
    }
}
