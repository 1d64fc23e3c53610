/*
 * Lists names of professionals with a lotação in a health unit whose address is in the given UF,
 * sorted and capped at PageParams.DEFAULT_SIZE rows. Inner joins go from profissional to lotacao
 * to unidadeSaude, and an optional text narrows the list via nomeFiltro.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

@Repository
class NomeProfissionaisByUfIdQuery(
        private val dao: DAO
) {

    fun execute(ufId: Long, input: String?): List<String> {
        val query = dao.queryFactory()
                .selectDistinct(QProfissional.profissional.nome())
                .from(QProfissional.profissional)
                .innerJoin(QLotacao.lotacao)
                .on(QProfissional.profissional.id.eq(QLotacao.lotacao.profissional().id))
                .innerJoin(QUnidadeSaude.unidadeSaude)
                .on(QLotacao.lotacao.unidadeSaude().id.eq(QUnidadeSaude.unidadeSaude.id))
                .where(QUnidadeSaude.unidadeSaude.endereco().uf().id.eq(ufId))
                .orderBy(QProfissional.profissional.nome().asc())
                .limit(PageParams.DEFAULT_SIZE.toLong())

        input.notNull { query.where(QProfissional.profissional.nomeFiltro.likeRemoveDiacritics(it)) }

        return query.fetch()
    }

}
