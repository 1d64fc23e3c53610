package br.ufsc.bridge.pec.backend.module.atendimento.sncr.command

import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sncr.NumeracaoReceitaSncr
import br.ufsc.bridge.pec.model.sncr.StatusNumeracaoReceitaSncrEnum
import br.ufsc.bridge.pec.model.sncr.q4.QNumeracaoReceitaSncr
import org.springframework.stereotype.Repository

/**
 * Both DISPONIVEL and RESERVADA rows qualify, because only UTILIZADA is excluded. Never-reserved
 * rows with a null dataReserva come first, then the oldest reservations, with ties broken by id.
 * For example, (id 7, null), (id 5, 09:00) and (id 2, 09:00) come back as 7, 2, 5.
 */
@Repository
class NumeracoesReceitaSncrReservaveisByProfissionalIdAndTiposReceitaQuery(private val dao: DAO) {

    /**
     * Obtém as numerações não utilizadas de um profissional correspondentes aos tipos de receita especificados,
     * ordenadas pela data de reserva, com as nulas primeiro, e, em caso de empate, pela id da numeração.
     *
     * @param profissionalId a id do profissional.
     * @param tiposReceita os tipos de receita SNCR.
     * @return a listagem resultante.
     */
    fun execute(profissionalId: Long, tiposReceita: Collection<TipoReceita>): List<NumeracaoReceitaSncr> =
        dao.queryFactory()
            .selectFrom(QNumeracaoReceitaSncr.numeracaoReceitaSncr)
            .where(
                QNumeracaoReceitaSncr.numeracaoReceitaSncr.profissional().id.eq(profissionalId)
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.tipoReceita.`in`(tiposReceita))
                    .and(QNumeracaoReceitaSncr.numeracaoReceitaSncr.status
                            .ne(StatusNumeracaoReceitaSncrEnum.UTILIZADA))
            )
            .orderBy(
                QNumeracaoReceitaSncr.numeracaoReceitaSncr.dataReserva.asc().nullsFirst(),
                QNumeracaoReceitaSncr.numeracaoReceitaSncr.id.asc(),
            )
            .fetch()
}
