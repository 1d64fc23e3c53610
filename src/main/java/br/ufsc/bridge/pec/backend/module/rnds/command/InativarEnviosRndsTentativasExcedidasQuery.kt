/*
 * Inactivates in two steps within one transaction: it first selects up to limit ids of envio rows,
 * then marks those ids in one bulk update. The update touches only the fetched ids, not every row
 * that matches the filter.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp
import com.querydsl.jpa.impl.JPAUpdateClause
import org.springframework.stereotype.Repository
import org.springframework.transaction.annotation.Transactional

/**
 * Inativa automaticamente os envios para a RNDS que atingiram o limite de tentativas de envio
 * e que ainda não foram enviados.
 */
@Repository
class InativarEnviosRndsTentativasExcedidasQuery(
    private val dao: DAO
) {

    companion object {
        /**
         * Rows qualify at 20 or more attempts, so the 20th counted attempt is enough.
         */
        private const val LIMITE_NUMERO_TENTATIVAS_ENVIO_RNDS = 20L
    }

    @Transactional
    fun execute(limit: Long = 1000): Long {
        // The inner join drops envios with no DadoTransp of the same uuidFicha, and a null
        // inativadoAutomaticamente counts as not inactivated. The highest counts go first when
        // more than limit rows match.
        val enviosTentativasExcedidas = dao.queryFactory()
            .select(QEnvioRnds.envioRnds.id)
            .from(QEnvioRnds.envioRnds)
            .innerJoin(QDadoTransp.dadoTransp)
            .on(QDadoTransp.dadoTransp.uuidFicha.eq(QEnvioRnds.envioRnds.coUnicoAtendProf))
            .where(
                QEnvioRnds.envioRnds.numeroTentativasEnvio.goe(LIMITE_NUMERO_TENTATIVAS_ENVIO_RNDS)
                    .and(QEnvioRnds.envioRnds.inativadoAutomaticamente.isFalse.or(QEnvioRnds.envioRnds.inativadoAutomaticamente.isNull))
                    .and(QEnvioRnds.envioRnds.statusEnvio.ne(StatusEnvioRndsEnum.ENVIADO))
            )
            .orderBy(QEnvioRnds.envioRnds.numeroTentativasEnvio.desc())
            .limit(limit)
            .fetch()

        // Returns early so no update runs with an empty id list.
        if (enviosTentativasExcedidas.isEmpty()) return 0L

        val updateClause: JPAUpdateClause = dao.queryFactory()
            .update(QEnvioRnds.envioRnds)

        // Setting inativadoAutomaticamente below keeps these rows out of the next selection.
        updateClause.set(QEnvioRnds.envioRnds.statusEnvio, StatusEnvioRndsEnum.ENVIADO_CENTRALIZADOR)
        updateClause.set(QEnvioRnds.envioRnds.necessitaEnvio, false)
        updateClause.set(QEnvioRnds.envioRnds.inativadoAutomaticamente, true)

        return updateClause
            .where(QEnvioRnds.envioRnds.id.`in`(enviosTentativasExcedidas))
            .execute()
    }
}
