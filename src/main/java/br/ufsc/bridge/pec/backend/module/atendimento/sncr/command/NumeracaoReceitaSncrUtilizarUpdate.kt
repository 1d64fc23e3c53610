package br.ufsc.bridge.pec.backend.module.atendimento.sncr.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sncr.StatusNumeracaoReceitaSncrEnum
import br.ufsc.bridge.pec.model.sncr.q4.QNumeracaoReceitaSncr
import org.springframework.stereotype.Repository

/**
 * Moves every RESERVADA numbering of this professional under the given attempt to UTILIZADA and
 * stores the prescription code. Returning it later must supply that same code. The count can
 * exceed one if the attempt reserved several. A result of 0 means none was reserved.
 */
@Repository
class NumeracaoReceitaSncrUtilizarUpdate(private val dao: DAO) {

    /**
     * Utiliza uma numeração receita SNCR.
     *
     * @param profissionalId a id do profissional.
     * @param uuidTentativaGeracao o UUID da tentativa de geração de receitas.
     * @param codigoPrescricaoDigital o código da prescrição digital.
     * @return a quantidade de registros atualizados.
     */
    fun execute(profissionalId: Long, uuidTentativaGeracao: String, codigoPrescricaoDigital: String): Long =
        dao.queryFactory()
            .update(QNumeracaoReceitaSncr.numeracaoReceitaSncr)
            .set(QNumeracaoReceitaSncr.numeracaoReceitaSncr.status, StatusNumeracaoReceitaSncrEnum.UTILIZADA)
            .set(QNumeracaoReceitaSncr.numeracaoReceitaSncr.codigoPrescricaoDigital, codigoPrescricaoDigital)
            .where(
                QNumeracaoReceitaSncr.numeracaoReceitaSncr.uuidTentativaGeracao.eq(uuidTentativaGeracao)
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.profissional().id.eq(profissionalId))
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.status
                            .eq(StatusNumeracaoReceitaSncrEnum.RESERVADA))
            )
            .execute()
}
