/*
 * Returns distinct names of active countries, sorted and capped at PageParams.DEFAULT_SIZE rows.
 * An optional diacritic-insensitive match on nomeFiltro narrows the list.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.endereco.q4.QPais
import org.springframework.stereotype.Repository

@Repository
class NomePaisesQuery(
        private val dao: DAO
) {

    fun execute(input: String?): List<String> {
        val query = dao.queryFactory()
                .selectDistinct(QPais.pais.nome)
                .from(QPais.pais)
                .where(QPais.pais.stAtivo.isTrue())
                .orderBy(QPais.pais.nome.asc())
                .limit(PageParams.DEFAULT_SIZE.toLong())

        // ANDed with the stAtivo condition, so inactive countries stay excluded whatever the
        // input.
        input.notNull { query.where(QPais.pais.nomeFiltro.likeRemoveDiacritics(it)) }

        return query.fetch()
    }

}
