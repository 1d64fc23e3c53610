/*
 * Returns health unit names for the given UF, sorted and capped at PageParams.DEFAULT_SIZE rows,
 * with an optional diacritic-insensitive match on nomeFiltro.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

@Repository
class NomeUnidadesSaudeByUfIdQuery(
        private val dao: DAO
) {

    fun execute(ufId: Long, input: String?): List<String> {
        val query = dao.queryFactory()
                .select(QUnidadeSaude.unidadeSaude.nome)
                .from(QUnidadeSaude.unidadeSaude)
                .where(QUnidadeSaude.unidadeSaude.endereco().uf().id.eq(ufId))
                .orderBy(QUnidadeSaude.unidadeSaude.nome.asc())
                .limit(PageParams.DEFAULT_SIZE.toLong())

        input.notNull { query.where(QUnidadeSaude.unidadeSaude.nomeFiltro.likeRemoveDiacritics(it)) }

        return query.fetch()
    }

}
