/*
 * Lists distinct team names whose health unit address lies in the given UF, sorted by name and
 * capped at PageParams.DEFAULT_SIZE rows. An optional text match on nomeFiltro narrows the list.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

@Repository
class NomeEquipesByUfIdQuery(
        private val dao: DAO
) {

    fun execute(ufId: Long, input: String?): List<String> {
        val query = dao.queryFactory()
                .selectDistinct(QEquipe.equipe.nome)
                .from(QEquipe.equipe)
                .innerJoin(QUnidadeSaude.unidadeSaude)
                .on(QEquipe.equipe.unidadeSaude().id.eq(QUnidadeSaude.unidadeSaude.id))
                .where(QUnidadeSaude.unidadeSaude.endereco().uf().id.eq(ufId))
                .orderBy(QEquipe.equipe.nome.asc())
                .limit(PageParams.DEFAULT_SIZE.toLong())

        // Combined with AND with the UF condition before fetch runs.
        input.notNull { query.where(QEquipe.equipe.nomeFiltro.likeRemoveDiacritics(it)) }

        return query.fetch()
    }

}
