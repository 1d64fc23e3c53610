/*
 * Finds allergies for a set of record ids, widening each id to every record that shares its
 * coProntuarioGrupo. Both public methods build on the base query from createQuery. execute loads
 * the Alergia entities; exists adds medicine joins and optional filters, then only checks whether
 * any row matches.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.q4.QAlergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.ufsc.bridge.pec.backend.module.alergia.model.AlergiaMedicamentoFilter
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.q4.QSubstanciaEspecificaAlergia
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

@Repository
class AlergiasByProntuarioIdsQuery(private val dao: DAO) {
    /**
     * Second alias of the record entity, so the id filter applies to one record while allergies
     * come from any record in its group.
     */
    private val prontuarioFiltro = QProntuario("prontuarioFiltro")

    fun execute(keys: Set<Long>): List<Alergia> {
        return createQuery(keys)
            .select(QAlergia.alergia)
            .fetch()
    }

    fun exists(keys: Set<Long>, filter: AlergiaMedicamentoFilter): Boolean {
        val query = createQuery(keys)
            .select(Expressions.ONE)
        applyMedicamentoFilters(query, filter)
        // fetchFirst limits the result to one row and yields null when nothing matches, so this
        // tests existence without loading entities.
        return query.fetchFirst() != null
    }

    /**
     * The inner joins drop allergies that have no latest evolution; for example, keys {5}, where
     * records 5 and 7 share a group, returns the allergies of both.
     */
    private fun createQuery(keys: Set<Long>): JPAQuery<*> =
        dao.queryFactory()
            .from(QAlergia.alergia)
            .innerJoin(QAlergia.alergia.ultimaEvolucao(), QAlergiaEvolucao.alergiaEvolucao)
            .innerJoin(QAlergia.alergia.prontuario(), QProntuario.prontuario)
            .innerJoin(prontuarioFiltro)
                .on(prontuarioFiltro.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .where(prontuarioFiltro.id.`in`(keys))

    private fun applyMedicamentoFilters(query: JPAQuery<*>, filter: AlergiaMedicamentoFilter) {
        // These joins are always added, so even with every filter list empty, only allergies
        // linked to a catmat medicine count.
        query.innerJoin(
            QAlergia.alergia.substanciaEspecifica(),
            QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia
        )
            .innerJoin(
                QSubstanciaEspecificaAlergia.substanciaEspecificaAlergia.medicamentoCatmat(),
                QMedicamentoCatmat.medicamentoCatmat
            )
        // An empty list adds no restriction; non-empty lists are combined with AND, and values
        // within one list with OR.
        if (filter.codigosCatmat.isNotEmpty()) {
            query.where(QMedicamentoCatmat.medicamentoCatmat.codigoCatMat.`in`(filter.codigosCatmat))
        }
        if (filter.tiposReacao.isNotEmpty()) {
            query.where(QAlergiaEvolucao.alergiaEvolucao.tipoReacao().id.`in`(filter.tiposReacao.map { it.id }))
        }
        if (filter.grausCerteza.isNotEmpty()) {
            query.where(QAlergiaEvolucao.alergiaEvolucao.grauCerteza().id.`in`(filter.grausCerteza.map { it.id }))
        }
        if (filter.criticidades.isNotEmpty()) {
            query.where(QAlergiaEvolucao.alergiaEvolucao.criticidade().id.`in`(filter.criticidades.map { it.id }))
        }
    }
}
