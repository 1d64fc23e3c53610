/*
 * Lists professional categories (CBO groups) for reports. It selects code and name from the CBO
 * group dimension and returns one row per distinct code/name pair, sorted by name. The rows can be
 * narrowed by the input's search text.
 */
package br.ufsc.bridge.pec.backend.module.report.command

import br.ufsc.bridge.pec.backend.module.report.model.DimensaoCategoriaProfissionalQueryInput
import br.ufsc.bridge.pec.backend.module.report.producao.model.DimensaoCategoriaProfissionalDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoGrupoCbo

import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Component

@Component
class DimensaoCategoriaProfissionalQuery(
    val dao: DAO,
) {
    fun execute(input: DimensaoCategoriaProfissionalQueryInput): List<DimensaoCategoriaProfissionalDto> {
        // SelectBuilder maps each bound column onto a DTO property, so the projection fills id
        // from codigoGrupoCbo and nome from nome.
        val builder = SelectBuilder(DimensaoCategoriaProfissionalDto::class)
        builder.bind(QDimensaoGrupoCbo.dimensaoGrupoCbo.codigoGrupoCbo, DimensaoCategoriaProfissionalDto::id)
        builder.bind(QDimensaoGrupoCbo.dimensaoGrupoCbo.nome, DimensaoCategoriaProfissionalDto::nome)

        val select = builder.build()

        val query = dao.queryFactory().select(select)
            .from(QDimensaoGrupoCbo.dimensaoGrupoCbo)
            .groupBy(QDimensaoGrupoCbo.dimensaoGrupoCbo.codigoGrupoCbo, QDimensaoGrupoCbo.dimensaoGrupoCbo.nome)
            .orderBy(QDimensaoGrupoCbo.dimensaoGrupoCbo.nome.asc())

        // Null or blank search text adds no where clause, so every group is returned.
        if (StringUtils.isNotBlank(input.query)) {
            query.where(QDimensaoGrupoCbo.dimensaoGrupoCbo.filtro.filterBy(input.query))
        }

        return query.fetch()
    }
}
