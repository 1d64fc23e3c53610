/*
 * A batch loader that finds the electronic signatures of many attendances at once.
 */
package br.ufsc.bridge.pec.backend.module.graphql.assinaturaeletronica.loader

import br.gov.bradebex.esus.model.res.assinaturaeletronicaatend.AssinaturaEletronicaAtend
import br.gov.bradebex.esus.model.res.assinaturaeletronicaatend.q4.QAssinaturaEletronicaAtend.assinaturaEletronicaAtend
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The electronic signature of each atendimento profissional; unsigned ones are left out.
 */
@Component
class AssinaturaEletronicaAtendByAtendProfIdLoader(private val dao: DAO) : Loader<Long, AssinaturaEletronicaAtend> {

    /**
     * One IN query filters on the attendance id, and the map is keyed by that same id. If a key
     * matched more than one row, associateBy would keep the last row fetched.
     */
    override fun execute(keys: Set<Long>): Map<Long, AssinaturaEletronicaAtend> =
        dao.queryFactory().selectFrom(assinaturaEletronicaAtend)
            .where(assinaturaEletronicaAtend.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissional.id }
}
