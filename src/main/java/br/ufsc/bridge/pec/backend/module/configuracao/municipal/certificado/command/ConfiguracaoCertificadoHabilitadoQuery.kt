/*
 * Looks up a municipality's certificate configuration with a single Querydsl query built from the
 * DAO's query factory.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.ConfiguracaoCertificado
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracaoCertificado.configuracaoCertificado
import org.springframework.stereotype.Repository

/** The certificate configuration of the municipality (at most one is kept a municipality), or null. */
@Repository
class ConfiguracaoCertificadoHabilitadoQuery(private val dao: DAO) {

    /**
     * Ordering by newest id and using fetchFirst means the highest id wins if several rows exist;
     * no row yields null.
     */
    fun execute(municipioId: Long): ConfiguracaoCertificado? =
        dao.queryFactory()
            .selectFrom(configuracaoCertificado)
            .where(configuracaoCertificado.localidade().id.eq(municipioId))
            .orderBy(configuracaoCertificado.id.desc())
            .fetchFirst()
}
