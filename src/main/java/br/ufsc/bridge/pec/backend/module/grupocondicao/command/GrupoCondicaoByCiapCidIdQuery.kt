/*
 * Finds GrupoCondicaoCiapCid links that point to any of the given CIAP or CID10 ids, loading each
 * link's GrupoCondicao in the same query. The two id conditions are OR-ed, so a link matches if
 * either collection holds its code.
 */
package br.ufsc.bridge.pec.backend.module.grupocondicao.command

import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicaoCiapCid
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicao.grupoCondicao
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicaoCiapCid.grupoCondicaoCiapCid
import com.querydsl.core.BooleanBuilder
import org.springframework.stereotype.Repository

@Repository
class GrupoCondicaoByCiapCidIdQuery(private val dao: DAO) {

    fun execute(ciapsIds: Collection<Long>, cidsIds: Collection<Long>): List<GrupoCondicaoCiapCid> {

        // Returning early matters because an empty BooleanBuilder adds no restriction, and the
        // query would otherwise fetch every link.
        if (ciapsIds.isEmpty() && cidsIds.isEmpty()) return listOf()

        val query = dao.queryFactory().selectFrom(grupoCondicaoCiapCid)
                .innerJoin(grupoCondicaoCiapCid.grupoCondicao(), grupoCondicao).fetchJoin()

        val builder = BooleanBuilder()

        isNotEmpty(ciapsIds) { builder.or(grupoCondicaoCiapCid.ciap().id.`in`(it)) }

        isNotEmpty(cidsIds) { builder.or(grupoCondicaoCiapCid.cid10().id.`in`(it)) }

        query.where(builder)

        return query.fetch()
    }
}
