/*
 * Fetches the ids of cuidadoCompartilhado rows that have the given status and whose prontuario
 * points, through coProntuarioGrupo, to a group prontuario belonging to the given cidadao.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class CuidadoCompartilhadoIdsByCidadaoIdAndStatusIdQuery(
        private val dao: DAO
){

    /**
     * A second alias of QProntuario, so the same table can be joined twice: once as the record's
     * prontuario and once as the group row it references.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    fun execute(cidadaoId: Long, statusId: Long): List<Long> {

        return dao.queryFactory()
                .select(cuidadoCompartilhado.id)
                .from(cuidadoCompartilhado)
                .innerJoin(QProntuario.prontuario).on(cuidadoCompartilhado.prontuario().id.eq(QProntuario.prontuario.id))
                .innerJoin(prontuarioGrupo).on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.id))
                .where(prontuarioGrupo.cidadao().id.eq(cidadaoId))
                .where(cuidadoCompartilhado.status().id.eq(statusId))
                .fetch()
    }

}
