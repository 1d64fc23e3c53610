package br.ufsc.bridge.pec.backend.module.atendimento.sncr.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sncr.StatusNumeracaoReceitaSncrEnum
import br.ufsc.bridge.pec.model.sncr.q4.QNumeracaoReceitaSncr
import org.springframework.stereotype.Repository

/**
 * Returns a used numbering to DISPONIVEL and clears the attempt UUID, reservation date and
 * prescription code. Only UTILIZADA rows matching the professional, attempt and prescription code
 * are affected, so reserved rows and other professionals' rows are left alone. A result of 0 means
 * nothing matched.
 */
@Repository
class NumeracaoReceitaSncrDevolverUpdate(private val dao: DAO) {

    /**
     * Devolve uma numeração receita SNCR.
     *
     * @param profissionalId a id do profissional.
     * @param uuidTentativaGeracao o UUID da tentativa de geração de receitas.
     * @param codigoPrescricaoDigital o código da prescrição digital.
     * @return a quantidade de registros atualizados.
     */
    fun execute(profissionalId: Long, uuidTentativaGeracao: String, codigoPrescricaoDigital: String): Long =
        dao.queryFactory()
            .update(QNumeracaoReceitaSncr.numeracaoReceitaSncr)
            .set(QNumeracaoReceitaSncr.numeracaoReceitaSncr.status, StatusNumeracaoReceitaSncrEnum.DISPONIVEL)
            .setNull(QNumeracaoReceitaSncr.numeracaoReceitaSncr.uuidTentativaGeracao)
            .setNull(QNumeracaoReceitaSncr.numeracaoReceitaSncr.dataReserva)
            .setNull(QNumeracaoReceitaSncr.numeracaoReceitaSncr.codigoPrescricaoDigital)
            .where(
                QNumeracaoReceitaSncr.numeracaoReceitaSncr.uuidTentativaGeracao.eq(uuidTentativaGeracao)
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.profissional().id.eq(profissionalId))
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.status
                            .eq(StatusNumeracaoReceitaSncrEnum.UTILIZADA))
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.codigoPrescricaoDigital
                            .eq(codigoPrescricaoDigital))
            )
            .execute()
}
