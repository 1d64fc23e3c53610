/*
 * Builds municipality names from NomeMunicipiosQueryInput, with an optional UF suffix. The label
 * expression is chosen first and reused for both select and ordering, so the sort follows what is
 * shown. UF and name filters are then added with AND.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.NomeMunicipiosQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.model.PageParams
import br.ufsc.bridge.pec.model.endereco.TipoLocalidadeDbEnum
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.endereco.q4.QUF
import com.querydsl.core.types.dsl.StringExpression
import org.springframework.stereotype.Repository

@Repository
class NomeMunicipiosQuery(
    private val dao: DAO
) {

    fun execute(input: NomeMunicipiosQueryInput): List<String> {
        // With showUf set, municipality "A" in a UF with sigla "SC" becomes "A - SC"; otherwise
        // the label is just "A".
        val nomeMunicipio: StringExpression =
            if (input.showUf) {
                QLocalidade.localidade.nome.concat(" - ").concat(QUF.uF.sigla)
            } else {
                QLocalidade.localidade.nome
            }

        val query = dao.queryFactory()
            .select(
                nomeMunicipio
            )
            .from(QLocalidade.localidade)
            .join(QLocalidade.localidade.uf(), QUF.uF)
            .where(QLocalidade.localidade.tipoLocalidade().id.eq(TipoLocalidadeDbEnum.MUNICIPIO.id))
            .orderBy(nomeMunicipio.asc())
            .limit(PageParams.DEFAULT_SIZE.toLong())

        input.ufId.notNull { query.where(QUF.uF.id.eq(it)) }

        input.nomeMunicipio.notNull {
            query.where(QLocalidade.localidade.nomeFiltro.likeRemoveDiacritics(it))
        }

        return query.fetch()
    }

}
