/*
 * Finds the municipality Localidade that matches a municipality dimension id, joining the
 * dimension to the localities on the IBGE code.
 */
package br.ufsc.bridge.pec.backend.module.report.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.TipoLocalidadeDbEnum
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio

import org.springframework.stereotype.Component

@Component
class LocalidadeMunicipioByIdDimMunicipioQuery(
    val dao: DAO,
) {
    fun execute(idDimMunicipio: Long?): Localidade? {
        return dao.queryFactory()
            .select(QLocalidade.localidade)
            .from(QDimensaoMunicipio.dimensaoMunicipio)
            .join(QLocalidade.localidade).on(QDimensaoMunicipio.dimensaoMunicipio.ibge.eq(QLocalidade.localidade.ibge))
            .where(QDimensaoMunicipio.dimensaoMunicipio.id.eq(idDimMunicipio))
            .where(QLocalidade.localidade.tipoLocalidade().id.eq(TipoLocalidadeDbEnum.MUNICIPIO.id))
            .fetchOne()
    }
}
