/*
 * Returns up to PageParams.DEFAULT_SIZE labels for procedure dimension rows whose code starts with
 * "02" or "AB", sorted by code. Each label is the code, the separator and the description. An
 * optional text narrows the list through a diacritic-insensitive like on descricaoFiltro.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import org.springframework.stereotype.Repository

/**
 * Code "02X" with description "Foo" yields the label "02X - Foo".
 */
private const val NOME_DESCRICAO_SEPARATOR = " - "

@Repository
class NomeDescricaoDimensaoProcedimentoExameQuery(
    private val dao: DAO
) {

    fun execute(input: String?): List<String> {
        val query = dao.queryFactory()
                .select(
                        QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento.concat(NOME_DESCRICAO_SEPARATOR).concat(QDimensaoProcedimento.dimensaoProcedimento.descricaoProcedimento)
                )
                .from(QDimensaoProcedimento.dimensaoProcedimento)
                .where(
                        QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento.startsWith("02")
                                .or(QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento.startsWith("AB"))
                )
                .orderBy(QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento.asc())
                .limit(PageParams.DEFAULT_SIZE.toLong())

        // Querydsl ANDs this with the prefix condition. It still applies even though it is added
        // after limit, because nothing runs until fetch.
        input.notNull { query.where(QDimensaoProcedimento.dimensaoProcedimento.descricaoFiltro.likeRemoveDiacritics(it)) }

        return query.fetch()
    }

}
