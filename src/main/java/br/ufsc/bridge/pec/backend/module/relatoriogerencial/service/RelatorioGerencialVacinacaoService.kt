/*
 * The six public lookups differ only in the dimension and the text expression they hand to nomes,
 * which owns the shape of the query. The CBO and CID lookups pass a concatenated expression from
 * juntos instead of a plain column.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.service

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.common.RelatorioGerencialUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCid10
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoLocalAplicacaoVacina
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoViaAdministracaoVacina
import com.querydsl.core.types.EntityPath
import com.querydsl.core.types.dsl.Expressions
import com.querydsl.core.types.dsl.StringExpression
import org.springframework.stereotype.Service

/**
 * The option lists of the vaccination management report, searched in the data warehouse's dimensions: each holds the
 * text (when given), the first page of names in order, and the report's special items.
 */
@Service
class RelatorioGerencialVacinacaoService(private val dao: DAO) {

    /**
     * let binds the Q-type once, so the entity in from and the column in select come from the same
     * alias.
     */
    fun getDosesImunobiologicos(input: String?): List<String> = QDimensaoDoseImunobiologico.dimensaoDoseImunobiologico.let { nomes(it, it.nome, input) }

    fun getImubiologicos(input: String?): List<String> = QDimensaoImunobiologico.dimensaoImunobiologico.let { nomes(it, it.nome, input) }

    fun getViaAdministracao(input: String?): List<String> = QDimensaoViaAdministracaoVacina.dimensaoViaAdministracaoVacina.let { nomes(it, it.nome, input) }

    fun getLocalAplicacao(input: String?): List<String> = QDimensaoLocalAplicacaoVacina.dimensaoLocalAplicacaoVacina.let { nomes(it, it.nome, input) }

    /** The CBOs as "name - code". */
    fun getCbosPrescritores(input: String?): List<String> {
        val cbo = QDimensaoCbo.dimensaoCbo
        // nomes then matches the text against the joined string, so typing either part of a CBO's
        // code or part of its name finds it.
        return nomes(cbo, juntos(cbo.nome, cbo.cbo), input)
    }

    /** The CID-10s as "code - name". */
    fun getCid10MotivosIndicacoes(input: String?): List<String> {
        val cid = QDimensaoCid10.dimensaoCid10
        // Here the code comes first: a row with code 'X1' and name 'Y' lists as 'X1 - Y'.
        return nomes(cid, juntos(cid.codigoCid10, cid.nomeCid10), input)
    }

    /** "a - b", with the separator written in the query itself, so that the ordered and the selected text are one. */
    private fun juntos(a: StringExpression, b: StringExpression): StringExpression = Expressions.stringTemplate("concat({0}, ' - ', {1})", a, b)

    private fun nomes(from: EntityPath<*>, nome: StringExpression, input: String?): List<String> {
        // distinct collapses repeated texts before the limit, so duplicates never take up the
        // DEFAULT_SIZE slots.
        val query = dao.queryFactory().select(nome).distinct()
            .from(from)
            .where(nome.isNotNull)
            .orderBy(nome.asc())
            .limit(PageParams.DEFAULT_SIZE.toLong())
        // Only null skips the filter; the clause is added after limit but still narrows the rows
        // before the cap.
        input?.let { query.where(nome.containsIgnoreCase(it)) }
        // Both the fetched list and the raw input go to handleAddSpecialItems, so the special
        // items can depend on what the user typed.
        return RelatorioGerencialUtils.handleAddSpecialItems(query.fetch(), input)
    }
}
