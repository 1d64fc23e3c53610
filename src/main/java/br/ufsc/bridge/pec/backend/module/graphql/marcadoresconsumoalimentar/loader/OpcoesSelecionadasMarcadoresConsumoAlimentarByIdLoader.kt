/*
 * Loads the selected options for many RespostaMarcadorConsumoAlimentar ids at once. It runs one
 * query over the rlRespostaMcaOpcaoMca link rows and groups them in memory by parent id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar.loader

import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRlRespostaMcaOpcaoMca
import br.gov.bradebex.esus.model.res.enums.OpcaoTipoPerguntaDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class OpcoesSelecionadasMarcadoresConsumoAlimentarByIdLoader(
    val dao: DAO,
) : Loader<Long, List<OpcaoTipoPerguntaDbEnum>> {

    /**
     * Ids with no link rows are left out of the map rather than mapped to an empty list. Each
     * row's opcao id becomes an enum through getEnumById, and a null parent id makes the !! throw.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<OpcaoTipoPerguntaDbEnum>> {
        return dao
            .queryFactory()
            .selectFrom(QRlRespostaMcaOpcaoMca.rlRespostaMcaOpcaoMca)
            .where(QRlRespostaMcaOpcaoMca.rlRespostaMcaOpcaoMca.respostaMarcadorConsumoAlimentar().id.`in`(keys))
            .fetch()
            .groupBy({ it.respostaMarcadorConsumoAlimentar.id!! }, { OpcaoTipoPerguntaDbEnum.getEnumById(it.opcao.id) })
    }
}
