/*
 * Resolves the citizen behind a cuidado compartilhado in one query. It follows the cuidado to its
 * prontuário, then to the group prontuário through coProntuarioGrupo, and then to the cidadão
 * linked to that group record.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao

import org.springframework.stereotype.Repository

@Repository
class CidadaoByCuidadoCompartilhadoIdQuery(private val dao: DAO) {

    /**
     * A second alias of QProntuario is needed because the prontuário table is joined twice, once
     * as the cuidado's record and once as its group record.
     */
    val prontuarioGrupo = QProntuario("prontuarioGrupo")

    /**
     * Returns null when no row matches. Querydsl's fetchOne throws if the joins yield more than
     * one row.
     */
    fun execute(cuidadoCompartilhadoId: Long): Cidadao? {
        return dao.queryFactory()
            .select(QCidadao.cidadao)
            .from(QCuidadoCompartilhado.cuidadoCompartilhado)
            .innerJoin(QProntuario.prontuario).on(QCuidadoCompartilhado.cuidadoCompartilhado.prontuario().id.eq(QProntuario.prontuario.id))
            .innerJoin(prontuarioGrupo).on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.id))
            .innerJoin(QCidadao.cidadao).on(prontuarioGrupo.cidadao().id.eq(QCidadao.cidadao.id))
            .where(QCuidadoCompartilhado.cuidadoCompartilhado.id.eq(cuidadoCompartilhadoId))
            .fetchOne()
    }

}
