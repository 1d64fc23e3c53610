/*
 * Removes a citizen's CNS with one bulk database update that nulls the field and clears the CADSUS
 * registration flag.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao

import com.querydsl.core.types.dsl.Expressions

import org.springframework.stereotype.Repository

@Repository
class CidadaoCnsDelete(
    private val dao: DAO
) {

    fun execute(cidadaoId: Long) {
        dao.queryFactory()
            .update(QCidadao.cidadao)
            .set(QCidadao.cidadao.cns, Expressions.nullExpression())
            .set(QCidadao.cidadao.stRegistroCadsus, false)
            .where(QCidadao.cidadao.id.eq(cidadaoId))
            .execute()
        // The bulk update skips loaded entities, so a cached Cidadao is refreshed; with no
        // matching row, find returns null.
        dao.find(Cidadao::class.java, cidadaoId)?.let { dao.refresh(it) }
    }
}
